/*
 * Reads the Bukkit version once in init and caches its second dotted number for feature checks, so
 * call init before the getters.
 */
package com.taldavik.util;

import org.bukkit.Bukkit;

public class VersionUtil {

    private static boolean legacy = false;
    private static int majorVersion = 0;

    public static void init() {
        // Bukkit.getBukkitVersion() は "1.x.y-R0.1-SNAPSHOT" 形式
        String raw = Bukkit.getBukkitVersion().split("-")[0]; // "1.20.4"
        String[] parts = raw.split("\\.");
        // For example, 1.12.2 gives 12, which counts as legacy, and 1.16.5 gives 16, which
        // supports hex colors.
        majorVersion = Integer.parseInt(parts[1]);
        legacy = majorVersion <= 12;
    }

    public static boolean isLegacy() {
        return legacy;
    }

    public static int getMajorVersion() {
        return majorVersion;
    }

    public static boolean supportsHexColors() {
        return majorVersion >= 16;
    }
}
