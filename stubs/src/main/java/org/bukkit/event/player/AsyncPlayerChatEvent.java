package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the server API's AsyncPlayerChatEvent: a player chats.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {

    public AsyncPlayerChatEvent(Player player){
        super(player);
    }
}
