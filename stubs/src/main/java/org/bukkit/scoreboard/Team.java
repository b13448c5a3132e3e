// Stand-in for org.bukkit.scoreboard.Team: entries shown with the team's prefix and suffix.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {

    private final Set<String> entries = new HashSet<>();
    private String prefix = "";
    private String suffix = "";

    /**
     * The entry stays in any other team it is in, unlike Bukkit, which moves it.
     */
    public void addEntry(String entry) { entries.add(entry); }
    public boolean hasEntry(String entry) { return entries.contains(entry); }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
}
