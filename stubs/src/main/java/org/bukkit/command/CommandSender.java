// Stand-in for org.bukkit.command.CommandSender: the console, or a player (see Player).
package org.bukkit.command;

public class CommandSender {

    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /** The stand-in server prints every message, tagged with whom it was sent to. */
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /** The console has every permission. */
    public boolean hasPermission(String node) {
        return true;
    }
}
