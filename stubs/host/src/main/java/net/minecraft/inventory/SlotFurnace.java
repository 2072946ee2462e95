// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/** A furnace's output slot: counts what the player takes out, then onCrafting credits the smelting. */
public class SlotFurnace {
    private EntityPlayer field_75229_a;
    private int field_75228_b;
    private ItemStack stack;

    public SlotFurnace(EntityPlayer player, ItemStack result) { this.field_75229_a = player; this.stack = result; }

    public ItemStack func_75209_a(int amount) {
        if (stack == null) return null;
        ItemStack taken = stack.func_77979_a(amount);
        field_75228_b += taken.field_77994_a;
        if (stack.field_77994_a <= 0) stack = null;
        return taken;
    }

    public void func_82870_a(EntityPlayer player, ItemStack taken) { func_75208_c(taken); }

    protected void func_75208_c(ItemStack output) {
        System.out.println("[furnace " + field_75229_a.func_70005_c_() + "] took " + output);
        field_75228_b = 0;
    }
}
