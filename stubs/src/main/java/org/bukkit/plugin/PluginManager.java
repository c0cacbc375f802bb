package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the server API's PluginManager: holds the registered listeners and hands events to
 * them.
 */
public class PluginManager {

    private final List<Listener> listeners = new ArrayList<Listener>();

    public void registerEvents(Listener listener, JavaPlugin plugin){
        this.listeners.add(listener);
    }

    /**
     * Calls every @EventHandler method whose one parameter takes the event.
     */
    public void callEvent(Object event){
        for(Listener listener : this.listeners){
            for(Method method : listener.getClass().getMethods()){
                if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)){
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // An exception from a handler stops the call here, while Bukkit logs it
                        // and goes on to the other handlers.
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
