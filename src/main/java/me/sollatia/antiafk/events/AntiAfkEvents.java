/*
 * Treats chatting and running commands as activity: either one clears AFK status with a broadcast
 * and restarts the player's idle clock.
 */
package me.sollatia.antiafk.events;

import me.sollatia.antiafk.Main;
import me.sollatia.antiafk.objects.PluginPlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class AntiAfkEvents implements Listener {

    private Main plugin;

    public AntiAfkEvents(Main plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void chat(AsyncPlayerChatEvent e){
        PluginPlayer pluginPlayer = plugin.getPluginPlayer(e.getPlayer());

        if(pluginPlayer.isAfk()){
            pluginPlayer.setAfk(false, true);
        }

        // Stamping the current time restarts both the auto-AFK countdown and the auto-kick
        // countdown that the PluginPlayer timer checks.
        pluginPlayer.getAfkOptions().setLastMovement(System.currentTimeMillis());
    }

    @EventHandler
    public void command(PlayerCommandPreprocessEvent e){
        // Skipped so that /afk toggles from the real state; clearing AFK here first would make the
        // command set it again.
        if(e.getMessage().toLowerCase().startsWith("/afk")){
            return;
        }

        PluginPlayer pluginPlayer = plugin.getPluginPlayer(e.getPlayer());

        if(pluginPlayer.isAfk()){
            pluginPlayer.setAfk(false, true);
        }

        pluginPlayer.getAfkOptions().setLastMovement(System.currentTimeMillis());
    }

}
