// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.item;

import net.minecraft.block.Block;

public final class ItemStack {
    public int field_77994_a;
    private final Item item;
    private int damage;

    public ItemStack(Item item) { this(item, 1, 0); }
    public ItemStack(Item item, int count) { this(item, count, 0); }
    public ItemStack(Item item, int count, int meta) { this.item = item; this.field_77994_a = count; this.damage = meta; }
    public ItemStack(Block block) { this(block, 1, 0); }
    public ItemStack(Block block, int count, int meta) { this(Item.func_150898_a(block), count, meta); }

    public Item func_77973_b() { return item; }
    public int func_77960_j() { return damage; }
    public int func_77976_d() { return item.func_77639_j(); }
    /** Same item and damage. */
    public boolean func_77969_a(ItemStack other) { return other != null && item == other.item && damage == other.damage; }
    public String func_82833_r() { return item.func_77653_i(this); }

    /**
     * This stub caps the split at the stack's count, while Minecraft subtracts the full amount,
     * which can leave a negative count.
     */
    public ItemStack func_77979_a(int amount) {
        int n = Math.min(amount, field_77994_a);
        field_77994_a -= n;
        return new ItemStack(item, n, damage);
    }

    @Override
    public String toString() { return Item.field_150901_e.func_148750_c(item) + " x" + field_77994_a + (damage != 0 ? " meta " + damage : ""); }
}
