/*
 * These tests cover the edge rules that the job tests rely on: how a board is chosen or withheld,
 * the fallbacks for messages and colours, the handling of bad saved data, how old-server lines are
 * split, and the refusals of guarded subcommands. Each test writes its own YAML and, where needed,
 * starts on 1.12.2 to get the old-server path.
 */
package com.taldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and error paths that the jobs rest on. */
class RulesTest {

    static final String NO_BOARD = "sees no sidebar";

    @TempDir
    File dir;

    @Test
    void boardChoiceSkipsMissingPermissionsAndLeavesSomePlayersOnTheMainScoreboard() throws Exception {
        TestServer server = new TestServer(dir);
        server.write("scoreboards.yml", """
                staff: {title: [Staff], lines: [s], permission: board.staff, default: true}
                first: {title: [First], lines: [f], default: true}
                second: {title: [Second], lines: [s], default: true}
                secret: {title: [Secret], lines: [x], worlds: [vault], hidden: true}
                """);
        server.start();
        // Alice holds board.staff, so the first default, Staff, is hers; Bob lacks it and gets
        // First, the next default in file order, not Second.
        String out = server.run("perm Alice board.staff", "vanish Dan", "join Alice", "join Bob", "join Carol vault",
                "join Dan", "join Eve hidden_world", "tick 10", "board Alice", "board Bob", "board Carol",
                "board Dan", "board Eve");
        assertTrue(out.contains("Alice's sidebar: Staff\n"), out);
        assertTrue(out.contains("Bob's sidebar: First\n"), out);
        // Carol is in vault, whose only world match is a hidden board, Dan is vanished, and Eve is
        // in hidden_world, and each is expected to have no sidebar.
        for (String hidden : new String[]{"Carol", "Dan", "Eve"}) {
            assertTrue(out.contains(hidden + " " + NO_BOARD), hidden);
        }

        // With no default: true board, config.yml's default-board is used.
        server.write("scoreboards.yml", """
                one: {title: [One], lines: [o]}
                lobby: {title: [Lobby], lines: [l]}
                """);
        assertTrue(server.run("taldavik reload", "tick 10", "board Bob").contains("Bob's sidebar: Lobby\n"));
        // A configured default that needs a permission the player lacks is skipped too.
        server.write("scoreboards.yml", "lobby: {title: [Lobby], lines: [l], permission: board.staff}\n");
        String locked = server.run("taldavik reload", "tick 10", "board Alice", "board Bob");
        // Bob lacks board.staff and gets nothing, while Alice still sees a board.
        assertTrue(locked.contains("Bob " + NO_BOARD) && !locked.contains("Alice " + NO_BOARD), locked);

        server.write("config.yml", "enabled: false\n");
        assertTrue(server.run("taldavik reload", "tick 10", "board Bob").contains(NO_BOARD));
    }

    @Test
    void messagesFallBackToTheKeyAndKeepHexColoursOnlyOnNewServers() throws Exception {
        TestServer server = new TestServer(dir);
        server.write("messages.yml", "prefix: '&#112233[P] '\nplayers-only: '{prefix}&conly {board}'\n");
        server.start();
        // {prefix} is filled in and its &#112233 becomes the §x form on 1.20.4, while {board},
        // which this message has no value for, is left as written.
        assertEquals("[console] §x§1§1§2§2§3§3[P] §conly {board}\n", server.run("taldavik off"));
        // help-header is missing from this messages.yml, so the key itself is printed.
        assertTrue(server.run("taldavik help").startsWith("[console] help-header\n"));
        server.stop();

        TestServer old = new TestServer(dir);
        // With the same folder and messages.yml on 1.12.2, the hex code is dropped outright
        // instead of converted.
        old.start("1.12.2-R0.1-SNAPSHOT");
        assertEquals("[console] [P] §conly {board}\n", old.run("taldavik off"));
    }

    @Test
    void invalidUuidsInTogglesAreSkippedAndDroppedOnSave() throws Exception {
        TestServer server = new TestServer(dir);
        server.write("data/toggles.yml", "disabled: [not-a-uuid, " + TestServer.uuid("Alice") + "]\n");
        server.start();
        // The bad entry is skipped without stopping the load, so Alice's valid UUID still hides
        // her board.
        assertTrue(server.run("join Alice", "tick 10", "board Alice").contains(NO_BOARD));
        server.stop();
        assertFalse(server.read("data/toggles.yml").contains("not-a-uuid"));
        assertTrue(server.read("data/toggles.yml").contains(TestServer.uuid("Alice")));
    }

    @Test
    void legacySplitNeverSeparatesASectionSignFromItsCode() throws Exception {
        TestServer server = new TestServer(dir);
        server.write("scoreboards.yml", "lobby: {title: [T], lines: ['&aabcdefghijklm&bXYZ']}\n");
        server.start("1.12.2-R0.1-SNAPSHOT");
        // '§aabcdefghijklm' is 15 characters long, and a 16th would be the § of §b, so the cut
        // comes one early; the suffix then starts with the carried §a before §bXYZ.
        assertTrue(server.run("join Alice", "tick 10", "board Alice").contains("  §aabcdefghijklm§0§r§a§bXYZ\n"));
    }

    @Test
    void guardedSubcommandsRefusePlayersWithoutPermissionAndTheConsole() {
        TestServer server = new TestServer(dir);
        server.start();
        // Only taldavik.toggle is taken from Bob, yet all four subcommands refuse him, and each
        // one refuses the console as not a player.
        server.run("perm Bob -taldavik.toggle", "join Bob", "tick 10");
        for (String sub : new String[]{"toggle", "on", "off", "change event"}) {
            assertTrue(server.run("as Bob taldavik " + sub).contains("[Bob] §8[§bTaldaVik§8] §cYou do not have permission"), sub);
            assertTrue(server.run("taldavik " + sub).contains("[console] §8[§bTaldaVik§8] §cOnly players"), sub);
        }
        // The refused toggle and off commands left Bob's board shown.
        assertTrue(server.run("board Bob").contains("Bob's sidebar"));
    }
}
