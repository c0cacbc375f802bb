/*
 * Handles /afk by toggling the AFK flag on a PluginPlayer. With no arguments it toggles the
 * sender, with a resolvable player name it toggles that player, and with only a silent flag it
 * toggles the sender without a broadcast. The permission core.afk gates the whole command,
 * core.afk.others gates toggling a named player, and core.afk.silent gates the bare silent form.
 */
package me.sollatia.antiafk.commands;

import me.sollatia.antiafk.Main;
import me.sollatia.antiafk.objects.PluginPlayer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AfkCMD implements CommandExecutor {

    private Main plugin;

    public AfkCMD(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(!sender.hasPermission("core.afk")){
            plugin.sendNoPermissionMessage(sender);
            return true;
        }

        boolean isPlayer = sender instanceof Player;
        if(args.length == 0){
            // Console senders have no PluginPlayer, so the self-toggle forms reject them.
            if(!isPlayer){
                sender.sendMessage(plugin.translateColors(plugin.getPrefix() + "&7You must be a player to use this!"));
                return true;
            }

            PluginPlayer pluginPlayer = plugin.getPluginPlayer((Player) sender);
            // This is an announced toggle: an AFK player is cleared with the off message
            // broadcast, and anyone else is marked AFK with the on message.
            pluginPlayer.setAfk(!pluginPlayer.isAfk(), true);
            return true;
        } else {
            // The first argument is tried as a player name first, so a player actually named "s"
            // or "silent" is toggled rather than treated as the silent flag; a silent flag must match
            // a name exactly, not only start it.
            boolean silentFlag = args[0].equalsIgnoreCase("silent") || args[0].equalsIgnoreCase("s") || args[0].equalsIgnoreCase("-s");
            Player target = silentFlag ? Bukkit.getPlayerExact(args[0]) : Bukkit.getPlayer(args[0]);

            if(target != null){
                if(!sender.hasPermission("core.afk.others")){
                    plugin.sendNoPermissionMessage(sender);
                    return true;
                }

                boolean silent = false;
                // Only the second argument is read as a flag, so /afk Steve -s toggles Steve
                // silently. Any other word in that position is ignored and the toggle is
                // announced.
                if(args.length > 1){
                    if(args[1].equalsIgnoreCase("silent") || args[1].equalsIgnoreCase("s") || args[1].equalsIgnoreCase("-s")){
                        silent = true;
                    }
                }

                PluginPlayer targetPP = plugin.getPluginPlayer(target);
                targetPP.setAfk(!targetPP.isAfk(), !silent);
                return true;
            } else {
                // A name that matches no online player and is not a flag, such as /afk nobody,
                // gets the usage line.
                if(!silentFlag){
                    sender.sendMessage(plugin.translateColors(plugin.getPrefix() + "&7Usage: /afk [player] [silent/s/-s]"));
                    return true;
                }

                if(!isPlayer){
                    sender.sendMessage(plugin.translateColors(plugin.getPrefix() + "&7You must be a player to use this!"));
                    return true;
                }

                if(!sender.hasPermission("core.afk.silent")){
                    plugin.sendNoPermissionMessage(sender);
                    return true;
                }

                PluginPlayer pluginPlayer = plugin.getPluginPlayer((Player) sender);
                // Passing false skips the broadcast. When clearing AFK it also skips the reset of
                // the last-activity time inside setAfk.
                pluginPlayer.setAfk(!pluginPlayer.isAfk(), false);
                return true;
            }
        }
    }
}
