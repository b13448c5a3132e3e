/*
 * Keeps an in-memory set of player UUIDs marked as disabled and stores it as a string list under
 * the "disabled" key of data/toggles.yml in the plugin data folder. load replaces the set from the
 * file, setDisabled edits it, and save writes it back, so changes are lost unless save is called.
 */
package com.taldavik.storage;

import com.taldavik.TaldaVik;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * プレイヤーごとの表示OFF設定を管理するクラス。
 * (data/toggles.yml に保存)
 */
public class PlayerToggleStorage {

    private final TaldaVik plugin;
    private final File file;
    private final Set<UUID> disabledPlayers = new HashSet<>();

    public PlayerToggleStorage(TaldaVik plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data/toggles.yml");
    }

    public void load() {
        // Clearing first means a reload never keeps stale entries, and a missing file leaves the
        // set empty.
        disabledPlayers.clear();
        if (!file.exists()) return;
        YamlConfiguration c = YamlConfiguration.loadConfiguration(file);
        for (String uuidStr : c.getStringList("disabled")) {
            try {
                // A malformed entry is skipped, so one bad string does not stop the rest from
                // loading.
                disabledPlayers.add(UUID.fromString(uuidStr));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public void save() {
        file.getParentFile().mkdirs();
        YamlConfiguration c = new YamlConfiguration();
        List<String> list = new ArrayList<>(disabledPlayers.size());
        // The file is rewritten from the set alone, so entries present only on disk are dropped.
        for (UUID u : disabledPlayers) list.add(u.toString());
        c.set("disabled", list);
        try {
            c.save(file);
        } catch (IOException e) {
            // On failure only a warning is logged and the in-memory set stays as it was.
            plugin.getLogger().warning("Could not save toggle data: " + e.getMessage());
        }
    }

    /**
     * 明示的にOFFにされているか。
     */
    public boolean isDisabled(UUID uuid) {
        return disabledPlayers.contains(uuid);
    }

    /**
     * Because the store is a set, adding a UUID twice or removing an absent one changes nothing.
     */
    public void setDisabled(UUID uuid, boolean disabled) {
        if (disabled) {
            disabledPlayers.add(uuid);
        } else {
            disabledPlayers.remove(uuid);
        }
    }
}
