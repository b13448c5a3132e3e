// Stand-in for org.bukkit.scoreboard.Scoreboard: objectives and teams that a client is shown.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {

    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective objective = new Objective(name);
        objectives.put(name, objective);
        return objective;
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team team = new Team();
        teams.put(name, team);
        return team;
    }

    public Team getTeam(String name) { return teams.get(name); }

    public Objective getObjective(DisplaySlot slot) {
        // Two objectives may both hold a slot here, and the first registered one is returned,
        // while in Bukkit setting a slot takes it from the objective that had it.
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    public Team getEntryTeam(String entry) {
        return teams.values().stream().filter(t -> t.hasEntry(entry)).findFirst().orElse(null);
    }

    /** Every entry that has a score. */
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        objectives.values().forEach(o -> entries.addAll(o.getScoredEntries()));
        return entries;
    }
}
