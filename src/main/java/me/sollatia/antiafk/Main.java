/*
 * Bootstraps the plugin: optionally writes default settings into the config, registers listeners
 * and the /afk command, builds the shared AfkManager, then wraps each already-online player in a
 * PluginPlayer keyed by UUID. Other classes reach the manager, the player map, the prefix and the
 * colour and broadcast helpers through this instance. On disable, each tracked player's repeating
 * task is cancelled.
 */
package me.sollatia.antiafk;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import me.sollatia.antiafk.commands.AfkCMD;
import me.sollatia.antiafk.events.AntiAfkEvents;
import me.sollatia.antiafk.events.JoinQuitEvents;
import me.sollatia.antiafk.objects.AfkManager;
import me.sollatia.antiafk.objects.PluginPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private Main plugin;
    private Random random;

    private AfkManager afkManager;

    private Map<UUID, PluginPlayer> playerMap;

    public void onDisable(){
        // Each PluginPlayer owns a repeating scheduler task, and cancelling it here stops the idle
        // checks for that player.
        for(PluginPlayer pluginPlayer : playerMap.values()) {
            pluginPlayer.disablePlayer();
        }
    }

    public void onEnable(){
        this.plugin = this;
        this.random = new Random();

        registerConfig();
        registerEvents();
        registerComands();
        // Must run before registerPlayers, since the PluginPlayer constructor calls getAfkManager
        // to build its options and timer.
        registerManagers();
        registerPlayers();
    }

    private void registerConfig(){
        // Defaults are written when the key is absent, as on a first start, or set to true. The
        // key is then flipped to false so later starts keep the administrator's edits.
        if(plugin.getConfig().get("restore-defaults") == null || plugin.getConfig().getBoolean("restore-defaults")) {
            plugin.getConfig().set("restore-defaults", false);
            plugin.getConfig().set("config-version", 1);

            //Default Options
            plugin.getConfig().set("prefix", "&8(&9AntiAFK&8) &r");

            //Afk Manager
            plugin.getConfig().set("afk-manager.enabled", true);
            // Given in seconds; AfkManager multiplies by 1000, so 300 becomes 300000 ms without
            // looking around before auto-AFK.
            plugin.getConfig().set("afk-manager.afk-length", 300);
            plugin.getConfig().set("afk-manager.afk-on-message", "&7* {display-name} &7is now AFK.");
            plugin.getConfig().set("afk-manager.afk-off-message", "&7* {display-name} &7is no longer AFK.");

            //Afk Manager Auto-Kick
            plugin.getConfig().set("afk-manager.auto-kick.enabled", true);
            plugin.getConfig().set("afk-manager.auto-kick.message", "&f&lKicked &8» &7You were kicked for being AFK for too long!");
            // Each key under afk-length becomes a rank matched against the permission
            // core.afk.kick.<key>, in seconds. A player holding several ranks gets the longest:
            // default plus rank1 gives 1800 s.
            plugin.getConfig().set("afk-manager.auto-kick.afk-length.default", 60);
            plugin.getConfig().set("afk-manager.auto-kick.afk-length.rank1", 1800);
            plugin.getConfig().set("afk-manager.auto-kick.afk-length.rank2", 3600);

            plugin.saveConfig();
        }

        plugin.saveConfig();
    }

    private void registerEvents(){
        PluginManager pm = plugin.getServer().getPluginManager();
        pm.registerEvents(new AntiAfkEvents(plugin), plugin);
        pm.registerEvents(new JoinQuitEvents(plugin), plugin);
    }

    private void registerComands(){
        plugin.getCommand("afk").setExecutor(new AfkCMD(plugin));
    }

    private void registerManagers(){
        this.afkManager = new AfkManager(plugin);
    }

    public AfkManager getAfkManager(){
        return this.afkManager;
    }

    private void registerPlayers(){
        playerMap = new HashMap<UUID, PluginPlayer>();

        // Only players online at enable time are added here. Lookups by Player or by UUID reach
        // the same entry.
        for(Player player : Bukkit.getOnlinePlayers()){
            PluginPlayer pluginPlayer = new PluginPlayer(player, plugin);
            playerMap.put(player.getUniqueId(), pluginPlayer);
        }
    }

    public void sendMessageToPlayers(String message, String permission){
        for(Player player : Bukkit.getOnlinePlayers()){
            // A null permission broadcasts to every online player; otherwise players lacking the
            // permission are skipped.
            if(permission != null && !player.hasPermission(permission)){
                continue;
            }

            player.sendMessage(plugin.translateColors(message));
        }
    }

    public PluginPlayer getPluginPlayer(Player player){
        return getPluginPlayer(player.getUniqueId());
    }

    /**
     * Returns null for a UUID with no entry.
     */
    public PluginPlayer getPluginPlayer(UUID uuid){
        return getPlayerMap().get(uuid);
    }

    public Map<UUID, PluginPlayer> getPlayerMap(){
        return this.playerMap;
    }

    public void sendNoPermissionMessage(CommandSender sender){
        sender.sendMessage(plugin.translateColors(plugin.getPrefix() + plugin.getNoPermissionMessage()));
    }

    public String getNoPermissionMessage(){
        return "&cYou do not have permission to use this command!";
    }

    public String getPrefix(){
        return plugin.getConfig().getString("prefix");
    }

    public String translateColors(String message){
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public Random getRandom(){
        return this.random;
    }

}
