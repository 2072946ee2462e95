// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public EntityFishHook field_71104_cf;
    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        this.entityUniqueID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String func_70005_c_() { return name; }

    @Override
    public ItemStack func_70694_bm() { return field_71071_by.func_70448_g(); }

    /** Drops the stack on the ground in front of the player. */
    public EntityItem func_71019_a(ItemStack stack, boolean randomly) {
        // The randomly flag is ignored and the item appears motionless at the player's feet, where
        // Minecraft throws it from near eye height with a pickup delay.
        if (stack == null || stack.field_77994_a <= 0) return null;
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u, field_70161_v, stack);
        field_70170_p.func_72838_d(item);
        System.out.println("[drop " + name + "] " + stack);
        return item;
    }

    public abstract void func_145747_a(IChatComponent message);
}
