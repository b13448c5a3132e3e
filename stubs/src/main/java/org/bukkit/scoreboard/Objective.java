// Stand-in for org.bukkit.scoreboard.Objective: a titled list of scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Objective {

    private final Map<String, Score> scores = new LinkedHashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    public Objective(String name) {
        this.displayName = name;
    }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public DisplaySlot getDisplaySlot() { return displaySlot; }
    /**
     * Unlike Bukkit, any other objective already in that slot keeps it here.
     */
    public void setDisplaySlot(DisplaySlot displaySlot) { this.displaySlot = displaySlot; }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, key -> new Score());
    }

    Set<String> getScoredEntries() {
        return scores.keySet();
    }
}
