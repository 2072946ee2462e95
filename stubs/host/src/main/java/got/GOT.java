// Stand-in for the GOT mod (Game of Thrones mod for 1.7.10); not part of the mod.
package got;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import got.common.block.other.GOTBlockGrapevine;
import got.common.entity.GOTEntityWhiteWalker;

import net.minecraft.item.Item;

/** Registers the grapevine block (got:grapevine), its grapes (got:grapes) and one mob (got:WhiteWalker). */
@Mod(modid = "got", name = "GOT")
public class GOT {
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        GameRegistry.registerBlock(new GOTBlockGrapevine(), "grapevine");
        GameRegistry.registerItem(new Item(), "grapes");
        EntityRegistry.registerModEntity(GOTEntityWhiteWalker.class, "WhiteWalker", 1, this, 80, 3, true);
    }
}
