/*
 * Ties one online Player to AFK tracking through a repeating task that compares the player's pitch
 * and yaw with the last values seen. If the direction is unchanged, idle time builds toward
 * auto-AFK and an auto-kick; any change clears AFK and restarts the clock. setAfk is where the
 * flag changes and where messages reach everyone.
 */
package me.sollatia.antiafk.objects;

import me.sollatia.antiafk.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PluginPlayer {

    private Main plugin;
    private Player player;
    private BukkitTask afkTask;
    private AfkManager.AfkOptions afkOptions;
    private boolean afk;

    public PluginPlayer(Player player, Main plugin){
        this.player = player;
        this.plugin = plugin;

        registerAfkOptions();
    }

    public void disablePlayer(){
        afkTask.cancel();
    }

    private void registerAfkOptions(){
        this.afkOptions = plugin.getAfkManager().registerAfkOption(getPlayer());

        // Runs every 20 ticks, about once a second at the normal tick rate. Only head rotation
        // counts as movement, so walking without turning counts as idle.
        afkTask = plugin.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
            @Override
            public void run() {
                if(!plugin.getAfkManager().isEnabled()){
                    return;
                }

                float newPitch = getPlayer().getLocation().getPitch();
                float newYaw = getPlayer().getLocation().getYaw();

                if(newPitch == afkOptions.getPitch() && newYaw == afkOptions.getYaw()){
                    // With the default 300 s, a player holding core.afk.auto whose direction has
                    // not changed for 300000 ms is marked AFK. The isAfk check stops the
                    // announcement from repeating on every run.
                    if((System.currentTimeMillis() - afkOptions.getLastMovement()) >= plugin.getAfkManager().getAfkLength() && !isAfk() && getPlayer().hasPermission("core.afk.auto")){
                        setAfk(true, true);
                    }

                    if(plugin.getAfkManager().isKickEnabled() && !getPlayer().hasPermission("core.afk.kick-bypass")){
                        // The kick bypass and the kick length are read live on each run rather
                        // than from the cached AfkOptions.
                        long kickLength = plugin.getAfkManager().getKickLength(getPlayer());

                        if(kickLength >= 0){
                            if(System.currentTimeMillis() - afkOptions.getLastMovement() >= kickLength){
                                getPlayer().kickPlayer(plugin.translateColors(plugin.getAfkManager().getKickMessage()));
                                return;
                            }
                        }
                    }
                } else {
                    if(isAfk()){
                        setAfk(false, true);
                    }

                    afkOptions.setLastMovement(System.currentTimeMillis());
                    // Stored pitch and yaw start at 0, so the first run normally lands here and
                    // records the real direction.
                    afkOptions.setPitch(newPitch);
                    afkOptions.setYaw(newYaw);
                }
            }
        }, 20, 20);
    }

    public Player getPlayer(){
        return this.player;
    }

    public AfkManager.AfkOptions getAfkOptions(){
        return this.afkOptions;
    }

    public boolean isAfk(){
        return this.afk;
    }

    public void setAfk(boolean afk, boolean announce){
        if(announce){
            if(afk){
                plugin.sendMessageToPlayers(plugin.getAfkManager().getAfkOnMessage(getPlayer()), null);
            } else {
                plugin.sendMessageToPlayers(plugin.getAfkManager().getAfkOffMessage(getPlayer()), null);
                // Only an announced clear restarts the idle clock.
                afkOptions.setLastMovement(System.currentTimeMillis());
            }
        }

        this.afk = afk;
    }
}
