// Stand-in for org.bukkit.event.Event: something the server fires to the listeners.
package org.bukkit.event;

public abstract class Event {
}
