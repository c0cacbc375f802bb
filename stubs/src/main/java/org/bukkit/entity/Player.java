package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the server API's Player: a player online in the stand-in Server.
 */
public class Player extends CommandSender {

    private final Server server;
    private Location location = new Location(0, 0);

    public Player(Server server, String name, Collection<String> permissions){
        super(name, permissions);
        this.server = server;
    }

    /**
     * Made from the name, so a player who joins again keeps its UUID.
     */
    public UUID getUniqueId(){
        // The offline-mode form; an online-mode server uses the account's UUID.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public String getDisplayName(){
        return getName();
    }

    public Location getLocation(){
        return this.location;
    }

    public void teleport(Location location){
        this.location = location;
    }

    public void kickPlayer(String message){
        System.out.println(getName() + " was kicked: " + message);
        this.server.quit(this);
    }
}
