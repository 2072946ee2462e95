// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.block;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.RegistryNamespacedDefaultedByKey;
import net.minecraft.world.World;

/** A block type; the vanilla ones the stand-in knows are registered with their 1.7.10 ids. */
public class Block {
    public static final RegistryNamespaced field_149771_c = new RegistryNamespacedDefaultedByKey("air");
    private static int nextId = 256;

    static {
        // Only a subset of vanilla blocks is registered, each a plain Block without its vanilla
        // behaviour.
        String[] vanilla = {"air", "stone", "grass", "dirt", "cobblestone", "planks", "sapling", "bedrock", null, "water", null, "lava",
            "sand", "gravel", "gold_ore", "iron_ore", "coal_ore", "log", "leaves", "sponge", "glass", "lapis_ore", "lapis_block",
            null, "sandstone", null, null, null, null, null, "web", "tallgrass", null, null, null, "wool", null, "yellow_flower",
            "red_flower", "brown_mushroom", "red_mushroom", "gold_block", "iron_block", null, null, "brick_block", "tnt",
            "bookshelf", "mossy_cobblestone", "obsidian", "torch", null, null, "oak_stairs", "chest", null, "diamond_ore",
            "diamond_block", "crafting_table", "wheat", "farmland", "furnace"};
        for (int i = 0; i < vanilla.length; i++) if (vanilla[i] != null) register(i, vanilla[i], new Block());
        register(73, "redstone_ore", new Block());
        register(81, "cactus", new Block());
        register(83, "reeds", new Block());
        register(86, "pumpkin", new Block());
        register(87, "netherrack", new Block());
        register(89, "glowstone", new Block());
        register(103, "melon_block", new Block());
        register(122, "dragon_egg", new Block());
        register(133, "emerald_block", new Block());
        register(138, "beacon", new Block());
        register(145, "anvil", new Block());
        register(153, "quartz_ore", new Block());
        register(162, "log2", new Block());
        register(170, "hay_block", new Block());
    }

    public static void register(int id, String name, Block block) {
        field_149771_c.func_148756_a(id, name, block);
        if (!"minecraft:air".equals(field_149771_c.func_148750_c(block))) Item.registerBlockItem(block);
    }

    public static int nextId() { return nextId++; }

    public static int func_149682_b(Block block) { return field_149771_c.func_148757_b(block); }
    public static Block func_149729_e(int id) { return (Block) field_149771_c.func_148754_a(id); }
    /**
     * A numeric id string gives null here; vanilla getBlockFromName falls back to parsing the
     * string as a block id.
     */
    public static Block func_149684_b(String name) { return field_149771_c.func_148741_d(name) ? (Block) field_149771_c.func_82594_a(name) : null; }

    /** Right-click on the block; true when something happened. */
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        return false;
    }
}
