// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** A vanilla farm animal of the given EntityList name: adult, fed its breeding item it falls in love. */
public class EntityAnimal extends EntityLiving {
    public final String type;
    private int inLove;
    private int growingAge;

    public EntityAnimal(World world, String type) { super(world); this.type = type; }

    public int func_70874_b() { return growingAge; }
    public boolean func_70880_s() { return inLove > 0; }

    public boolean func_70877_b(ItemStack stack) {
        String food = "Pig".equals(type) ? "carrot" : "Chicken".equals(type) ? "wheat_seeds" : "wheat";
        return stack != null && stack.func_77973_b() == Item.field_150901_e.func_82594_a(food);
    }

    @Override
    public boolean func_130002_c(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        if (held == null || !func_70877_b(held) || growingAge != 0 || inLove > 0) return false;
        if (--held.field_77994_a <= 0) player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
        inLove = 600;
        return true;
    }
}
