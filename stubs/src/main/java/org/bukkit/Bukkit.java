// Stand-in for org.bukkit.Bukkit: the static entry to the stand-in server's state.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    private static String version = "1.20.4-R0.1-SNAPSHOT";
    private static PluginManager pluginManager = new PluginManager();
    private static BukkitScheduler scheduler = new BukkitScheduler();
    private static ScoreboardManager scoreboardManager = new ScoreboardManager();
    /** Every player the server has seen, online or not, by lower-case name. */
    private static final Map<String, Player> players = new LinkedHashMap<>();

    private Bukkit() {
    }

    /** Stand-in only: the stand-in server starts each run with fresh state. */
    public static void reset(String bukkitVersion) {
        version = bukkitVersion;
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        scoreboardManager = new ScoreboardManager();
        players.clear();
    }

    public static String getBukkitVersion() { return version; }
    public static PluginManager getPluginManager() { return pluginManager; }
    public static BukkitScheduler getScheduler() { return scheduler; }
    public static ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    public static Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public static Player getPlayer(UUID uuid) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    /** The player of that name, made on first use, as offline players are. */
    public static Player getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
    }
}
