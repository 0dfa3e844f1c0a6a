// Stand-in for the game server's API, not the real server: a task the server's scheduler runs.
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private Server server;
    private long wait;
    private long period;

    /** Runs after delay ticks, then every period ticks, until cancelled. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.server = plugin.getServer();
        this.wait = delay;
        this.period = period;
        server.schedule(this);
    }

    public void cancel() {
        // Unscheduled cancel does nothing; Bukkit throws IllegalStateException.
        if (server != null) server.cancel(this);
    }

    /** Called by the server once a tick. */
    public void tick() {
        if (--wait > 0) return;
        wait = period;
        run();
    }
}
