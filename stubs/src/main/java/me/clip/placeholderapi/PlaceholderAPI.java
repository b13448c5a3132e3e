// Stand-in for me.clip.placeholderapi.PlaceholderAPI: fills in the player placeholders the shipped boards use.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /** Placeholders it does not know are left as they are. */
    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName())
                .replace("%player_world%", player.getWorld().getName());
    }
}
