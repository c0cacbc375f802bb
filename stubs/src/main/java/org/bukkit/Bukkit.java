package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/**
 * Stand-in for the server API's static entry point: hands on to the stand-in Server made last.
 */
public final class Bukkit {

    /**
     * Set by each new Server, unlike Bukkit, which accepts its server only once.
     */
    static Server server;

    public static Collection<Player> getOnlinePlayers(){
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(String name){
        return server.getPlayer(name);
    }

    public static Player getPlayerExact(String name){
        return server.getPlayerExact(name);
    }
}
