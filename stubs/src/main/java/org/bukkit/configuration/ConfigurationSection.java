/*
 * Unlike Bukkit's configuration, this one has no default values behind it, so a missing path gives
 * null, false or 0, and setting null stores null rather than removing the key.
 */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server API's configuration: values under dotted paths, each dot a nested map.
 */
public class ConfigurationSection {

    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values){
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public Object get(String path){
        int dot = path.indexOf('.');
        if(dot < 0){
            return this.values.get(path);
        }

        Object child = this.values.get(path.substring(0, dot));
        return child instanceof Map ? new ConfigurationSection((Map<String, Object>) child).get(path.substring(dot + 1)) : null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value){
        int dot = path.indexOf('.');
        if(dot < 0){
            this.values.put(path, value);
            return;
        }

        Object child = this.values.get(path.substring(0, dot));
        if(!(child instanceof Map)){
            child = new LinkedHashMap<String, Object>();
            this.values.put(path.substring(0, dot), child);
        }
        new ConfigurationSection((Map<String, Object>) child).set(path.substring(dot + 1), value);
    }

    public boolean getBoolean(String path){
        return Boolean.TRUE.equals(get(path));
    }

    public long getLong(String path){
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public String getString(String path){
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path){
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    /**
     * The keys directly under this section; only that shallow form is called.
     */
    public Set<String> getKeys(boolean deep){
        return this.values.keySet();
    }
}
