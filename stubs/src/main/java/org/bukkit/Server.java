/*
 * Unlike Bukkit's Server, which is an interface the running server provides, this class is built
 * directly, loads one plug-in and keeps players, listeners and tasks in memory.
 */
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server, not the real one: loads a plug-in jar as a server does, runs 20 ticks a
 * second and takes the console lines that the README lists from standard input.
 */
public class Server {

    private final File pluginsFolder;
    private final List<Player> players = new ArrayList<Player>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender("console", null);
    private JavaPlugin plugin;

    public Server(File pluginsFolder){
        this.pluginsFolder = pluginsFolder;
        // Each new Server replaces the static one, whereas Bukkit's setServer refuses a second
        // server.
        Bukkit.server = this;
    }

    /**
     * java -jar this.jar PLUGIN.jar, in the folder that holds plugins/.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));

        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while(in.hasNextLine()){
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        // Console lines are handled on this thread between ticks, as a server does.
        for(long next = System.currentTimeMillis() + 50; ; next += 50){
            try {
                for(String line; (line = lines.poll()) != null; ){
                    if(line.trim().equals("stop")){
                        server.plugin.onDisable();
                        return;
                    }
                    server.handle(line);
                }
                server.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /**
     * Loads a plug-in as a server does: plugin.yml names its main class and its commands, and its
     * data folder is plugins/NAME.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin enable(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        Map<String, Object> commands = (Map<String, Object>) description.get("commands");

        this.plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        this.plugin.init(this, new File(this.pluginsFolder, (String) description.get("name")), commands.keySet());
        this.plugin.onEnable();
        System.out.println("Enabled " + description.get("name") + "; console lines: join, quit, look, NAME: TEXT, /COMMAND, stop");
        return this.plugin;
    }

    public void tick(){
        this.scheduler.tick();
    }

    public void handle(String line){
        if(line.isBlank()){
            return;
        }
        if(line.startsWith("/")){
            runCommand(this.console, line);
            return;
        }

        int colon = line.indexOf(": ");
        if(colon > 0){
            Player player = onlinePlayer(line.substring(0, colon));
            String text = line.substring(colon + 2);
            if(text.startsWith("/")){
                // The command runs whatever listeners do, because this event has no cancel state;
                // Bukkit skips a command whose preprocess event was cancelled.
                this.pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
                runCommand(player, text);
            } else {
                // Fired on this thread with no message text, while Bukkit fires it off the main
                // thread for player chat and carries the message.
                this.pluginManager.callEvent(new AsyncPlayerChatEvent(player));
            }
            return;
        }

        String[] words = line.trim().split("\\s+");
        if(words[0].equals("join") && words.length > 1){
            Player player = new Player(this, words[1], Arrays.asList(words).subList(2, words.length));
            this.players.add(player);
            this.pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if(words[0].equals("quit") && words.length == 2){
            quit(onlinePlayer(words[1]));
        } else if(words[0].equals("look") && words.length == 4){
            onlinePlayer(words[1]).teleport(new Location(Float.parseFloat(words[2]), Float.parseFloat(words[3])));
        } else {
            System.out.println("Unknown console line: " + line);
        }
    }

    private void runCommand(CommandSender sender, String text){
        String[] words = text.substring(1).trim().split("\\s+");
        Command command = this.plugin.getCommand(words[0].toLowerCase());
        if(command == null){
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void quit(Player player){
        this.pluginManager.callEvent(new PlayerQuitEvent(player));
        this.players.remove(player);
    }

    private Player onlinePlayer(String name){
        Player player = getPlayerExact(name);
        if(player == null){
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }

    public Collection<Player> getOnlinePlayers(){
        // The live list is returned, whereas Bukkit's online-player collection cannot be changed
        // by callers.
        return this.players;
    }

    /**
     * The online player of that name, case ignored, else the shortest whose name starts with it, else
     * null.
     */
    public Player getPlayer(String name){
        Player found = null;
        for(Player player : this.players){
            if(player.getName().toLowerCase().startsWith(name.toLowerCase()) && (found == null || player.getName().length() < found.getName().length())){
                found = player;
            }
        }
        return found;
    }

    /**
     * The online player of that name, case ignored, else null.
     */
    public Player getPlayerExact(String name){
        for(Player player : this.players){
            if(player.getName().equalsIgnoreCase(name)){
                return player;
            }
        }
        return null;
    }

    public PluginManager getPluginManager(){
        return this.pluginManager;
    }

    public BukkitScheduler getScheduler(){
        return this.scheduler;
    }
}
