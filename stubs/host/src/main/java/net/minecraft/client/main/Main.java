// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
// The client's start: loads the mods, opens the window, starts the integrated server in this JVM
// (console lines from stdin), logs the own player in, and runs the window until the window is closed
// or the server stops.
package net.minecraft.client.main;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

import org.lwjgl.opengl.Display;

public class Main {
    public static void main(String[] args) throws Exception {
        String username = "Player";
        for (int i = 0; i + 1 < args.length; i++) if ("--username".equals(args[i])) username = args[i + 1];
        File gameDir = MinecraftServer.gameDir(args);
        System.out.println("Setting user: " + username);
        Loader.instance().loadMods(Side.CLIENT, gameDir);
        Minecraft mc = new Minecraft();
        File options = new File(gameDir, "options.txt");
        if (options.exists()) {
            for (String line : Files.readAllLines(options.toPath())) if (line.startsWith("guiScale:")) mc.guiScale = Integer.parseInt(line.substring(9).trim());
        }
        mc.createDisplay();

        final MinecraftServer server = new MinecraftServer(gameDir);
        server.readConsole();
        final String name = username;
        server.schedule(new Runnable() {
            public void run() { NetworkRegistry.INSTANCE.localPlayer = server.func_71203_ab().login(name, true); }
        });
        Thread serverThread = new Thread(new Runnable() {
            public void run() { server.run(); }
        });
        mc.field_71439_g = new EntityClientPlayerMP(new World(true, 0), username);
        serverThread.start();
        int rc = 0;
        try {
            mc.run(serverThread);
        } catch (Throwable t) {
            System.out.println("The client crashed: " + t);
            t.printStackTrace(System.out);
            rc = 1;
        }
        Display.destroy();
        server.func_71263_m();
        serverThread.join();
        System.exit(rc);
    }
}
