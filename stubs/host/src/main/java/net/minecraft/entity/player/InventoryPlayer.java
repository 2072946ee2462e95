// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    public ItemStack[] field_70462_a = new ItemStack[36];
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    public boolean dirty;

    public InventoryPlayer(EntityPlayer player) { this.field_70458_d = player; }

    public ItemStack func_70448_g() { return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null; }

    /** Merges into matching stacks, then empty slots; false (with the rest left in the stack) when it did not all fit. */
    public boolean func_70441_a(ItemStack stack) {
        // Creative players get no special case here; Minecraft counts their stack as all added.
        if (stack == null || stack.field_77994_a <= 0) return false;
        for (ItemStack s : field_70462_a) {
            if (s == null || !s.func_77969_a(stack)) continue;
            int n = Math.min(stack.field_77994_a, s.func_77976_d() - s.field_77994_a);
            if (n <= 0) continue;
            s.field_77994_a += n;
            stack.field_77994_a -= n;
            if (stack.field_77994_a == 0) return true;
        }
        for (int i = 0; i < field_70462_a.length; i++) {
            if (field_70462_a[i] != null) continue;
            int n = Math.min(stack.field_77994_a, stack.func_77976_d());
            field_70462_a[i] = new ItemStack(stack.func_77973_b(), n, stack.func_77960_j());
            stack.field_77994_a -= n;
            if (stack.field_77994_a == 0) return true;
        }
        return false;
    }

    public void func_70296_d() { dirty = true; }
}
