/*
 * Reads AFK settings from the config once, at construction, converting seconds to milliseconds,
 * and serves them to the per-player timers and the broadcasts. Kick timeouts are stored per rank
 * key and resolved against a player's permissions on each request. The inner AfkOptions holds one
 * player's changing state: the last seen look direction and the time of last activity. Config
 * changes made after construction are not seen by this instance.
 */
package me.sollatia.antiafk.objects;

import java.util.HashMap;
import java.util.Map;

import me.sollatia.antiafk.Main;

import org.bukkit.entity.Player;

public class AfkManager {

    private boolean enabled, kickEnabled;
    private long afkLength;
    private String afkOnMessage, afkOffMessage, kickMessage;
    private Map<String, Long> kickLengthMap;

    public AfkManager(Main plugin){
        this.enabled = plugin.getConfig().getBoolean("afk-manager.enabled");
        this.afkLength = plugin.getConfig().getLong("afk-manager.afk-length") * 1000;
        this.afkOnMessage = plugin.getConfig().getString("afk-manager.afk-on-message");
        this.afkOffMessage = plugin.getConfig().getString("afk-manager.afk-off-message");
        this.kickEnabled = plugin.getConfig().getBoolean("afk-manager.auto-kick.enabled");
        this.kickMessage = plugin.getConfig().getString("afk-manager.auto-kick.message");

        kickLengthMap = new HashMap<String, Long>();

        // getKeys(false) yields only the direct children, such as default, rank1 and rank2 from
        // the written defaults, and each value is stored in milliseconds.
        for(String rank : plugin.getConfig().getConfigurationSection("afk-manager.auto-kick.afk-length").getKeys(false)){
            kickLengthMap.put(rank, plugin.getConfig().getLong("afk-manager.auto-kick.afk-length." + rank) * 1000);
        }
    }

    public long getKickLength(Player player){
        // Stays -1 when the player holds no core.afk.kick.<rank> permission, and the PluginPlayer
        // timer treats that as no kick. Otherwise the largest match wins: holding default (60000)
        // and rank2 (3600000) gives 3600000.
        long longestLength = -1;

        for(String rank : kickLengthMap.keySet()){
            if(player.hasPermission("core.afk.kick." + rank)){
                long length = kickLengthMap.get(rank);

                if(length > longestLength){
                    longestLength = length;
                }
            }
        }

        return longestLength;
    }

    public AfkOptions registerAfkOption(Player player){
        return new AfkOptions(player.hasPermission("core.afk.kick-bypass"), getKickLength(player));
    }

    public boolean isEnabled(){
        return this.enabled;
    }

    public boolean isKickEnabled(){
        return this.kickEnabled;
    }

    public long getAfkLength(){
        return this.afkLength;
    }

    public String getAfkOnMessage(Player player){
        // Every occurrence of both placeholders is replaced, while the '&' colour codes are left
        // for translateColors at send time.
        return afkOnMessage.replace("{display-name}", player.getDisplayName()).replace("{name}", player.getName());
    }

    public String getAfkOffMessage(Player player){
        return afkOffMessage.replace("{display-name}", player.getDisplayName()).replace("{name}", player.getName());
    }

    public String getKickMessage(){
        return this.kickMessage;
    }

    public class AfkOptions {

        private float pitch, yaw;
        private long lastMovement;
        private boolean bypassKick;
        private long kickLength;

        public AfkOptions(boolean bypassKick, long kickLength){
            this.bypassKick = bypassKick;
            this.kickLength = kickLength;
            // Starting the clock at creation gives a newly tracked player the full timeout before
            // auto-AFK or a kick.
            this.lastMovement = System.currentTimeMillis();
        }

        public float getPitch(){
            return this.pitch;
        }

        public void setPitch(float pitch){
            this.pitch = pitch;
        }

        public float getYaw(){
            return this.yaw;
        }

        public void setYaw(float yaw){
            this.yaw = yaw;
        }

        public long getLastMovement(){
            return this.lastMovement;
        }

        public void setLastMovement(long lastMovement){
            this.lastMovement = lastMovement;
        }

        public boolean canBypassKick(){
            return this.bypassKick;
        }

        public long getKickLength(){
            return this.kickLength;
        }

    }

}
