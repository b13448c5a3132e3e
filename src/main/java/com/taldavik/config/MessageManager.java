/*
 * Turns a message key into coloured chat text. It looks up the key, using the key itself as the
 * fallback, puts the coloured prefix in place of {prefix}, applies the replacement pairs in order,
 * and colours the result.
 */
package com.taldavik.config;

import com.taldavik.TaldaVik;
import com.taldavik.util.ColorUtil;

import org.bukkit.entity.Player;

public class MessageManager {

    private final TaldaVik plugin;

    public MessageManager(TaldaVik plugin) {
        this.plugin = plugin;
    }

    public String get(String key, String... replacements) {
        ConfigManager cfg = plugin.getConfigManager();
        String prefix = ColorUtil.colorize(cfg.getMessage("prefix", "&8[&bSoftBoard&8] "));
        String message = cfg.getMessage(key, key).replace("{prefix}", prefix);

        // Replacements are read as target/value pairs and an odd trailing entry is ignored; for
        // example ("{board}", "Lobby") turns "Now on {board}" into "Now on Lobby".
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }

        return ColorUtil.colorize(message);
    }

    public void send(Player player, String key, String... replacements) {
        player.sendMessage(get(key, replacements));
    }
}
