package org.bukkit;

/**
 * Stand-in for the server API's Location: only the head rotation that the plug-in reads.
 */
public class Location {

    private final float pitch, yaw;

    /**
     * Takes pitch then yaw and no world or position, unlike Bukkit's constructor.
     */
    public Location(float pitch, float yaw){
        this.pitch = pitch;
        this.yaw = yaw;
    }

    public float getPitch(){
        return this.pitch;
    }

    public float getYaw(){
        return this.yaw;
    }
}
