package org.bukkit.command;

/**
 * Stand-in for the server API's command, as plugin.yml declares it: runs the executor set on it.
 */
public class Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor){
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args){
        // No permission check, unlike Bukkit's command.
        return this.executor.onCommand(sender, this, label, args);
    }
}
