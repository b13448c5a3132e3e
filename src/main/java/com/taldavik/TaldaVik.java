/*
 * Sets the plugin up on enable: it loads config and saved toggle states first, then builds the
 * message, animation and scoreboard managers, starts the scoreboard manager, and registers the
 * listener and the /taldavik command. Other classes reach the managers through the getters or the
 * static instance. reload re-reads config and toggle states and replaces the animation and
 * scoreboard managers with new ones, carrying forced boards across. It then runs join handling
 * again for every online player. onDisable stops the scoreboard manager and saves toggle states to
 * disk.
 */
package com.taldavik;

import com.taldavik.command.SoftCommand;
import com.taldavik.command.SoftTabCompleter;
import com.taldavik.config.ConfigManager;
import com.taldavik.config.MessageManager;
import com.taldavik.listener.PlayerListener;
import com.taldavik.manager.AnimationManager;
import com.taldavik.scoreboard.PlayerScoreboardManager;
import com.taldavik.storage.PlayerToggleStorage;
import com.taldavik.util.VersionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TaldaVik extends JavaPlugin {

    /**
     * Set at the start of onEnable and cleared in onDisable, so getInstance returns null outside
     * that span.
     */
    private static TaldaVik instance;

    private ConfigManager configManager;
    private AnimationManager animationManager;
    private MessageManager messageManager;
    private PlayerScoreboardManager playerScoreboardManager;
    private PlayerToggleStorage toggleStorage;

    @Override
    public void onEnable() {
        instance = this;

        // Runs before any config or manager is created, so it is the first step of enabling.
        VersionUtil.init();

        configManager = new ConfigManager(this);
        // Must run before the managers below are constructed, because they are built from this
        // plugin after its config is in place.
        configManager.loadConfigs();

        toggleStorage = new PlayerToggleStorage(this);
        toggleStorage.load();

        messageManager = new MessageManager(this);
        animationManager = new AnimationManager(this);
        playerScoreboardManager = new PlayerScoreboardManager(this);
        // Paired with stop() in onDisable and reload; a manager that is started here is stopped
        // before it is replaced or the plugin shuts down.
        playerScoreboardManager.start();

        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);

        SoftCommand softCommand = new SoftCommand(this);
        SoftTabCompleter tabCompleter = new SoftTabCompleter(this);
        // Bukkit's getCommand returns null for a command not declared in plugin.yml, so "taldavik"
        // must be listed there.
        getCommand("taldavik").setExecutor(softCommand);
        getCommand("taldavik").setTabCompleter(tabCompleter);

        getLogger().info("TaldaVik v" + getDescription().getVersion() + " enabled!");
    }

    @Override
    public void onDisable() {
        // These null checks let onDisable run even when onEnable failed before these fields were
        // assigned.
        if (playerScoreboardManager != null) {
            playerScoreboardManager.stop();
        }

        if (toggleStorage != null) {
            toggleStorage.save();
        }

        instance = null;
        getLogger().info("TaldaVik disabled!");
    }

    public static TaldaVik getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public AnimationManager getAnimationManager() {
        return animationManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public PlayerScoreboardManager getPlayerScoreboardManager() {
        return playerScoreboardManager;
    }

    public PlayerToggleStorage getToggleStorage() {
        return toggleStorage;
    }

    public void reload() {
        // Config is re-read first, so the new managers created below are built against the fresh
        // files.
        configManager.reloadConfigs();

        // Preserve forced boards across the manager restart.
        Map<UUID, String> preserved =
                playerScoreboardManager != null
                        ? playerScoreboardManager.getForcedBoards()
                        : new HashMap<>();

        // The old manager is stopped only after its forced boards have been copied out above.
        if (playerScoreboardManager != null) {
            playerScoreboardManager.stop();
        }

        // Reload toggle states from disk
        toggleStorage.load();

        // The animation manager is rebuilt before the scoreboard manager, in the same order as
        // onEnable.
        animationManager = new AnimationManager(this);
        playerScoreboardManager = new PlayerScoreboardManager(this);

        // Write the preserved forced boards into the fresh manager.
        playerScoreboardManager.restoreForcedBoards(preserved);

        // Forced boards are restored before start(), so the first boards shown already use them.
        playerScoreboardManager.start();

        // The fresh manager is handed each online player through onJoin, the same path a player
        // takes on joining.
        for (Player player : Bukkit.getOnlinePlayers()) {
            playerScoreboardManager.onJoin(player);
        }
    }
}
