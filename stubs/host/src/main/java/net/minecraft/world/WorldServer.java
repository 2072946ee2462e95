// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.world;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

/** The server's world; its blocks are kept in <world>/blocks.txt and its data under <world>/data/. */
public class WorldServer extends World {
    private final File dir;

    public WorldServer(MinecraftServer server, File dir, int dimension) {
        super(false, dimension);
        this.dir = dir;
        this.perWorldStorage = new MapStorage(new File(dir, "data"));
        File f = new File(dir, "blocks.txt");
        if (!f.exists()) return;
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                String[] p = line.trim().split(" ");
                if (p.length == 2) blocks.put(Long.parseLong(p[0]), Integer.parseInt(p[1]));
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + f, e);
        }
    }

    public void save() {
        perWorldStorage.func_75744_a();
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<Long, Integer> e : blocks.entrySet()) lines.add(e.getKey() + " " + e.getValue());
        try {
            dir.mkdirs();
            Files.write(new File(dir, "blocks.txt").toPath(), lines, StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println("cannot save blocks: " + e);
        }
    }
}
