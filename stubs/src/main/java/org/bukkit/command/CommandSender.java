package org.bukkit.command;

import java.util.Collection;

/**
 * Stand-in for the server API's CommandSender: messages to it are printed as "[name] text".
 */
public class CommandSender {

    private final String name;
    // null for the console, which holds every permission.
    private final Collection<String> permissions;

    public CommandSender(String name, Collection<String> permissions){
        this.name = name;
        this.permissions = permissions;
    }

    public String getName(){
        return this.name;
    }

    public boolean hasPermission(String permission){
        // Exact names only; no child permissions as in Bukkit.
        return this.permissions == null || this.permissions.contains(permission);
    }

    public void sendMessage(String message){
        System.out.println("[" + this.name + "] " + message);
    }
}
