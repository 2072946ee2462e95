// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_151121_aF = (Item) Item.field_150901_e.func_82594_a("paper");
}
