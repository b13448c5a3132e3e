// Stand-in for org.bukkit.event.player.PlayerQuitEvent: the player is going offline.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {

    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
