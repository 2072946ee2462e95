// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.world.storage.MapStorage;

/** Blocks by position (air where none is set), the world's data storage, and its sounds. */
public class World {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public MapStorage perWorldStorage;
    protected final Map<Long, Integer> blocks = new HashMap<Long, Integer>();

    public World(boolean remote, int dimension) {
        this.field_72995_K = remote;
        this.field_73011_w = new WorldProvider(dimension);
    }

    protected static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (y & 0xFF) << 30) | (z & 0x3FFFFFF);
    }

    public Block func_147439_a(int x, int y, int z) {
        Integer s = blocks.get(key(x, y, z));
        return Block.func_149729_e(s == null ? 0 : s >> 4);
    }

    public int func_72805_g(int x, int y, int z) {
        Integer s = blocks.get(key(x, y, z));
        return s == null ? 0 : s & 15;
    }

    /**
     * Flags are ignored, no neighbour or client updates happen and it always returns true, unlike
     * Minecraft, which returns false for y outside 0 to 255.
     */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        int id = Block.func_149682_b(block);
        if (id <= 0) blocks.remove(key(x, y, z));
        else blocks.put(key(x, y, z), (id << 4) | (meta & 15));
        return true;
    }

    public boolean func_147468_f(int x, int y, int z) { return func_147465_d(x, y, z, Block.func_149729_e(0), 0, 3); }

    public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
        return func_147465_d(x, y, z, func_147439_a(x, y, z), meta, flags);
    }

    public void func_72956_a(Entity entity, String sound, float volume, float pitch) {
        System.out.println("[sound " + entity.func_70005_c_() + "] " + sound);
    }

    /**
     * The entity is not added anywhere here, unlike Minecraft, which adds it to the world.
     */
    public boolean func_72838_d(Entity entity) { return true; }
}
