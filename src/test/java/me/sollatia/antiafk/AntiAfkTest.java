/*
 * Runs the plug-in inside the stubs' Server over a temporary folder, feeding console lines through
 * run and comparing what gets printed. start sends standard output to a buffer, builds a Server
 * and enables the plug-in from the test class path. Idle time is faked by moving a player's last
 * movement back and then letting 20 ticks run. restartWith saves config.yml and calls start again,
 * so the new Main reads that file.
 */
package me.sollatia.antiafk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import me.sollatia.antiafk.objects.PluginPlayer;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plug-in through the stand-in server's console lines, as a server owner does, and
 * reads what the console prints.
 */
public class AntiAfkTest {

    /**
     * Exact text expected from the plug-in, section-sign codes included; bob is the player most
     * tests toggle.
     */
    private static final String ON = "\u00a77* bob \u00a77is now AFK.";
    private static final String OFF = "\u00a77* bob \u00a77is no longer AFK.";
    private static final String PREFIX = "\u00a78(\u00a79AntiAFK\u00a78) \u00a7r";
    private static final String NO_PERMISSION = PREFIX + "\u00a7cYou do not have permission to use this command!";

    /**
     * A fresh folder per test, so a config.yml written in one test never reaches another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private Server server;
    private Main main;

    @Before
    public void start() throws Exception {
        System.setOut(new PrintStream(this.out, true, "UTF-8"));
        // The constructor also makes this Server the one that Bukkit's static methods reach.
        this.server = new Server(this.folder.getRoot());
        this.main = (Main) this.server.enable(getClass().getClassLoader());
    }

    @After
    public void restore(){
        System.setOut(this.console);
    }

    /** Saves a config value, then starts the server again, as an owner edits config.yml. */
    private void restartWith(String path, Object value) throws Exception {
        // Saved through the running Main; start then builds a new Server and Main, whose config is
        // read from that file.
        this.main.getConfig().set(path, value);
        this.main.saveConfig();
        start();
    }

    /** Runs the console lines given, then returns what was printed since the last call. */
    private String run(String... lines){
        for(String line : lines){
            this.server.handle(line);
        }
        // Resetting makes each call return only the output since the last call; run() with no
        // lines just drains the buffer.
        String printed = this.out.toString(StandardCharsets.UTF_8);
        this.out.reset();
        return printed;
    }

    private PluginPlayer pluginPlayer(String name){
        return this.main.getPluginPlayer(this.server.getPlayer(name));
    }

    /** Lets one second of ticks pass, then returns what was printed. */
    private String second(){
        for(int i = 0; i < 20; i++){
            this.server.tick();
        }
        return run();
    }

    /** Makes the player idle for that many seconds, then lets one second pass. */
    private String idle(String name, long seconds){
        // For example, 300 sets last movement 300000 ms back, which is the default AFK length the
        // first test checks.
        pluginPlayer(name).getAfkOptions().setLastMovement(System.currentTimeMillis() - seconds * 1000);
        return second();
    }

    @Test
    public void enableWritesDefaultsOnceAndWrapsOnlinePlayers() throws Exception {
        assertFalse(this.main.getConfig().getBoolean("restore-defaults"));
        this.main.getConfig().set("afk-manager.afk-length", 7);
        this.main.saveConfig();

        // bob joins before enable, which checks that enabling wraps players already online;
        // afk-length 7 reads back as 7000 ms.
        this.server = new Server(this.folder.getRoot());
        run("join bob");
        this.main = (Main) this.server.enable(getClass().getClassLoader());
        assertEquals(7000, this.main.getAfkManager().getAfkLength());
        assertTrue(this.main.getPlayerMap().containsKey(this.server.getPlayer("bob").getUniqueId()));

        // restore-defaults true makes enable rewrite the defaults, clearing both the flag and the
        // changed length.
        restartWith("restore-defaults", true);
        assertEquals(300000, this.main.getAfkManager().getAfkLength());
        assertFalse(this.main.getConfig().getBoolean("restore-defaults"));
    }

    @Test
    public void joinAddsAndQuitRemovesThePlayerAndStopsItsTask(){
        run("join alice", "join bob core.afk.auto");
        PluginPlayer bob = pluginPlayer("bob");
        assertTrue(this.main.getPlayerMap().containsValue(bob));

        run("quit bob");
        assertFalse(this.main.getPlayerMap().containsValue(bob));
        // bob has been idle since time zero, yet nothing prints, so quitting cancelled his task.
        bob.getAfkOptions().setLastMovement(0);
        assertEquals("", second());
    }

    @Test
    public void afkTogglesTheSenderForEveryone(){
        run("join alice", "join bob core.afk");
        assertEquals("[alice] " + ON + "\n[bob] " + ON + "\n", run("bob: /afk"));
        assertEquals("[alice] " + OFF + "\n[bob] " + OFF + "\n", run("bob: /afk"));
    }

    @Test
    public void afkTogglesANamedPlayerAnnouncedUnlessSilent(){
        run("join bob", "join alice core.afk core.afk.others");
        // BOB still finds bob, because name matching ignores case.
        assertEquals("[bob] " + ON + "\n[alice] " + ON + "\n", run("alice: /afk BOB"));
        // A line without a name runs as the console, which holds every permission; silent toggles
        // without a message, while any other word, such as loud, announces.
        assertEquals("", run("/afk bob silent"));
        assertFalse(pluginPlayer("bob").isAfk());
        assertTrue(run("/afk bob loud").contains(ON));

        // With a player named exactly s online, /afk s toggles that player and announces it.
        run("join s");
        assertTrue(run("alice: /afk s").contains("\u00a77* s \u00a77is now AFK."));
        assertTrue(pluginPlayer("s").isAfk());
    }

    @Test
    public void silentFlagTogglesTheSenderWithoutAnnouncement(){
        // sam's name starts with s, yet the second command toggles only bob, so s is not matched
        // to sam by prefix.
        run("join sam", "join bob core.afk core.afk.silent");
        assertEquals("", run("bob: /afk -s"));
        assertTrue(pluginPlayer("bob").isAfk());
        assertEquals("", run("bob: /afk s"));
        assertFalse(pluginPlayer("bob").isAfk() || pluginPlayer("sam").isAfk());
    }

    @Test
    public void afkRefusesMissingPermissionsConsoleAndUnknownArguments(){
        run("join bob", "join carol core.afk");
        // carol has core.afk but not core.afk.others or core.afk.silent; an unknown name gets the
        // usage line.
        assertEquals("[bob] " + NO_PERMISSION + "\n", run("bob: /afk"));
        assertEquals("[carol] " + NO_PERMISSION + "\n", run("carol: /afk bob"));
        assertEquals("[carol] " + NO_PERMISSION + "\n", run("carol: /afk s"));
        assertEquals("[carol] " + PREFIX + "\u00a77Usage: /afk [player] [silent/s/-s]\n", run("carol: /afk nobody"));

        String mustBePlayer = "[console] " + PREFIX + "\u00a77You must be a player to use this!\n";
        assertEquals(mustBePlayer, run("/afk"));
        assertEquals(mustBePlayer, run("/afk s"));
        assertFalse(pluginPlayer("bob").isAfk() || pluginPlayer("carol").isAfk());
    }

    @Test
    public void unchangedHeadBecomesAfkAndTurningItClearsAfk(){
        run("join bob core.afk.auto", "join dave");
        // 299 s stays below the default 300000 ms and 300 s reaches it; dave lacks core.afk.auto,
        // so he is never marked.
        assertEquals("", idle("bob", 299));
        assertEquals("[bob] " + ON + "\n[dave] " + ON + "\n", idle("bob", 300));
        assertEquals("", idle("dave", 100000));

        // Pitch and yaw move from 0, 0 to 10, 20, which counts as movement.
        run("look bob 10 20");
        assertEquals("[bob] " + OFF + "\n[dave] " + OFF + "\n", second());
        assertTrue(pluginPlayer("bob").getAfkOptions().getLastMovement() > System.currentTimeMillis() - 2000);
    }

    @Test
    public void idleAsLongAsTheLongestRankIsKicked(){
        run("join bob core.afk.kick.default core.afk.kick.rank1", "join carol core.afk.kick.default core.afk.kick-bypass", "join erin");
        // 1799 s falls short of bob's kick length and 1800 s reaches it; carol holds the bypass,
        // and erin has no kick permission.
        assertEquals("", idle("bob", 1799));
        assertEquals("bob was kicked: \u00a7f\u00a7lKicked \u00a78\u00bb \u00a77You were kicked for being AFK for too long!\n", idle("bob", 1800));
        // kickPlayer runs quit, so the quit listener also took bob out of the map.
        assertNull(this.server.getPlayer("bob"));
        assertEquals(2, this.main.getPlayerMap().size());
        assertEquals("", idle("carol", 100000));
        assertEquals("", idle("erin", 100000));
    }

    @Test
    public void disabledSettingsTurnTheChecksOff() throws Exception {
        restartWith("afk-manager.auto-kick.enabled", false);
        run("join bob core.afk.kick.default");
        assertEquals("", idle("bob", 100000));

        // The saved file still has auto-kick off; turning the whole manager off also stops
        // auto-AFK.
        restartWith("afk-manager.enabled", false);
        run("join bob core.afk.auto");
        assertEquals("", idle("bob", 100000));
    }

    @Test
    public void chatOrAnotherCommandClearsAfkAndResetsIdleTime(){
        run("join bob core.afk", "bob: /afk");
        assertEquals("[bob] " + OFF + "\n", run("bob: hello"));
        run("bob: /afk");
        // The AFK message prints before Unknown command., so the command event is handled before
        // the command runs.
        assertEquals("[bob] " + OFF + "\n[bob] Unknown command.\n", run("bob: /help"));

        // Chat also moves last movement forward when bob is not AFK.
        pluginPlayer("bob").getAfkOptions().setLastMovement(0);
        run("bob: hello");
        assertTrue(pluginPlayer("bob").getAfkOptions().getLastMovement() > 0);
    }

    @Test
    public void disableCancelsEveryTask(){
        run("join bob core.afk.auto");
        this.main.onDisable();
        assertEquals("", idle("bob", 100000));
    }
}
