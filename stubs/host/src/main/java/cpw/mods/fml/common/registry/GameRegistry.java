// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.Loader;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

/** Registers a mod's blocks and items under "modid:name" (the mod that is being initialised). */
public class GameRegistry {
    public static void registerBlock(Block block, String name) {
        Block.register(Block.nextId(), Loader.instance().activeModContainer().getModId() + ":" + name, block);
    }

    public static void registerItem(Item item, String name) {
        Item.register(Item.nextId(), Loader.instance().activeModContainer().getModId() + ":" + name, item);
    }
}
