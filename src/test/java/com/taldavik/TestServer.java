/*
 * Wraps a StandInServer for the tests: it loads the compiled plug-in from target/classes, feeds it
 * console lines, and returns everything printed during each call as one string. A fresh TestServer
 * on the same folder acts as a restart, because the plug-in's files live under
 * folder/plugins/TaldaVik.
 */
package com.taldavik;

import com.taldavik.stubs.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Starts TaldaVik from target/classes through the stand-in server's own loading code, in a
 * test's folder, and returns what each console line prints.
 */
class TestServer {

    final File folder;
    private StandInServer server;

    TestServer(File folder) {
        this.folder = folder;
    }

    /** Returns the start's log. */
    String start(String bukkitVersion) {
        return capture(() -> {
            server = new StandInServer(folder, bukkitVersion, true);
            try {
                // The build output, including plugin.yml, must be in target/classes under the
                // working folder.
                server.load(new File("target/classes"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    String start() {
        return start("1.20.4-R0.1-SNAPSHOT");
    }

    String run(String... lines) {
        return capture(() -> {
            for (String line : lines) server.handle(line);
        });
    }

    String stop() {
        return capture(server::stop);
    }

    File data(String name) {
        return new File(folder, "plugins/TaldaVik/" + name);
    }

    /** Writes a file into the plug-in's data folder, before or after the start. */
    void write(String name, String text) throws IOException {
        data(name).getParentFile().mkdirs();
        Files.writeString(data(name).toPath(), text);
    }

    String read(String name) throws IOException {
        return Files.readString(data(name).toPath());
    }

    static String uuid(String name) {
        // This is the offline-mode UUID that Bukkit derives from a player name, the form
        // toggles.yml stores.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String capture(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Printing goes to a buffer and System.out is restored in finally, so a failing action
        // still leaves it as it was.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
