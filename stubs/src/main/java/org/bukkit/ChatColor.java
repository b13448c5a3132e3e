// Stand-in for org.bukkit.ChatColor: only the legacy colour-code helper the plug-in calls.
package org.bukkit;

public final class ChatColor {

    public static final char COLOR_CHAR = '\u00A7';

    private ChatColor() {
    }

    /** The colour and format codes still in force at the end of the text. */
    public static String getLastColors(String input) {
        StringBuilder colors = new StringBuilder();
        for (int i = 0; i + 1 < input.length(); i++) {
            if (input.charAt(i) != COLOR_CHAR) continue;
            char code = Character.toLowerCase(input.charAt(i + 1));
            if ("0123456789abcdef".indexOf(code) >= 0) {
                // A colour ends every format before it.
                colors.setLength(0);
                colors.append(COLOR_CHAR).append(code);
            } else if ("klmno".indexOf(code) >= 0) {
                colors.append(COLOR_CHAR).append(code);
            } else if (code == 'r') {
                colors.setLength(0);
            }
        }
        return colors.toString();
    }
}
