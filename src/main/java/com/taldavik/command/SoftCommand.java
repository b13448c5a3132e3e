/*
 * Runs the /taldavik subcommands. The first argument picks reload, toggle, on, off or change,
 * ignoring case. No argument, "help" or an unknown name prints the help lines. Player-only
 * subcommands first resolve the sender through requirePlayer and then check a permission. on and
 * off write the player's choice to toggle storage and save it before changing the live board.
 * change either forces a configured board or clears the override. Every reply text comes from
 * MessageManager keys.
 */
package com.taldavik.command;

import com.taldavik.TaldaVik;
import com.taldavik.config.MessageManager;
import com.taldavik.scoreboard.BoardConfig;
import com.taldavik.scoreboard.ScoreboardEngine;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the /taldavik subcommands. It returns true on every path, so Bukkit never prints
 * the plugin.yml usage text.
 */
public class SoftCommand implements CommandExecutor {

    private final TaldaVik plugin;

    public SoftCommand(TaldaVik plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessageManager msg = plugin.getMessageManager();

        // Testing args.length first keeps args[0] from being read on an empty array.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(sender);
            return true;
        }

        switch (args[0].toLowerCase()) {

            case "reload" -> {
                // reload is the only subcommand that does not need a player sender, so the console
                // can use it.
                if (!sender.hasPermission("taldavik.reload")) {
                    sender.sendMessage(msg.get("no-permission"));
                    return true;
                }
                plugin.reload();
                sender.sendMessage(msg.get("reload-success"));
            }

            case "toggle" -> {
                Player player = requirePlayer(sender, msg);
                // requirePlayer has already told the sender why, so this just ends the command.
                if (player == null) return true;
                if (!player.hasPermission("taldavik.toggle")) {
                    sender.sendMessage(msg.get("no-permission"));
                    return true;
                }
                plugin.getPlayerScoreboardManager().togglePlayer(player);
                // The state is read back from the manager after toggling, so the reply matches
                // what the manager now holds.
                boolean nowEnabled = plugin.getPlayerScoreboardManager().isEnabled(player);
                sender.sendMessage(nowEnabled
                        ? msg.get("scoreboard-enabled")
                        : msg.get("scoreboard-disabled"));
            }

            case "on" -> {
                Player player = requirePlayer(sender, msg);
                if (player == null) return true;
                if (!player.hasPermission("taldavik.toggle")) {
                    sender.sendMessage(msg.get("no-permission"));
                    return true;
                }
                // Persist the enabled state
                plugin.getToggleStorage().setDisabled(player.getUniqueId(), false);
                // Saving right away keeps the choice on disk even if the server stops without a
                // clean onDisable.
                plugin.getToggleStorage().save();
                // Re-enable and show immediately
                plugin.getPlayerScoreboardManager().setupPlayer(player);
                sender.sendMessage(msg.get("scoreboard-enabled"));
            }

            case "off" -> {
                Player player = requirePlayer(sender, msg);
                if (player == null) return true;
                if (!player.hasPermission("taldavik.toggle")) {
                    sender.sendMessage(msg.get("no-permission"));
                    return true;
                }
                // Persist the disabled state
                plugin.getToggleStorage().setDisabled(player.getUniqueId(), true);
                plugin.getToggleStorage().save();
                // Disable and remove board immediately
                plugin.getPlayerScoreboardManager().onQuit(player);
                ScoreboardEngine.removeBoard(player);
                sender.sendMessage(msg.get("scoreboard-disabled"));
            }

            case "change" -> {
                Player player = requirePlayer(sender, msg);
                if (player == null) return true;
                if (!player.hasPermission("taldavik.change")) {
                    sender.sendMessage(msg.get("no-permission"));
                    return true;
                }

                // Reaching here means args[0] was "change", so args[1] is only read once this
                // length check passes.
                if (args.length < 2) {
                    sender.sendMessage(msg.get("usage-change"));
                    return true;
                }

                // "normal" matches in any case, but the board lookup below uses the exact key:
                // "Normal" clears the override, while "Lobby" does not find a board stored as
                // "lobby".
                String boardName = args[1];

                // "normal" clears the forced override
                if (boardName.equalsIgnoreCase("normal")) {
                    plugin.getPlayerScoreboardManager().clearForcedBoard(player);
                    sender.sendMessage(msg.get("board-normal"));
                    return true;
                }

                BoardConfig board = plugin.getConfigManager().getBoard(boardName);
                if (board == null) {
                    // The typed name, not a config name, fills {board} here.
                    sender.sendMessage(msg.get("board-not-found", "{board}", boardName));
                    return true;
                }

                plugin.getPlayerScoreboardManager().forceBoard(player, boardName);
                // The reply fills {board} with the board's configured display name, which can
                // differ from the key the player typed.
                sender.sendMessage(msg.get("board-changed", "{board}", board.getName()));
            }

            default -> sendHelp(sender);
        }

        return true;
    }

    /**
     * Returns the sender cast to Player, or null after sending the players-only message.
     */
    private Player requirePlayer(CommandSender sender, MessageManager msg) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(msg.get("players-only"));
            return null;
        }
        return (Player) sender;
    }

    /**
     * Sends the help keys in this fixed order; a key missing from messages.yml is shown as its own
     * name, because MessageManager falls back to the key.
     */
    private void sendHelp(CommandSender sender) {
        MessageManager msg = plugin.getMessageManager();
        sender.sendMessage(msg.get("help-header"));
        sender.sendMessage(msg.get("help-title"));
        sender.sendMessage(msg.get("help-divider"));
        sender.sendMessage(msg.get("help-reload"));
        sender.sendMessage(msg.get("help-toggle"));
        sender.sendMessage(msg.get("help-on"));
        sender.sendMessage(msg.get("help-off"));
        sender.sendMessage(msg.get("help-change"));
        sender.sendMessage(msg.get("help-footer"));
    }
}
