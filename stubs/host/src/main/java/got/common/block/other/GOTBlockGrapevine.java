// Stand-in for the GOT mod (Game of Thrones mod for 1.7.10); not part of the mod.
package got.common.block.other;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** A grapevine: ripe at meta 7 or more; right-clicking a ripe vine harvests its grapes and it grows again from 0. */
public class GOTBlockGrapevine extends Block {
    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        if (world.func_72805_g(x, y, z) < 7) return false;
        world.func_72921_c(x, y, z, 0, 3);
        ItemStack grapes = new ItemStack((Item) Item.field_150901_e.func_82594_a("got:grapes"), 2, 0);
        if (!player.field_71071_by.func_70441_a(grapes)) player.func_71019_a(grapes, false);
        return true;
    }
}
