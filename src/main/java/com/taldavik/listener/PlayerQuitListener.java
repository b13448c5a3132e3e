/*
 * Passes each player quit event to the scoreboard manager, which drops the player's tracked board
 * and any forced board choice. It runs at MONITOR priority, after other handlers.
 */
package com.taldavik.listener;

import com.taldavik.TaldaVik;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final TaldaVik plugin;

    public PlayerQuitListener(TaldaVik plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        plugin.getPlayerScoreboardManager().onQuit(event.getPlayer());
    }
}
