package me.sollatia.antiafk.events;

import me.sollatia.antiafk.Main;
import me.sollatia.antiafk.objects.PluginPlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps the player map in step with who is online: a joining player gets a PluginPlayer, a leaving
 * one has its task cancelled and is taken out.
 */
public class JoinQuitEvents implements Listener {

    private Main plugin;

    public JoinQuitEvents(Main plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void join(PlayerJoinEvent e){
        // Keyed by UUID, so every lookup of a player's entry must go through getUniqueId.
        plugin.getPlayerMap().put(e.getPlayer().getUniqueId(), new PluginPlayer(e.getPlayer(), plugin));
    }

    @EventHandler
    public void quit(PlayerQuitEvent e){
        // remove hands back the entry it takes out, so the task cancelled belongs to the
        // PluginPlayer the map held.
        PluginPlayer pluginPlayer = plugin.getPlayerMap().remove(e.getPlayer().getUniqueId());
        pluginPlayer.disablePlayer();
    }

}
