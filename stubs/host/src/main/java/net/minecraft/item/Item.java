// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.util.RegistryNamespaced;

/** An item type; block items carry their block. Vanilla items the stand-in knows keep their 1.7.10 ids. */
public class Item {
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();
    private static int nextId = 4096;

    static {
        Block.field_149771_c.size(); // block items first
        String[] vanilla = {"iron_shovel", "iron_pickaxe", "iron_axe", "flint_and_steel", "apple", "bow", "arrow", "coal", "diamond",
            "iron_ingot", "gold_ingot", "iron_sword", "wooden_sword", "wooden_shovel", "wooden_pickaxe", "wooden_axe", "stone_sword",
            "stone_shovel", "stone_pickaxe", "stone_axe", "diamond_sword", "diamond_shovel", "diamond_pickaxe", "diamond_axe", "stick",
            "bowl", "mushroom_stew", "golden_sword", "golden_shovel", "golden_pickaxe", "golden_axe", "string", "feather", "gunpowder",
            "wooden_hoe", "stone_hoe", "iron_hoe", "diamond_hoe", "golden_hoe", "wheat_seeds", "wheat", "bread", "leather_helmet",
            "leather_chestplate", "leather_leggings", "leather_boots", "chainmail_helmet", "chainmail_chestplate", "chainmail_leggings",
            "chainmail_boots", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots", "diamond_helmet", "diamond_chestplate",
            "diamond_leggings", "diamond_boots", "golden_helmet", "golden_chestplate", "golden_leggings", "golden_boots", "flint",
            "porkchop", "cooked_porkchop", "painting", "golden_apple", "sign", "wooden_door", "bucket", "water_bucket", "lava_bucket",
            "minecart", "saddle", "iron_door", "redstone", "snowball", "boat", "leather", "milk_bucket", "brick", "clay_ball", "reeds",
            "paper", "book", "slime_ball", "chest_minecart", "furnace_minecart", "egg", "compass", "fishing_rod", "clock",
            "glowstone_dust", "fish", "cooked_fished", "dye", "bone", "sugar", "cake", "bed", "repeater", "cookie", "filled_map",
            "shears", "melon", "pumpkin_seeds", "melon_seeds", "beef", "cooked_beef", "chicken", "cooked_chicken", "rotten_flesh",
            "ender_pearl", "blaze_rod", "ghast_tear", "gold_nugget", "nether_wart", "potion", "glass_bottle", "spider_eye"};
        for (int i = 0; i < vanilla.length; i++) register(256 + i, vanilla[i], new Item());
        register(388, "emerald", new Item());
        register(391, "carrot", new Item());
        register(395, "map", new Item());
        register(399, "nether_star", new Item());
        register(403, "enchanted_book", new Item());
        register(406, "quartz", new Item());
    }

    Block block;

    public static void register(int id, String name, Item item) { field_150901_e.func_148756_a(id, name, item); }

    public static int nextId() { return nextId++; }

    public static void registerBlockItem(Block block) {
        if (field_150901_e.func_148741_d(Block.field_149771_c.func_148750_c(block))) return; // e.g. the wheat item, not the crop
        Item item = new Item();
        item.block = block;
        register(Block.func_149682_b(block), Block.field_149771_c.func_148750_c(block), item);
    }

    public static Item func_150898_a(Block block) {
        Object item = field_150901_e.func_82594_a(Block.field_149771_c.func_148750_c(block));
        // Null when the item under the block's name is not that block's own item, such as the
        // wheat item for the wheat crop; Minecraft returns any item with that name.
        return item != null && ((Item) item).block == block ? (Item) item : null;
    }

    /**
     * Every item stacks to 64 here, tools included; Minecraft returns each item's own
     * maxStackSize.
     */
    public int func_77639_j() { return 64; }

    /** "minecraft:iron_ingot" shows as "Iron Ingot". */
    public String func_77653_i(ItemStack stack) {
        // Built from the registry name, where Minecraft translates the item's unlocalized name.
        String name = field_150901_e.func_148750_c(this);
        if (name == null) return "Unknown";
        StringBuilder sb = new StringBuilder();
        for (String w : name.substring(name.indexOf(':') + 1).split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }
}
