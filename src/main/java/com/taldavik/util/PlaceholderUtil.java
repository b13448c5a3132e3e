/*
 * Expands PlaceholderAPI placeholders for a player when that plugin is present, and otherwise
 * returns the text unchanged.
 */
package com.taldavik.util;

import com.taldavik.TaldaVik;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * PlaceholderAPI連携ユーティリティ。
 * PlaceholderAPIが導入されている場合、%player_name%等を実値に展開する。
 * 未導入の場合はそのまま文字列を返す。
 */
public class PlaceholderUtil {

    private static boolean papiEnabled = false;

    static {
        // This check runs only once, when the class loads, so a PlaceholderAPI that appears later
        // is not detected.
        papiEnabled = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
    }

    /**
     * PlaceholderAPIのプレースホルダーをパースする。
     * PAPI未導入またはnullセーフ。
     */
    public static String parse(Player player, String text) {
        if (!papiEnabled || text == null) return text;
        try {
            return PlaceholderAPI.setPlaceholders(player, text);
        } catch (Exception e) {
            TaldaVik.getInstance().getLogger().warning(
                    "Error parsing placeholders: " + e.getMessage());
            return text;
        }
    }

    public static boolean isPlaceholderAPIEnabled() {
        return papiEnabled;
    }
}
