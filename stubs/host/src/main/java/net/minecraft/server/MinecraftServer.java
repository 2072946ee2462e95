// Stand-in for Minecraft 1.7.10; not part of the mod.
// The game server: loads the world, sends FMLServerStartingEvent, then ticks 20 times a second on the
// server thread, running console lines (HostConsole) one at a time between ticks. "stop" saves and exits.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

public class MinecraftServer implements ICommandSender {
    private static MinecraftServer instance;

    private final ServerCommandManager commandManager = new ServerCommandManager();
    private final ServerConfigurationManager configManager = new ServerConfigurationManager(this);
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();
    private final ConcurrentLinkedQueue<String> console = new ConcurrentLinkedQueue<String>();
    private final WorldServer world;
    private final HostConsole actions = new HostConsole(this);
    private volatile boolean running = true;
    private int tickCounter;
    int waitUntil;

    /** The dedicated server. */
    public static void main(String[] args) {
        File gameDir = gameDir(args);
        Loader.instance().loadMods(Side.SERVER, gameDir);
        MinecraftServer server = new MinecraftServer(gameDir);
        server.readConsole();
        server.run();
        System.exit(0);
    }

    public static File gameDir(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) if ("--gameDir".equals(args[i])) return new File(args[i + 1]);
        return new File(".");
    }

    public MinecraftServer(File gameDir) {
        instance = this;
        world = new WorldServer(this, new File(gameDir, "world"), 0);
        Loader.instance().post(new FMLServerStartingEvent(this));
        System.out.println("Done! Server started, type console lines");
    }

    public static MinecraftServer func_71276_C() { return instance; }
    public ServerConfigurationManager func_71203_ab() { return configManager; }
    public ServerCommandManager func_71187_D() { return commandManager; }
    /**
     * Every dimension number gives the one world here, unlike Minecraft, which keeps a separate
     * world for each dimension.
     */
    public WorldServer func_71218_a(int dimension) { return world; }
    public int tickCounter() { return tickCounter; }

    public String[] func_71213_z() {
        List<String> names = new ArrayList<String>();
        for (EntityPlayerMP p : configManager.field_72404_b) names.add(p.func_70005_c_());
        return names.toArray(new String[0]);
    }

    /** Runs the task on the server thread. */
    public void schedule(Runnable task) { tasks.add(task); }

    public void readConsole() {
        Thread t = new Thread("Server console handler") {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null; ) console.add(line);
                } catch (Exception e) {
                    System.err.println("console closed: " + e);
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        Thread.currentThread().setName("Server thread");
        long next = System.currentTimeMillis();
        while (running) {
            runTasks();
            // Console lines run between ticks, one at a time, and none runs while tickCounter is
            // below waitUntil; Minecraft runs all queued console commands during each tick.
            while (running && tickCounter >= waitUntil && !console.isEmpty()) {
                String line = console.poll();
                try {
                    actions.run(line);
                } catch (Throwable t) {
                    System.out.println("Error running '" + line + "': " + t);
                    t.printStackTrace(System.out);
                }
                runTasks();
            }
            if (!running) break;
            tick();
            next += 50;
            long sleep = next - System.currentTimeMillis();
            if (sleep > 0) {
                try { Thread.sleep(sleep); } catch (InterruptedException e) { break; }
            } else {
                // A late tick restarts the schedule from now, so missed ticks are dropped;
                // Minecraft instead runs extra ticks to catch up.
                next = System.currentTimeMillis();
            }
        }
        System.out.println("Stopping server");
        world.save();
        System.out.println("Saved the world");
    }

    private void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) {
            try {
                r.run();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }

    /**
     * Only players are updated and nothing is autosaved, unlike Minecraft, whose tick also updates
     * each world and saves every 900 ticks.
     */
    private void tick() {
        tickCounter++;
        EventBus bus = FMLCommonHandler.instance().bus();
        try {
            bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            for (EntityPlayerMP p : new ArrayList<EntityPlayerMP>(configManager.field_72404_b)) {
                bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                p.onUpdate();
                bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
            bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    public void func_71263_m() { running = false; }

    public String func_70005_c_() { return "Server"; }
    public void func_145747_a(IChatComponent message) { System.out.println(message.func_150260_c()); }
    public boolean func_70003_b(int level, String command) { return true; }
}
