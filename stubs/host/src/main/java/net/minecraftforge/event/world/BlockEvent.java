// Stand-in for Forge 1.7.10; not part of the mod.
package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Event;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.common.util.BlockSnapshot;

public class BlockEvent extends Event {
    public final int x, y, z;
    public final World world;
    public final Block block;
    public final int blockMetadata;

    public BlockEvent(int x, int y, int z, World world, Block block, int meta) {
        this.x = x; this.y = y; this.z = z; this.world = world; this.block = block; this.blockMetadata = meta;
    }

    /** A player is about to break a block. */
    public static class BreakEvent extends BlockEvent {
        /**
         * Forge's BreakEvent also carries the experience to drop (getExpToDrop); this stub has no
         * such value.
         */
        private final EntityPlayer player;

        public BreakEvent(int x, int y, int z, World world, Block block, int meta, EntityPlayer player) {
            super(x, y, z, world, block, meta);
            this.player = player;
        }

        public EntityPlayer getPlayer() { return player; }
    }

    /** A player placed a block (already in the world). */
    public static class PlaceEvent extends BlockEvent {
        /**
         * Forge's PlaceEvent also stores the item in the player's hand; this stub does not.
         */
        public final EntityPlayer player;
        public final BlockSnapshot blockSnapshot;
        public final Block placedBlock;
        public final Block placedAgainst;

        public PlaceEvent(BlockSnapshot snapshot, Block placedAgainst, EntityPlayer player) {
            super(snapshot.x, snapshot.y, snapshot.z, snapshot.world, snapshot.getCurrentBlock(),
                    snapshot.world.func_72805_g(snapshot.x, snapshot.y, snapshot.z));
            this.player = player;
            this.blockSnapshot = snapshot;
            this.placedBlock = snapshot.getCurrentBlock();
            this.placedAgainst = placedAgainst;
        }
    }

    /** A player placed several blocks at once. */
    public static class MultiPlaceEvent extends PlaceEvent {
        private final List<BlockSnapshot> snapshots;

        public MultiPlaceEvent(List<BlockSnapshot> snapshots, Block placedAgainst, EntityPlayer player) {
            super(snapshots.get(0), placedAgainst, player);
            this.snapshots = snapshots;
        }

        public List<BlockSnapshot> getReplacedBlockSnapshots() { return snapshots; }
    }
}
