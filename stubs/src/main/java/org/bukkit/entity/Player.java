// Stand-in for org.bukkit.entity.Player: an offline-mode player the stand-in server moves around.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {

    private final UUID uuid;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private boolean online;
    private boolean op;
    private World world = new World("world");
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

    public Player(String name) {
        super(name);
        // Offline-mode servers derive the UUID from the name.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public World getWorld() { return world; }
    public void setWorld(World world) { this.world = world; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    public void setOp(boolean op) { this.op = op; }

    /** Stand-in only: grants or takes away a permission node, as a permissions plug-in would. */
    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    /** What was granted or taken away, else the default that a plugin.yml declares for the node. */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        return set != null ? set : Bukkit.getPluginManager().hasDefaultPermission(node, op);
    }

    public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.containsKey(key) ? List.of(metadata.get(key)) : List.of();
    }

    public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }
    public void removeMetadata(String key) { metadata.remove(key); }
}
