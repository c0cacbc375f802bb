package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server API's JavaPlugin: the main class of a plug-in loaded by the stand-in
 * Server, with its config.yml in its data folder.
 */
public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private Map<String, Object> configValues;

    /**
     * Called by the stand-in Server once it made the main class, before onEnable.
     */
    public void init(Server server, File dataFolder, Iterable<String> commandNames){
        this.server = server;
        this.dataFolder = dataFolder;
        for(String name : commandNames){
            this.commands.put(name, new Command());
        }
    }

    public void onEnable(){
    }

    public void onDisable(){
    }

    public Server getServer(){
        return this.server;
    }

    /**
     * A command that plugin.yml declares, else null.
     */
    public Command getCommand(String name){
        return this.commands.get(name);
    }

    public ConfigurationSection getConfig(){
        return new ConfigurationSection(configValues());
    }

    /**
     * Read from config.yml in the data folder on the first call, when the file is there.
     */
    private Map<String, Object> configValues(){
        // No defaults from the jar's config.yml are set, unlike Bukkit's getConfig.
        if(this.configValues == null){
            this.configValues = new LinkedHashMap<String, Object>();
            File file = new File(this.dataFolder, "config.yml");
            if(file.exists()){
                try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
                    Map<String, Object> loaded = new Yaml().load(in);
                    if(loaded != null){
                        this.configValues = loaded;
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return this.configValues;
    }

    public void saveConfig(){
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        this.dataFolder.mkdirs();
        try (Writer out = new FileWriter(new File(this.dataFolder, "config.yml"), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(configValues(), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
