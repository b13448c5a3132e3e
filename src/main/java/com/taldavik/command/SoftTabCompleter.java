/*
 * Supplies tab completions for /taldavik. The first argument is matched against the subcommand
 * names. The second argument of "change" offers "normal" followed by every board key in the config
 * cache. Any other position gets no suggestions. Matching is a prefix test that ignores case.
 */
package com.taldavik.command;

import com.taldavik.TaldaVik;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class SoftTabCompleter implements TabCompleter {

    private static final List<String> SUBCOMMANDS = Arrays.asList(
            "reload", "toggle", "on", "off", "change", "help"
    );

    private final TaldaVik plugin;

    public SoftTabCompleter(TaldaVik plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) {
            return filterPrefix(SUBCOMMANDS, args[0]);
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("change")) {
            List<String> boards = new ArrayList<>();
            boards.add("normal"); // always available as first option to clear override
            // Keys come from a LinkedHashMap, so boards are listed in the order they appear in
            // scoreboards.yml.
            boards.addAll(plugin.getConfigManager().getAllBoards().keySet());
            return filterPrefix(boards, args[1]);
        }

        return Collections.emptyList();
    }

    private List<String> filterPrefix(List<String> options, String prefix) {
        // An empty prefix returns the given list itself, unfiltered.
        if (prefix.isEmpty()) return options;
        List<String> result = new ArrayList<>();
        for (String option : options) {
            // Both sides are lower-cased, so "O" yields "on" and "off", and "ch" yields "change".
            if (option.toLowerCase().startsWith(prefix.toLowerCase())) {
                result.add(option);
            }
        }
        return result;
    }
}
