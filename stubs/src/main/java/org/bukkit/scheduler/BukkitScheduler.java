package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the server API's BukkitScheduler: repeating tasks counted in the server's ticks.
 */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period){
        // Ignores the plug-in; Bukkit ties tasks to it.
        BukkitTask task = new BukkitTask(runnable, delay, period);
        this.tasks.add(task);
        return task;
    }

    /**
     * One server tick; a task may cancel tasks, or schedule new ones, while it runs.
     */
    public void tick(){
        for(BukkitTask task : new ArrayList<BukkitTask>(this.tasks)){
            task.tick();
        }
        this.tasks.removeIf(BukkitTask::isCancelled);
    }
}
