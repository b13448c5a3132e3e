/*
 * Holds the settings of one scoreboard: its id and display name, the animated title frames and
 * their speed, the body lines, the redraw interval, a required permission, allowed worlds, and
 * flags for default and hidden. The two shorter constructors delegate to the full one with the
 * name set to the id. The four-argument form also supplies a 20-tick interval, an empty
 * permission, an empty world list and both flags false.
 */
package com.taldavik.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class BoardConfig {

    private final String id;
    private final String name;
    private final List<String> titleFrames;
    /**
     * Number of redraws each title frame stays before the next one shows. It counts redraws, not
     * server ticks.
     */
    private final int titleSpeed;
    private final List<String> lines;
    /**
     * Ticks between redraws. The manager redraws when its tick count is a multiple of this, so
     * zero would make that modulus throw.
     */
    private final int updateInterval;
    /**
     * An empty string means no permission is required to see the board.
     */
    private final String permission;
    /**
     * An empty list means the board is not restricted to any world.
     */
    private final List<String> worlds;
    /**
     * Marks the board as a fallback when no permission or world board matches the player.
     */
    private final boolean defaultBoard;
    private final boolean hidden;

    public BoardConfig(String id, List<String> titleFrames, int titleSpeed, List<String> lines) {
        this(id, id, titleFrames, titleSpeed, lines, 20, "", new ArrayList<>(), false, false);
    }

    public BoardConfig(String id, List<String> titleFrames, int titleSpeed, List<String> lines,
            int updateInterval, String permission, List<String> worlds, boolean defaultBoard, boolean hidden) {
        this(id, id, titleFrames, titleSpeed, lines, updateInterval, permission, worlds, defaultBoard, hidden);
    }

    public BoardConfig(String id, String name, List<String> titleFrames, int titleSpeed, List<String> lines,
            int updateInterval, String permission, List<String> worlds, boolean defaultBoard, boolean hidden) {
        this.id = id;
        this.name = name;
        this.titleFrames = titleFrames;
        this.titleSpeed = titleSpeed;
        this.lines = lines;
        this.updateInterval = updateInterval;
        this.permission = permission;
        this.worlds = worlds;
        this.defaultBoard = defaultBoard;
        this.hidden = hidden;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public List<String> getTitleFrames() { return titleFrames; }
    public int getTitleSpeed() { return titleSpeed; }
    public List<String> getLines() { return lines; }
    public int getUpdateInterval() { return updateInterval; }
    public String getPermission() { return permission; }
    public List<String> getWorlds() { return worlds; }
    public boolean isDefaultBoard() { return defaultBoard; }
    public boolean isHidden() { return hidden; }
}
