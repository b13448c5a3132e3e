/*
 * Each test boots the plug-in in its own folder through TestServer, drives it with console lines,
 * and checks the printed text or the saved files. A test either starts on the shipped defaults
 * through server() or writes its own YAML before starting. The line tick N advances the scheduler
 * clock, and board NAME prints a sidebar with its § codes, which the assertions match in pieces.
 */
package com.taldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job in shared/JOBS.md, on the shipped configuration files. */
class JobsTest {

    static final String NO_BOARD = "sees no sidebar";

    /**
     * JUnit gives each test its own empty folder, so files saved by one test never reach another,
     * while a restart inside one test still sees them.
     */
    @TempDir
    File dir;

    TestServer server() {
        TestServer server = new TestServer(dir);
        server.start();
        return server;
    }

    @Test
    void startCopiesMissingDefaultsKeepsEditsAndReadsToggles() throws Exception {
        TestServer server = new TestServer(dir);
        // Both files are written before the start: an edited messages.yml that must survive the
        // copying of defaults, and a toggles file that names Alice by her offline UUID and must
        // hide her board.
        server.write("messages.yml", "prefix: 'edited '\n");
        server.write("data/toggles.yml", "disabled: [" + TestServer.uuid("Alice") + "]\n");
        assertTrue(server.start().contains("[INFO] [TaldaVik] TaldaVik v1.0.0 enabled!"));
        for (String name : new String[]{"config.yml", "scoreboards.yml", "animations.yml"}) {
            assertTrue(server.data(name).isFile(), name);
        }
        assertEquals("prefix: 'edited '\n", server.read("messages.yml"));
        assertTrue(server.run("join Alice", "tick 10", "board Alice").contains(NO_BOARD));
    }

    @Test
    void joinShowsTheChosenBoardAfterTheJoinDelay() {
        TestServer server = server();
        // The board is absent on the ninth tick after joining and present on the tenth, which sets
        // the expected join delay at ten ticks.
        assertTrue(server.run("join Alice", "tick 9", "board Alice").contains(NO_BOARD));
        String board = server.run("tick", "board Alice");
        assertTrue(board.contains("Alice's sidebar: §c§lTaldaVik\n"), board);
        assertTrue(board.contains("  §fName: §aAlice§1§r\n"), board);
        assertTrue(board.contains("  §7Loading.§4§r\n"), board);
    }

    @Test
    void linesRefreshEveryUpdateIntervalAndTheTitleCyclesByTitleSpeed() {
        TestServer server = server();
        server.run("join Alice", "tick 10");
        // The update task starts on tick 20 and refreshes every 20 of its runs: ticks 39, 59, ...
        assertTrue(server.run("tick 28", "board Alice").contains("Loading.§"));
        assertTrue(server.run("tick", "board Alice").contains("Loading..§"));
        // title-speed 3: the third update shows the second frame, with its &#55CCFF colour.
        assertTrue(server.run("tick 20", "board Alice").contains("sidebar: §x§5§5§C§C§F§F§lTaldaVik\n"));
    }

    @Test
    void boardChoiceFollowsPermissionThenWorldThenDefault() throws Exception {
        TestServer server = new TestServer(dir);
        server.write("scoreboards.yml", """
                main: {title: [Main], lines: [m], default: true}
                nether: {title: [Nether], lines: [n], worlds: [nether]}
                vip: {title: [VIP], lines: [v], permission: board.vip, worlds: [nether]}
                """);
        server.start();
        // Alice holds board.vip in the nether, Bob is in the nether without it, and Carol joins
        // the default world, so the expected boards show permission beating world and the default
        // catching whoever matches neither.
        String out = server.run("perm Alice board.vip", "join Alice nether", "join Bob nether", "join Carol",
                "tick 10", "board Alice", "board Bob", "board Carol");
        assertTrue(out.contains("Alice's sidebar: VIP\n"), out);
        assertTrue(out.contains("Bob's sidebar: Nether\n"), out);
        assertTrue(out.contains("Carol's sidebar: Main\n"), out);
    }

    @Test
    void worldChangeChoosesAgainUnlessABoardIsForced() throws Exception {
        TestServer server = new TestServer(dir);
        server.write("scoreboards.yml", """
                main: {title: [Main], lines: [m], default: true}
                nether: {title: [Nether], lines: [n], worlds: [nether]}
                """);
        server.start();
        // Alice forces main with change while Bob keeps the automatic choice; after both move to
        // the nether, only Bob's board is chosen again.
        server.run("op Alice", "join Alice", "join Bob", "tick 10", "as Alice taldavik change main");
        assertTrue(server.run("world Bob nether", "board Bob").contains("Bob's sidebar: Nether\n"));
        assertTrue(server.run("world Alice nether", "board Alice").contains("Alice's sidebar: Main\n"));
    }

    @Test
    void quitDropsTheForcedBoard() {
        TestServer server = server();
        // Alice forces the event board and then quits; when she rejoins she gets the shipped
        // default title again, not the event one.
        server.run("op Alice", "join Alice", "tick 10", "as Alice taldavik change event", "quit Alice");
        assertTrue(server.run("join Alice", "tick 10", "board Alice").contains("sidebar: §c§lTaldaVik"));
    }

    @Test
    void helpIsShownForNoSubcommandHelpAndUnknownOnes() {
        TestServer server = server();
        for (String line : new String[]{"taldavik", "taldavik help", "taldavik bogus"}) {
            String out = server.run(line);
            // Each of the three inputs must print the full help, nine lines counting the header.
            assertEquals(9, out.lines().count(), out);
            assertTrue(out.contains("[console] §b§lTaldaVik §7commands\n"), out);
        }
    }

    @Test
    void reloadRereadsConfigsAndKeepsForcedBoards() throws Exception {
        TestServer server = server();
        // Alice forces event before the file is rewritten, so after the reload her forced key must
        // pick up event's edited title, while Bob, who is not forced, moves to the new default,
        // lobby.
        server.run("op Alice", "join Alice", "join Bob", "tick 10", "as Alice taldavik change event");
        server.write("scoreboards.yml", """
                lobby: {title: [Lobby], lines: [l], default: true}
                event: {name: Event, title: [Edited], lines: [e]}
                """);
        // Bob, who is never made an operator here, is refused, while the reload from the console
        // goes through.
        assertTrue(server.run("as Bob taldavik reload").contains("[Bob] §8[§bTaldaVik§8] §cYou do not have permission"));
        assertTrue(server.run("taldavik reload").contains("[console] §8[§bTaldaVik§8] §aConfiguration reloaded."));
        String out = server.run("tick 10", "board Alice", "board Bob");
        assertTrue(out.contains("Alice's sidebar: Edited\n"), out);
        assertTrue(out.contains("Bob's sidebar: Lobby\n"), out);
    }

    @Test
    void toggleOnAndOffActAtOnceAndSurviveARestart() throws Exception {
        TestServer server = server();
        server.run("join Alice", "tick 10");
        // No tick runs between the command and the board check, so hiding takes effect at once,
        // and toggles.yml already holds Alice's UUID before any stop.
        assertTrue(server.run("as Alice taldavik toggle", "board Alice").contains("hidden.\n" + "Alice " + NO_BOARD));
        assertTrue(server.read("data/toggles.yml").contains(TestServer.uuid("Alice")));
        assertTrue(server.run("as Alice taldavik toggle", "board Alice").contains("shown.\nAlice's sidebar"));
        assertTrue(server.run("as Alice taldavik off", "board Alice").contains("hidden.\n" + "Alice " + NO_BOARD));
        assertTrue(server.run("as Alice taldavik on", "board Alice").contains("shown.\nAlice's sidebar"));
        assertTrue(server.run("taldavik on").contains("[console] §8[§bTaldaVik§8] §cOnly players"));
        server.run("as Alice taldavik off");
        server.stop();

        TestServer restarted = new TestServer(dir);
        restarted.start();
        assertTrue(restarted.run("join Alice", "tick 10", "board Alice").contains(NO_BOARD));
    }

    @Test
    void changeForcesABoardAndNormalClearsIt() {
        TestServer server = server();
        server.run("op Alice", "join Alice", "tick 10");
        String out = server.run("as Alice taldavik change event", "board Alice");
        // The confirmation and the sidebar title both use the board's configured name, Summer
        // Event, not its key, event.
        assertTrue(out.contains("[Alice] §8[§bTaldaVik§8] §aYou now see the board §fSummer Event§a.\n"), out);
        assertTrue(out.contains("Alice's sidebar: §6§lSummer Event\n"), out);
        assertTrue(server.run("as Alice taldavik change normal", "board Alice").contains("sidebar: §c§lTaldaVik"));
        // Without a board name, change prints its usage, and an unknown name gets an error that
        // quotes it.
        assertTrue(server.run("as Alice taldavik change").contains("§eUsage: /taldavik change"));
        assertTrue(server.run("as Alice taldavik change nope").contains("§cNo board named §fnope§c."));
    }

    @Test
    void tabCompletesSubcommandsThenBoards() {
        TestServer server = server();
        server.run("join Alice");
        assertEquals("[on, off]\n", server.run("tab Alice taldavik O"));
        assertEquals("[reload, toggle, on, off, change, help]\n", server.run("tab Alice taldavik "));
        // After change, normal comes first, then the board keys in the order of the shipped
        // scoreboards.yml.
        assertEquals("[normal, lobby, event]\n", server.run("tab Alice taldavik change "));
        assertEquals("[event]\n", server.run("tab Alice taldavik change ev"));
    }

    @Test
    void oldServersSplitLongLinesCutTitlesAndDropHexColours() throws Exception {
        TestServer server = new TestServer(dir);
        server.write("scoreboards.yml", """
                lobby:
                  title: ['&6&lA very long title that goes past 32']
                  lines: ['&#FF0000&cRed text that is longer than sixteen']
                """);
        server.start("1.12.2-R0.1-SNAPSHOT");
        String out = server.run("join Alice", "tick 10", "board Alice");
        // The title keeps 32 characters: §6§l is 4 of them and 'A very long title that goes ' is
        // the other 28. The line loses its hex code, and its 16-character prefix '§cRed text that
        // ' is followed by the line's entry and then a suffix that carries §c forward and is also
        // cut at 16, which drops ' sixteen'.
        assertTrue(out.contains("sidebar: §6§lA very long title that goes \n"), out);
        assertTrue(out.contains("  §cRed text that §0§r§cis longer than\n"), out);
    }

    @Test
    void stopSavesTogglesAndPutsPlayersBackOnTheMainScoreboard() {
        TestServer server = server();
        server.run("join Alice", "tick 10");
        // Nobody toggled, so the file is absent while the server runs, yet stop must write it.
        // Alice, still online, then has no sidebar.
        assertFalse(server.data("data/toggles.yml").exists());
        assertTrue(server.stop().contains("[INFO] [TaldaVik] TaldaVik disabled!"));
        assertTrue(server.data("data/toggles.yml").isFile());
        assertTrue(server.run("board Alice").contains(NO_BOARD));
    }
}
