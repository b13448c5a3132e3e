/*
 * Loads four YAML sources. The main config comes through the plugin; messages, scoreboards and
 * animations come from the data folder, and each is copied from the bundled resource when missing.
 * After each load or reload, the top-level sections of scoreboards.yml are turned into BoardConfig
 * objects in a board cache. Getters read config values with built-in defaults. Animation lookups
 * read animations.yml on every call instead of caching.
 */
package com.taldavik.config;

import com.taldavik.TaldaVik;
import com.taldavik.scoreboard.BoardConfig;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private final TaldaVik plugin;

    private FileConfiguration config;
    private FileConfiguration messages;
    private FileConfiguration scoreboards;
    private FileConfiguration animations;

    /**
     * Replaced as a whole on each rebuild rather than changed in place, so a map handed out
     * earlier by getAllBoards keeps its old contents.
     */
    private Map<String, BoardConfig> boardCache = new LinkedHashMap<>();

    public ConfigManager(TaldaVik plugin) {
        this.plugin = plugin;
    }

    /**
     * loadConfigs must run before any getter, since the configuration fields stay null until then.
     */
    public void loadConfigs() {
        // Bukkit writes the bundled config.yml only when none exists, so server edits are kept.
        plugin.saveDefaultConfig();
        config = plugin.getConfig();

        messages    = loadConfig("messages.yml");
        scoreboards = loadConfig("scoreboards.yml");
        animations  = loadConfig("animations.yml");

        buildBoardCache();
    }

    private FileConfiguration loadConfig(String fileName) {
        File file = new File(plugin.getDataFolder(), fileName);
        // The bundled file is copied only when missing, so edits on disk are not overwritten.
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public void reloadConfigs() {
        plugin.reloadConfig();
        // getConfig is fetched again after reloadConfig to pick up the newly loaded configuration.
        config      = plugin.getConfig();
        messages    = loadConfig("messages.yml");
        scoreboards = loadConfig("scoreboards.yml");
        animations  = loadConfig("animations.yml");
        buildBoardCache();
    }

    private void buildBoardCache() {
        // The new map is filled first and assigned only when complete.
        Map<String, BoardConfig> cache = new LinkedHashMap<>();

        if (scoreboards == null) {
            boardCache = cache;
            return;
        }

        for (String key : scoreboards.getKeys(false)) {
            ConfigurationSection section = scoreboards.getConfigurationSection(key);
            // Top-level keys that are plain values rather than sections are skipped.
            if (section == null) continue;
            // A missing name falls back to the key; title-speed defaults to 20. update-interval
            // falls back to the main config's update-interval and then to 20: a board without one
            // and a config value of 40 gets 40. default and hidden default to false.
            cache.put(key, new BoardConfig(
                    key,
                    section.getString("name", key),
                    section.getStringList("title"),
                    section.getInt("title-speed", 20),
                    section.getStringList("lines"),
                    section.getInt("update-interval", config.getInt("update-interval", 20)),
                    section.getString("permission", ""),
                    section.getStringList("worlds"),
                    section.getBoolean("default", false),
                    section.getBoolean("hidden", false)
            ));
        }

        boardCache = cache;
    }

    // ─── Config Values ───────────────────────────────────────────────────────

    public FileConfiguration getConfig()      { return config; }
    public FileConfiguration getMessages()    { return messages; }
    public FileConfiguration getScoreboards() { return scoreboards; }
    public FileConfiguration getAnimations()  { return animations; }

    public String getMessage(String key) {
        // A missing key yields visible text naming the key, rather than null.
        return messages.getString(key, "&cMessage not found: " + key);
    }

    public String getMessage(String key, String defaultValue) {
        return messages.getString(key, defaultValue);
    }

    public boolean isEnabled()          { return config.getBoolean("enabled", true); }
    public long    getJoinDelay()       { return config.getLong("join-delay", 0L); }
    public boolean hideInVanish()       { return config.getBoolean("hide-in-vanish", false); }
    public List<String> getHideInWorlds() { return config.getStringList("hidden-worlds"); }
    /**
     * With no default-board set, "lobby" is used.
     */
    public String  getDefaultBoard()    { return config.getString("default-board", "lobby"); }

    // ─── Boards ──────────────────────────────────────────────────────────────

    public BoardConfig getBoard(String name)             { return boardCache.get(name); }
    public Map<String, BoardConfig> getAllBoards()        { return boardCache; }

    // ─── Animations ──────────────────────────────────────────────────────────

    public Map<String, List<String>> getAllAnimations() {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (animations == null) return result;
        for (String key : animations.getKeys(false)) {
            ConfigurationSection section = animations.getConfigurationSection(key);
            if (section == null) continue;
            result.put(key, section.getStringList("frames"));
        }
        return result;
    }

    public int getAnimationSpeed(String name) {
        // 20 is used when the file, the section or its speed value is missing.
        if (animations == null) return 20;
        ConfigurationSection section = animations.getConfigurationSection(name);
        if (section == null) return 20;
        return section.getInt("speed", 20);
    }

    public List<String> getAnimationFrames(String name) {
        if (animations == null) return Collections.emptyList();
        ConfigurationSection section = animations.getConfigurationSection(name);
        if (section == null) return Collections.emptyList();
        return section.getStringList("frames");
    }
}
