// Stand-in for org.bukkit.scheduler.BukkitRunnable: a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitScheduler.Task task;

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().schedule(this, delay, Math.max(1, period));
    }

    public void cancel() {
        if (task == null) throw new IllegalStateException("Not scheduled yet");
        task.cancelled = true;
    }
}
