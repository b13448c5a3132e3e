/*
 * Decides which board each online player sees and keeps those boards current. Joins, world
 * changes, forcing, clearing and toggling all end in setupPlayer. That method removes the board
 * when the plugin is off, the player turned it off, the player is vanished, or the world is
 * hidden. Otherwise it builds a new board only when the chosen id differs from the one shown. A
 * timer started by start calls tick every server tick, and tick advances animations and redraws
 * each board whose interval divides the tick count. State lives in two concurrent maps keyed by
 * player UUID.
 */
package com.taldavik.scoreboard;

import com.taldavik.TaldaVik;
import com.taldavik.config.ConfigManager;
import com.taldavik.manager.AnimationManager;
import com.taldavik.storage.PlayerToggleStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerScoreboardManager {

    private final TaldaVik plugin;
    /**
     * Entries are removed on quit, on any failed setup, and when tick finds the player offline.
     * setupPlayer compares the stored board id to skip rebuilding.
     */
    private final Map<UUID, PlayerBoard> playerBoards = new ConcurrentHashMap<>();
    /**
     * Board ids chosen through forceBoard. They come first in getBoardForPlayer and stop world
     * changes from rebuilding the board.
     */
    private final Map<UUID, String> forcedBoards = new ConcurrentHashMap<>();
    private AnimationManager animationManager;
    private UpdateTask updateTask;

    public PlayerScoreboardManager(TaldaVik plugin) {
        this.plugin = plugin;
    }

    /**
     * Must run after the plugin's animation manager exists, because tick and setupPlayer use this
     * stored reference. Calling it again cancels the previous timer before scheduling a new one.
     * The timer's first run comes after 20 ticks, and it then repeats every tick.
     */
    public void start() {
        this.animationManager = plugin.getAnimationManager();
        if (updateTask != null) {
            updateTask.cancel();
        }
        updateTask = new UpdateTask(this);
        updateTask.runTaskTimer(plugin, 20L, 1L);
    }

    /**
     * Puts every tracked player who is still online back on the main scoreboard, then forgets all
     * boards and forced choices. Errors from cancelling the timer are ignored.
     */
    public void stop() {
        if (updateTask != null) {
            try {
                updateTask.cancel();
            } catch (Throwable ignored) {
            }
            updateTask = null;
        }
        for (PlayerBoard board : playerBoards.values()) {
            if (board.getPlayer().isOnline()) {
                ScoreboardEngine.removeBoard(board.getPlayer());
            }
        }
        playerBoards.clear();
        forcedBoards.clear();
    }

    /**
     * Setup is deferred by the configured join delay, at least one tick, and skipped if the player
     * has left by then.
     */
    public void onJoin(Player player) {
        long delay = Math.max(1L, plugin.getConfigManager().getJoinDelay());
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (player.isOnline()) {
                setupPlayer(player);
            }
        }, delay);
    }

    /**
     * Only drops tracked state. The player's scoreboard itself is not changed.
     */
    public void onQuit(Player player) {
        playerBoards.remove(player.getUniqueId());
        forcedBoards.remove(player.getUniqueId());
    }

    public void onWorldChange(Player player) {
        UUID uuid = player.getUniqueId();
        PlayerBoard existing = playerBoards.get(uuid);
        // A player with a forced board keeps it across worlds. Otherwise the entry is dropped
        // first, so setupPlayer rebuilds even when the same board id is chosen again.
        if (existing != null && forcedBoards.containsKey(uuid)) {
            return;
        }
        playerBoards.remove(uuid);
        setupPlayer(player);
    }

    public void setupPlayer(Player player) {
        ConfigManager config = plugin.getConfigManager();
        UUID uuid = player.getUniqueId();

        // The checks run in this order, and each failing one shows the main scoreboard again and
        // drops the entry: plugin disabled, toggled off, vanished with hiding on, hidden world,
        // then no board or a hidden board.
        if (!config.isEnabled()) {
            ScoreboardEngine.removeBoard(player);
            playerBoards.remove(uuid);
            return;
        }

        if (plugin.getToggleStorage().isDisabled(uuid)) {
            ScoreboardEngine.removeBoard(player);
            playerBoards.remove(uuid);
            return;
        }

        if (isVanished(player) && config.hideInVanish()) {
            ScoreboardEngine.removeBoard(player);
            playerBoards.remove(uuid);
            return;
        }

        String worldName = player.getWorld().getName();
        if (config.getHideInWorlds().contains(worldName)) {
            ScoreboardEngine.removeBoard(player);
            playerBoards.remove(uuid);
            return;
        }

        BoardConfig board = getBoardForPlayer(player);
        if (board == null || board.isHidden()) {
            ScoreboardEngine.removeBoard(player);
            playerBoards.remove(uuid);
            return;
        }

        PlayerBoard existing = playerBoards.get(uuid);
        // When the same board is already shown, nothing is rebuilt, so its title position and line
        // cache survive.
        if (existing != null && existing.getBoardId().equals(board.getId())) {
            return;
        }

        PlayerBoard playerBoard = ScoreboardEngine.createBoard(player, board);
        playerBoards.put(uuid, playerBoard);
        player.setScoreboard(playerBoard.getScoreboard());
        // The new board is drawn once right away instead of waiting for its next interval tick.
        ScoreboardEngine.updateBoard(playerBoard, board, animationManager);
    }

    /**
     * Counts calls to tick. It is only ever incremented, so restarting the timer does not realign
     * board intervals.
     */
    private int globalTick = 0;

    public void tick() {
        globalTick++;
        // Animations advance even while the plugin is disabled, but boards are not redrawn then.
        animationManager.tick();

        ConfigManager config = plugin.getConfigManager();
        if (!config.isEnabled()) return;

        for (Map.Entry<UUID, PlayerBoard> entry : playerBoards.entrySet()) {
            UUID uuid = entry.getKey();
            Player player = Bukkit.getPlayer(uuid);
            if (player == null || !player.isOnline()) {
                // Removing during iteration is allowed because ConcurrentHashMap iterators do not
                // throw on concurrent changes.
                playerBoards.remove(uuid);
                continue;
            }

            PlayerBoard playerBoard = entry.getValue();
            BoardConfig board = config.getBoard(playerBoard.getBoardId());
            // A board whose config no longer exists keeps its last drawn content.
            if (board == null) continue;

            // Example: with an interval of 20, a board redraws on global ticks 20, 40, 60 and so
            // on. An interval of 1 redraws every tick.
            if (globalTick % board.getUpdateInterval() != 0) continue;

            ScoreboardEngine.updateBoard(playerBoard, board, animationManager);
        }
    }

    // Priority: forced board, permission board for this world, world board, default board, configured default.
    public BoardConfig getBoardForPlayer(Player player) {
        ConfigManager config = plugin.getConfigManager();
        UUID uuid = player.getUniqueId();
        String world = player.getWorld().getName();

        if (forcedBoards.containsKey(uuid)) {
            BoardConfig forced = config.getBoard(forcedBoards.get(uuid));
            if (forced != null) return forced;
        }

        BoardConfig permissionBoard = null;
        BoardConfig worldBoard = null;
        BoardConfig defaultBoard = null;

        // Boards whose permission the player lacks are skipped. A permission board counts only if
        // its world list contains the current world, and later matches replace earlier ones. A
        // world-only board is recorded only while no permission board has been found. A permission
        // board with an empty world list never matches here, but it can still be kept as the first
        // default-flagged board.
        for (BoardConfig board : config.getAllBoards().values()) {
            if (!board.getPermission().isEmpty() && !player.hasPermission(board.getPermission())) {
                continue;
            }

            boolean isWorldRestricted = !board.getWorlds().isEmpty();
            boolean matchesWorld = board.getWorlds().contains(world);

            if (!board.getPermission().isEmpty() && matchesWorld) {
                permissionBoard = board;
            } else if (isWorldRestricted && matchesWorld && permissionBoard == null) {
                worldBoard = board;
            }

            if (board.isDefaultBoard() && defaultBoard == null) {
                defaultBoard = board;
            }
        }

        if (permissionBoard != null) return permissionBoard;
        if (worldBoard != null) return worldBoard;
        if (defaultBoard != null) return defaultBoard;

        // When nothing matched, the default named in config is used, unless its permission is
        // missing. A null result makes setupPlayer remove the board.
        BoardConfig configured = config.getBoard(config.getDefaultBoard());
        if (configured != null && !configured.getPermission().isEmpty()
                && !player.hasPermission(configured.getPermission())) {
            return null;
        }
        return configured;
    }

    /**
     * Dropping the entry first forces a rebuild even if the same id is already shown. An unknown
     * id is still stored, but getBoardForPlayer ignores it and falls back to the normal choice.
     */
    public void forceBoard(Player player, String boardId) {
        forcedBoards.put(player.getUniqueId(), boardId);
        playerBoards.remove(player.getUniqueId());
        setupPlayer(player);
    }

    /**
     * Drops the forced id and rebuilds with the normal board choice.
     */
    public void clearForcedBoard(Player player) {
        forcedBoards.remove(player.getUniqueId());
        playerBoards.remove(player.getUniqueId());
        setupPlayer(player);
    }

    /**
     * Returns a copy, so callers cannot change the live map.
     */
    public Map<UUID, String> getForcedBoards() {
        return new HashMap<>(forcedBoards);
    }

    /**
     * Adds to the current forced ids instead of replacing them. Boards already shown are not
     * rebuilt.
     */
    public void restoreForcedBoards(Map<UUID, String> forced) {
        this.forcedBoards.putAll(forced);
    }

    public void togglePlayer(Player player) {
        PlayerToggleStorage storage = plugin.getToggleStorage();
        UUID uuid = player.getUniqueId();
        // disabled holds the old value. False means the player just turned the board off, so it is
        // removed. True means it was just turned back on, so it is set up again.
        boolean disabled = storage.isDisabled(uuid);
        storage.setDisabled(uuid, !disabled);
        storage.save();

        if (!disabled) {
            ScoreboardEngine.removeBoard(player);
            playerBoards.remove(uuid);
        } else {
            setupPlayer(player);
        }
    }

    public boolean isEnabled(Player player) {
        return !plugin.getToggleStorage().isDisabled(player.getUniqueId());
    }

    /**
     * Reads the first value of the "vanished" metadata as a boolean. No metadata counts as not
     * vanished.
     */
    private boolean isVanished(Player player) {
        return player.hasMetadata("vanished") &&
               !player.getMetadata("vanished").isEmpty() &&
               player.getMetadata("vanished").get(0).asBoolean();
    }
}
