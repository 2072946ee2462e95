// Stand-in for Forge 1.7.10; not part of the mod.
package net.minecraftforge.common.util;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/** A position as it was before a placement (the replaced block), in a world. */
public class BlockSnapshot {
    public final int x, y, z, dimId, meta;
    public final World world;
    public final Block replacedBlock;

    public BlockSnapshot(World world, int x, int y, int z, Block replacedBlock, int meta) {
        this.world = world; this.x = x; this.y = y; this.z = z;
        this.dimId = world.field_73011_w.field_76574_g;
        this.replacedBlock = replacedBlock; this.meta = meta;
    }

    public Block getCurrentBlock() { return world.func_147439_a(x, y, z); }
}
