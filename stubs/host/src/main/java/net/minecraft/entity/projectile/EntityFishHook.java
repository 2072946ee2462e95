// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

/** A cast fishing hook; a fish bites once it has been in the water for 20 ticks. */
public class EntityFishHook extends Entity {
    public EntityPlayer field_146042_b;
    private final int castTick;

    public EntityFishHook(World world, EntityPlayer angler) {
        super(world);
        this.field_146042_b = angler;
        angler.field_71104_cf = this;
        this.castTick = MinecraftServer.func_71276_C().tickCounter();
    }

    /** Reels the hook in: 1 when a fish was caught (it goes to the angler), else 0. */
    public int func_146034_e() {
        int result = 0;
        if (MinecraftServer.func_71276_C().tickCounter() - castTick >= 20) {
            ItemStack fish = new ItemStack((Item) Item.field_150901_e.func_82594_a("fish"));
            if (!field_146042_b.field_71071_by.func_70441_a(fish)) field_146042_b.func_71019_a(fish, false);
            result = 1;
        }
        func_70106_y();
        field_146042_b.field_71104_cf = null;
        return result;
    }
}
