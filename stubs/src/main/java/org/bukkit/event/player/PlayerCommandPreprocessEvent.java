package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the server API's PlayerCommandPreprocessEvent: a player runs a command.
 */
public class PlayerCommandPreprocessEvent extends PlayerEvent {

    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message){
        super(player);
        this.message = message;
    }

    /**
     * The whole command line, with its leading "/".
     */
    public String getMessage(){
        return this.message;
    }
}
