/*
 * Passes each world change to the scoreboard manager, which rebuilds the player's board for the
 * new world unless a forced board is already showing. It runs at MONITOR priority, after other
 * handlers.
 */
package com.taldavik.listener;

import com.taldavik.TaldaVik;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class PlayerWorldChangeListener implements Listener {

    private final TaldaVik plugin;

    public PlayerWorldChangeListener(TaldaVik plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldChange(PlayerChangedWorldEvent event) {
        plugin.getPlayerScoreboardManager().onWorldChange(event.getPlayer());
    }
}
