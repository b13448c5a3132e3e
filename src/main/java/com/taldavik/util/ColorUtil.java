/*
 * Converts ampersand color codes to Minecraft color codes. On servers that support hex colors,
 * &#RRGGBB becomes a hex color; on older servers it is stripped. Null input gives an empty string.
 */
package com.taldavik.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class ColorUtil {

    private static final Pattern HEX_PATTERN = Pattern.compile("&#([A-Fa-f0-9]{6})");

    public static String colorize(String text) {
        if (text == null) return "";

        if (VersionUtil.supportsHexColors()) {
            Matcher matcher = HEX_PATTERN.matcher(text);
            while (matcher.find()) {
                String hexCode = matcher.group(1);
                String bukkitHex = ChatColor.of("#" + hexCode).toString();
                // The matcher still scans the original text, so each replace swaps every copy of
                // that code, and a repeated match has nothing left to replace.
                text = text.replace(matcher.group(), bukkitHex);
            }
        } else {
            // ───── HEX非対応バージョン向け: &#RRGGBB を取り除く ─────
            text = HEX_PATTERN.matcher(text).replaceAll("");
        }

        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
