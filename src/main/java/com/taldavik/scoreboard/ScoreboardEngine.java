/*
 * Builds and redraws per-player sidebar scoreboards. createBoard makes a fresh scoreboard with one
 * team and one hidden score entry per line, up to 15. updateBoard sets the animated title and
 * writes each line's text into its team, sending only text that changed since the last draw. Text
 * passes through animation placeholders, then PlaceholderUtil, then ColorUtil. On legacy versions
 * it is cut to fit shorter limits.
 */
package com.taldavik.scoreboard;

import com.taldavik.manager.AnimationManager;
import com.taldavik.util.ColorUtil;
import com.taldavik.util.PlaceholderUtil;
import com.taldavik.util.VersionUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class ScoreboardEngine {

    /**
     * Equals the number of ENTRIES, so a line index never goes past that array.
     */
    private static final int MAX_LINES = 15;
    // Invisible, unique score entries; each line's text lives in its team prefix/suffix.
    private static final String[] ENTRIES = {
            "§0§r", "§1§r", "§2§r", "§3§r", "§4§r",
            "§5§r", "§6§r", "§7§r", "§8§r", "§9§r",
            "§a§r", "§b§r", "§c§r", "§d§r", "§e§r"
    };

    private ScoreboardEngine() {
    }

    public static PlayerBoard createBoard(Player player, BoardConfig config) {
        Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
        // Every board can reuse this objective name because each player gets a new scoreboard.
        Objective obj = sb.registerNewObjective("softboard", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);

        int lineCount = Math.min(config.getLines().size(), MAX_LINES);
        for (int i = 0; i < lineCount; i++) {
            Team team = sb.registerNewTeam("sbl_" + i);
            String entry = ENTRIES[i];
            team.addEntry(entry);
            // Scores count down from the line count, so the first configured line has the highest
            // score and shows at the top. With 3 lines the scores are 3, 2, 1.
            obj.getScore(entry).setScore(lineCount - i);
        }

        PlayerBoard pb = new PlayerBoard(player, config.getId(), sb, obj);
        // The cache starts as nulls, so the first update sends every line.
        pb.setCachedLines(new String[lineCount]);
        for (int i = 0; i < lineCount; i++) {
            pb.addTeam(i, sb.getTeam("sbl_" + i));
        }

        return pb;
    }

    public static void updateBoard(PlayerBoard pb, BoardConfig config, AnimationManager animManager) {
        updateTitle(pb, config, animManager);
        updateLines(pb, config, animManager);
    }

    private static void updateTitle(PlayerBoard pb, BoardConfig config, AnimationManager animManager) {
        List<String> frames = config.getTitleFrames();
        if (frames.isEmpty()) return;

        // The frame index advances once every titleSpeed redraws. With speed 3, redraws 1 and 2
        // keep frame 0 and redraw 3 switches to frame 1. A speed of 1 or less advances on every
        // redraw.
        int nextCounter = pb.getTitleFrameCounter() + 1;
        if (nextCounter >= config.getTitleSpeed()) {
            pb.setTitleFrameCounter(0);
            pb.setTitleFrameIndex((pb.getTitleFrameIndex() + 1) % frames.size());
        } else {
            pb.setTitleFrameCounter(nextCounter);
        }

        String rawTitle = frames.get(pb.getTitleFrameIndex());
        String title = ColorUtil.colorize(processText(pb.getPlayer(), rawTitle, animManager));
        // On legacy versions the title is cut to 32 characters.
        if (VersionUtil.isLegacy() && title.length() > 32) {
            title = title.substring(0, 32);
        }

        // The display name is sent only when the text differs from the last one sent.
        if (!title.equals(pb.getCachedTitle())) {
            pb.getObjective().setDisplayName(title);
            pb.setCachedTitle(title);
        }
    }

    private static void updateLines(PlayerBoard pb, BoardConfig config, AnimationManager animManager) {
        List<String> lines = config.getLines();
        int lineCount = Math.min(lines.size(), MAX_LINES);
        String[] cached = pb.getCachedLines();

        for (int i = 0; i < lineCount; i++) {
            String raw = lines.get(i);
            String line = ColorUtil.colorize(processText(pb.getPlayer(), raw, animManager));

            // Unchanged lines are skipped. The cache is written only after a team was updated, so
            // a line without a team is tried again on the next redraw.
            if (cached.length > i && line.equals(cached[i])) {
                continue;
            }

            Team team = pb.getTeam(i);
            if (team != null) {
                // Legacy versions split the text across prefix and suffix. Newer ones put all of
                // it in the prefix and clear the suffix.
                if (VersionUtil.isLegacy()) {
                    String[] split = splitForLegacy(line);
                    team.setPrefix(split[0]);
                    team.setSuffix(split[1]);
                } else {
                    team.setPrefix(line);
                    team.setSuffix("");
                }
                if (cached.length > i) {
                    cached[i] = line;
                }
            }
        }
    }

    /**
     * Animation placeholders are resolved before PlaceholderUtil sees the text.
     */
    private static String processText(Player player, String text, AnimationManager animManager) {
        text = animManager.resolve(text);
        return PlaceholderUtil.parse(player, text);
    }

    // Legacy clients limit team prefix and suffix to 16 characters each.
    private static String[] splitForLegacy(String text) {
        if (text.length() <= 16) {
            return new String[]{text, ""};
        }

        // A colour code is § followed by one character. If the 16th character is §, the split
        // moves back one so the pair stays together. Example: a 20-character line with § at index
        // 15 gets a 15-character prefix.
        int splitAt = 16;
        if (splitAt > 0 && text.charAt(splitAt - 1) == '§') {
            splitAt = 15;
        }

        String prefix = text.substring(0, splitAt);
        // Colours active at the end of the prefix are repeated at the start of the suffix, so the
        // rest of the line keeps its formatting.
        String lastColors = ChatColor.getLastColors(prefix);
        String suffix = lastColors + text.substring(splitAt);

        if (suffix.length() > 16) {
            // The repeated colours count toward the suffix's 16 characters, so text beyond that is
            // dropped.
            suffix = suffix.substring(0, 16);
        }

        return new String[]{prefix, suffix};
    }

    /**
     * Shows the server's main scoreboard again. Any error while doing so is ignored.
     */
    public static void removeBoard(Player player) {
        try {
            player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        } catch (Throwable ignored) {
        }
    }
}
