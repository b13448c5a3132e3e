// Stand-in for a Bukkit server, not a game server: it loads plugins/*.jar, then takes console lines
// that join players, fire their events, run ticks, type commands and show a player's sidebar.
package com.taldavik.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StandInServer {

    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender("console");

    /** folder is the server's working folder; plug-ins keep their data in folder/plugins/NAME. */
    public StandInServer(File folder, String bukkitVersion, boolean placeholderApi) {
        this.folder = folder;
        Bukkit.reset(bukkitVersion);
        if (placeholderApi) Bukkit.getPluginManager().enablePlugin(() -> "PlaceholderAPI");
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        String version = "1.20.4-R0.1-SNAPSHOT";
        boolean placeholderApi = true;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--no-placeholderapi")) placeholderApi = false;
            if (args[i].equals("--version") && i + 1 < args.length) version = args[++i];
        }
        StandInServer server = new StandInServer(new File("."), version, placeholderApi);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) server.load(jar);
        System.out.println("Done. Type a console line, or stop.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("stop")) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.stop();
    }

    /** Loads a plug-in from a jar (or a classes folder) as a server does, and enables it. */
    public void load(File location) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{location.toURI().toURL()},
                StandInServer.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()), loader);
        plugins.add(plugin);
        Bukkit.getPluginManager().enablePlugin(plugin);
    }

    public void stop() {
        System.out.println("Stopping the server");
        // Unlike a real server's shutdown, players are not kicked and stay online, so their boards
        // can still be read afterwards.
        for (JavaPlugin plugin : plugins) Bukkit.getPluginManager().disablePlugin(plugin);
    }

    /** One console line. */
    public void handle(String line) {
        String[] word = line.split(" ", 3);
        switch (word[0]) {
            case "" -> { }
            case "join" -> {
                Player player = Bukkit.getOfflinePlayer(word[1]);
                player.setWorld(new World(word.length > 2 ? word[2] : "world"));
                player.setOnline(true);
                System.out.println(player.getName() + " joined " + player.getWorld().getName());
                Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                Player player = online(word[1]);
                Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
                player.setOnline(false);
                System.out.println(player.getName() + " left");
            }
            case "world" -> {
                Player player = online(word[1]);
                player.setWorld(new World(word[2]));
                System.out.println(player.getName() + " moved to " + word[2]);
                Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(player));
            }
            case "op" -> {
                Bukkit.getOfflinePlayer(word[1]).setOp(true);
                System.out.println("Made " + word[1] + " a server operator");
            }
            case "perm" -> {
                // "-node" takes the permission away.
                boolean grant = !word[2].startsWith("-");
                String node = word[2].replaceFirst("^-", "");
                Bukkit.getOfflinePlayer(word[1]).setPermission(node, grant);
                System.out.println((grant ? "Gave " : "Took from ") + word[1] + " " + node);
            }
            case "vanish" -> {
                Player player = Bukkit.getOfflinePlayer(word[1]);
                boolean vanished = player.hasMetadata("vanished");
                if (vanished) player.removeMetadata("vanished");
                else player.setMetadata("vanished", new MetadataValue(true));
                System.out.println(player.getName() + (vanished ? " is visible" : " is vanished"));
            }
            case "as" -> dispatch(online(word[1]), word[2]);
            case "tab" -> System.out.println(tabComplete(online(word[1]), word[2]));
            case "tick" -> {
                int ticks = word.length > 1 ? Integer.parseInt(word[1]) : 1;
                // A real server ticks on its own twenty times a second; here time moves only when
                // a tick line runs the scheduler.
                for (int i = 0; i < ticks; i++) Bukkit.getScheduler().tick();
            }
            case "board" -> printBoard(online(word[1]));
            default -> dispatch(console, line);
        }
    }

    private Player online(String name) {
        Player player = Bukkit.getOfflinePlayer(name);
        if (!player.isOnline()) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getCommand(label) != null) return plugin.getCommand(label);
        }
        return null;
    }

    private void dispatch(CommandSender sender, String line) {
        String[] args = line.replaceFirst("^/", "").split(" ");
        PluginCommand command = command(args[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    /** A trailing space gives an empty last argument, as a client sends it. */
    private List<String> tabComplete(CommandSender sender, String line) {
        String[] args = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = command(args[0]);
        return command == null ? List.of() : command.tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    /** The sidebar as the player's client shows it: the title, then the lines from the highest score down. */
    private void printBoard(Player player) {
        Scoreboard scoreboard = player.getScoreboard();
        Objective sidebar = scoreboard.getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            System.out.println(player.getName() + " sees no sidebar");
            return;
        }
        System.out.println(player.getName() + "'s sidebar: " + sidebar.getDisplayName());
        scoreboard.getEntries().stream()
                .sorted(Comparator.comparingInt((String entry) -> sidebar.getScore(entry).getScore()).reversed())
                .forEach(entry -> {
                    Team team = scoreboard.getEntryTeam(entry);
                    System.out.println("  " + (team == null ? entry : team.getPrefix() + entry + team.getSuffix()));
                });
    }
}
