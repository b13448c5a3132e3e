/*
 * A repeating Bukkit task that calls the manager's tick on each run. The manager's start schedules
 * it and stop cancels it.
 */
package com.taldavik.scoreboard;

import org.bukkit.scheduler.BukkitRunnable;

public class UpdateTask extends BukkitRunnable {

    private final PlayerScoreboardManager manager;

    public UpdateTask(PlayerScoreboardManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.tick();
    }
}
