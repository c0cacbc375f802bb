package org.bukkit.command;

/**
 * Stand-in for the server API's CommandExecutor.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
