package org.bukkit.scheduler;

/**
 * Stand-in for the server API's BukkitTask: a repeating task of the stand-in scheduler.
 */
public class BukkitTask {

    private final Runnable runnable;
    private final long period;
    private long wait;
    private boolean cancelled;

    BukkitTask(Runnable runnable, long delay, long period){
        this.runnable = runnable;
        this.wait = delay;
        this.period = period;
    }

    void tick(){
        if(!this.cancelled && --this.wait <= 0){
            this.wait = this.period;
            this.runnable.run();
        }
    }

    public boolean isCancelled(){
        return this.cancelled;
    }

    public void cancel(){
        this.cancelled = true;
    }
}
