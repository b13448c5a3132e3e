/*
 * Holds one player's live sidebar: the scoreboard and objective shown, the team for each line, the
 * last title and line text sent, and the title animation position. Lombok generates getters for
 * every field and setters for the non-final ones, and the engine uses these to keep its cache and
 * frame counters.
 */
package com.taldavik.scoreboard;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

@Getter
@Setter
public class PlayerBoard {

    private final Player player;
    private final String boardId;
    private final Scoreboard scoreboard;
    private final Objective objective;
    private final List<Team> teams;
    private String cachedTitle;
    private String[] cachedLines;
    private int titleFrameIndex = 0;
    private int titleFrameCounter = 0;

    public PlayerBoard(Player player, String boardId, Scoreboard scoreboard, Objective objective) {
        this.player = player;
        this.boardId = boardId;
        this.scoreboard = scoreboard;
        this.objective = objective;
        this.teams = new ArrayList<>();
    }

    /**
     * Pads the list with nulls so a team can be stored at any index. For example, adding at index
     * 3 to an empty list fills indices 0 to 2 with null first.
     */
    public void addTeam(int index, Team team) {
        while (teams.size() <= index) {
            teams.add(null);
        }
        teams.set(index, team);
    }

    /**
     * Out-of-range indices return null instead of throwing.
     */
    public Team getTeam(int index) {
        return index >= 0 && index < teams.size() ? teams.get(index) : null;
    }
}
