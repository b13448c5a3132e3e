/*
 * Forwards each player join event to the plugin's player scoreboard manager, which schedules the
 * board setup. MONITOR priority makes it run after handlers of every other priority.
 */
package com.taldavik.listener;

import com.taldavik.TaldaVik;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final TaldaVik plugin;

    public PlayerJoinListener(TaldaVik plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        plugin.getPlayerScoreboardManager().onJoin(event.getPlayer());
    }
}
