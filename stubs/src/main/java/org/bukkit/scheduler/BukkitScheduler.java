// Stand-in for the Bukkit API, which no registry here serves: runs tasks on the server thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server thread after the given number of ticks of 50 ms. */
    void runTaskLater(Plugin plugin, Runnable task, long delayTicks);
}
