/*
 * Routes three player events, join, quit and world change, to the matching methods of the plugin's
 * player scoreboard manager, which owns all per-player board state. Each handler runs at MONITOR
 * priority, after handlers of other priorities, and only passes the player along without reading
 * or changing the event.
 */
package com.taldavik.listener;

import com.taldavik.TaldaVik;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final TaldaVik plugin;

    public PlayerListener(TaldaVik plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        plugin.getPlayerScoreboardManager().onJoin(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        plugin.getPlayerScoreboardManager().onQuit(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldChange(PlayerChangedWorldEvent event) {
        plugin.getPlayerScoreboardManager().onWorldChange(event.getPlayer());
    }
}
