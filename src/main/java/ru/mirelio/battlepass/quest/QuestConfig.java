/*
 * Reads the quest pools from quests.json under the loader's config directory and turns them into
 * Quest objects, first writing a default set if the file is absent. Gson maps the JSON onto Root,
 * whose daily and weekly Entry lists become Quests tagged DAILY and WEEKLY, dailies first. As a
 * side effect, loadOrCreate stores the active-pool counts in static fields, which the public
 * fields and the two premium accessors expose, so those values reflect a load only once it has
 * run. A read or parse failure is logged and answered with the built-in defaults.
 */
package ru.mirelio.battlepass.quest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cpw.mods.fml.common.Loader;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads daily/weekly quests from {@code config/battlepass/quests.json}. The "daily"/"weekly" lists are
 * POOLS — each reset the engine rotates a random subset active ({@link #dailyActive}/{@link #weeklyActive}).
 * On first run it writes a set of example quests; if the file can't be read, those built-in defaults are used.
 *
 * <p>Each quest:
 * <ul>
 *   <li>{@code objective} (built-in): {@code break_block, place_block, kill_entity, craft_item,
 *       pickup_item, consume_item, fish, breed, travel}. Custom objective ids from other mods also
 *       work (via {@code QuestApi}).</li>
 *   <li>{@code target}: the block/item/entity id to match, several comma-separated (e.g.
 *       {@code minecraft:diamond_ore,minecraft:deepslate_diamond_ore}), or {@code ""} for "any".</li>
 *   <li>{@code amount}: how many; {@code xp}: Battle Pass XP.</li>
 *   <li>{@code premium}: {@code true} = only players who own the premium track can progress or claim it.</li>
 * </ul>
 * Premium quest pools: {@code dailyActivePremium}/{@code weeklyActivePremium} (-1 = same count as the
 * regular pools) — rotate ON TOP of {@code dailyActive}/{@code weeklyActive}.
 */
public final class QuestConfig {
    private QuestConfig() {}

    private static final Logger LOG = LogManager.getLogger("BattlePass");
    /**
     * Pretty printing keeps the generated file readable for hand editing. Disabling HTML escaping
     * stops characters such as the apostrophes in titles from being written as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * One quest as it appears in the JSON, filled field by field by name. Gson builds it through
     * the implicit no-arg constructor, so an entry that omits amount or xp keeps 1 or 100, and
     * premium stays false unless set.
     */
    public static final class Entry {
        public String id;
        public String title;
        public String description;
        public String objective;
        public String target;
        public int amount = 1;
        public int xp = 100;
        public String icon;
        public boolean premium;
    }

    public static final class Root {
        /**
         * An ordinary field, so Gson writes it as the first key of a generated file and reads it
         * back, but nothing uses the value.
         */
        public String _comment = "BattlePass quests. The 'daily'/'weekly' lists are POOLS -- each reset "
                + "the engine rotates a random active subset (dailyActive / weeklyActive). "
                + "objective (built-in): break_block | place_block | kill_entity | craft_item | "
                + "pickup_item | consume_item | fish | breed | travel. Custom objective ids from other "
                + "mods also work (via QuestApi). "
                + "target: a block/item/entity id like minecraft:diamond_ore, several comma-separated "
                + "(minecraft:diamond_ore,minecraft:deepslate_diamond_ore), or \"\" for any. "
                + "amount: how many. xp: Battle Pass XP. icon: item id. premium: true = only players who "
                + "own the premium track can progress or claim it -- premium quests rotate in their OWN "
                + "pool ON TOP of the regular ones (dailyActivePremium / weeklyActivePremium, -1 = same "
                + "count as the regular pool). Run /battlepass reload to apply.";
        /**
         * These values apply when a hand-written file leaves the keys out; loadOrCreate still
         * raises the regular counts to at least 1.
         */
        public int dailyActive = 4;
        public int weeklyActive = 4;
        /**
         * A generated file carries -1 here, which means inherit the regular count.
         */
        public int dailyActivePremium = -1;
        public int weeklyActivePremium = -1;
        /**
         * Starting with empty lists means a file without a daily or weekly key still yields a
         * list; an explicit null in the JSON is tolerated later by addAll.
         */
        public List<Entry> daily = new ArrayList<Entry>();
        public List<Entry> weekly = new ArrayList<Entry>();
    }

    /** Each reset this many daily / weekly quests go active. */
    public static int dailyActive = 4;
    /**
     * Public and mutable. loadOrCreate overwrites both counts on each successful read, and they
     * keep their previous values when loading throws.
     */
    public static int weeklyActive = 4;
    /**
     * Premium quest pools. Same role as {@link #dailyActive}/{@link #weeklyActive} — a rotating "active"
     * subset, not the whole pool. {@code -1} (the default in quests.json) means "same count as the regular
     * pool for the matching category" (e.g. {@code dailyActivePremium} defaults to {@link #dailyActive}).
     */
    private static int dailyActivePremium = -1;
    /**
     * These hold the raw value, -1 or a non-negative count; the accessors below are the place
     * where -1 gets resolved.
     */
    private static int weeklyActivePremium = -1;

    /** Count of premium DAILY quests active at once; -1 in the config resolves to {@link #dailyActive}. */
    public static int dailyActivePremium() {
        // E.g. stored -1 with dailyActive 4 returns 4, stored 2 returns 2, and stored 0 returns 0,
        // because only the regular counts are clamped to at least 1.
        return dailyActivePremium < 0 ? dailyActive : dailyActivePremium;
    }

    /** Count of premium WEEKLY quests active at once; -1 in the config resolves to {@link #weeklyActive}. */
    public static int weeklyActivePremium() {
        // Uses the same resolution as the daily accessor, against weeklyActive.
        return weeklyActivePremium < 0 ? weeklyActive : weeklyActivePremium;
    }

    public static Path file() {
        // The path is rebuilt on every call from the loader's current config directory as
        // battlepass/quests.json inside it.
        File configDir = Loader.instance().getConfigDir();
        return new File(new File(configDir, "battlepass"), "quests.json").toPath();
    }

    public static List<Quest> loadOrCreate() {
        Path path = file();
        try {
            // Only a missing file is generated; an existing file, even an empty or broken one, is
            // never overwritten.
            if (!Files.exists(path)) {
                // Creates the battlepass folder first, because Files.newBufferedWriter does not
                // create parent directories.
                Files.createDirectories(path.getParent());
                Writer w = Files.newBufferedWriter(path);
                try {
                    // The freshly written defaults are read back through the same path below, so a
                    // first run and a later run go through the same parsing.
                    GSON.toJson(defaults(), w);
                } finally {
                    // Closing in finally flushes the buffered writer even when serialisation
                    // throws; that exception still reaches the catch below.
                    w.close();
                }
                LOG.info("[BattlePass] generated default quest config at " + path);
            }
            Reader r = Files.newBufferedReader(path);
            try {
                // Gson returns null for a file with no JSON content, which the next line handles;
                // malformed JSON or mismatched types throw and land in the catch instead.
                Root root = GSON.fromJson(r, Root.class);
                // Falling back to defaults for an empty file does not rewrite it, so the file
                // stays empty until someone edits it.
                if (root == null) root = defaults(); // an empty file
                if (root != null) {
                    // Zero or negative regular counts become 1, e.g. a dailyActive of 0 or -3 in
                    // the file loads as 1.
                    dailyActive = Math.max(1, root.dailyActive);
                    weeklyActive = Math.max(1, root.weeklyActive);
                    // Any negative value is normalised to the -1 "inherit from the regular pool" sentinel.
                    dailyActivePremium = root.dailyActivePremium < 0 ? -1 : root.dailyActivePremium;
                    weeklyActivePremium = root.weeklyActivePremium < 0 ? -1 : root.weeklyActivePremium;
                }
                // The counts are stored before the quests are built, so they are already current
                // when the list is returned.
                return toQuests(root);
            } finally {
                r.close();
            }
        } catch (Exception e) {
            // On this path the static counts stay as they were before the call, 4 and -1 on a
            // first load, while the quest list comes from the built-in defaults.
            LOG.error("[BattlePass] failed to load quest config, using built-in defaults", e);
            return toQuests(defaults());
        }
    }

    private static List<Quest> toQuests(Root root) {
        List<Quest> out = new ArrayList<Quest>();
        // A null root gives an empty list rather than null.
        if (root == null) {
            return out;
        }
        addAll(out, root.daily, QuestCategory.DAILY);
        addAll(out, root.weekly, QuestCategory.WEEKLY);
        return out;
    }

    private static void addAll(List<Quest> out, List<Entry> entries, QuestCategory cat) {
        if (entries == null) {
            return;
        }
        for (Entry e : entries) {
            // Entries that are null or lack a non-empty id are dropped without a log line.
            // Duplicate ids are not checked here, so both copies are kept. Other fields, including
            // a null title, objective or target, pass to the Quest constructor as they are.
            if (e == null || e.id == null || e.id.isEmpty()) {
                continue;
            }
            out.add(new Quest(e.id, cat, e.title, e.description, e.objective, e.target, e.amount, e.xp, e.icon, e.premium));
        }
    }

    private static Root defaults() {
        // Builds the example Root used for a new file, an empty file and any load failure. entry
        // never sets premium, so every default quest is non-premium, and the premium counts keep
        // their -1 initialisers.
        Root r = new Root();
        r.dailyActive = 4;
        r.weeklyActive = 4;

        // ---- DAILIES ----
        d(r, "mine_stone", "Quarry Work", "Carve out some honest stone.", "break_block", "minecraft:stone", 64, 140, "minecraft:stone");
        // Each d call appends to the daily pool in call order, which is also the order in the
        // generated JSON and in the resulting Quest list.
        d(r, "mine_coal", "Black Gold", "Stock up on fuel.", "break_block", "minecraft:coal_ore", 16, 160, "minecraft:coal");
        d(r, "mine_iron", "Iron Will", "Every base needs iron.", "break_block", "minecraft:iron_ore", 12, 200, "minecraft:iron_ore");
        d(r, "chop_logs", "Timber!", "Fell some trees.", "break_block", "minecraft:log,minecraft:log2", 32, 150, "minecraft:log");
        d(r, "dig_dirt", "Groundwork", "Move some earth.", "break_block", "minecraft:dirt,minecraft:grass", 64, 120, "minecraft:dirt");
        d(r, "mine_gravel", "Gravel Grind", "Sift through the gravel.", "break_block", "minecraft:gravel", 32, 130, "minecraft:gravel");
        d(r, "mine_netherrack", "Hell's Bedrock", "Tear through the Nether.", "break_block", "minecraft:netherrack", 64, 160, "minecraft:netherrack");
        d(r, "harvest_wheat", "Reaper", "Bring in the harvest.", "break_block", "minecraft:wheat", 32, 150, "minecraft:wheat");
        d(r, "slay_zombies", "Night Shift", "Clear out the undead.", "kill_entity", "minecraft:Zombie", 12, 180, "minecraft:rotten_flesh");
        d(r, "slay_skeletons", "Rattled", "Silence the archers.", "kill_entity", "minecraft:Skeleton", 10, 190, "minecraft:bone");
        d(r, "slay_creepers", "Defused", "Before they get close.", "kill_entity", "minecraft:Creeper", 6, 220, "minecraft:gunpowder");
        d(r, "slay_spiders", "Arachnophobia", "Squash the spiders.", "kill_entity", "minecraft:Spider,minecraft:CaveSpider", 10, 170, "minecraft:string");
        // An empty target string is the match-anything form, here paired with kill_entity and an
        // amount of 16.
        d(r, "slay_any", "Monster Hunter", "Defeat any hostile mobs.", "kill_entity", "", 16, 200, "minecraft:iron_sword");
        d(r, "craft_torches", "Light the Way", "Banish the dark.", "craft_item", "minecraft:torch", 32, 130, "minecraft:torch");
        d(r, "craft_bread", "Daily Bread", "Bake for the road.", "craft_item", "minecraft:bread", 8, 140, "minecraft:bread");
        d(r, "craft_planks", "Sawmill", "Process your logs.", "craft_item", "minecraft:planks", 64, 130, "minecraft:planks");
        d(r, "craft_tools", "Tooled Up", "Forge fresh gear.", "craft_item", "minecraft:wooden_pickaxe,minecraft:stone_pickaxe,minecraft:iron_pickaxe,minecraft:wooden_axe,minecraft:stone_axe,minecraft:iron_axe", 5, 180, "minecraft:stone_pickaxe");
        d(r, "place_blocks", "Builder's Day", "Lay down some blocks.", "place_block", "", 64, 150, "minecraft:brick_block");
        d(r, "plant_saplings", "Reforest", "Plant for tomorrow.", "place_block", "minecraft:sapling", 8, 170, "minecraft:sapling");
        d(r, "eat_meal", "Square Meal", "Keep your hunger up.", "consume_item", "", 8, 140, "minecraft:cooked_beef");
        d(r, "eat_apples", "An Apple a Day", "Snack on apples.", "consume_item", "minecraft:apple", 5, 150, "minecraft:apple");
        d(r, "go_fishing", "Gone Fishing", "Cast a few lines.", "fish", "", 8, 180, "minecraft:fishing_rod");
        d(r, "breed_livestock", "Animal Husbandry", "Grow the herd.", "breed", "", 4, 200, "minecraft:wheat");
        // Description text is never checked against amount, e.g. 1000 here and Walk 1,000 blocks;
        // changing one means editing the other by hand.
        d(r, "stroll", "Stretch Your Legs", "Walk 1,000 blocks.", "travel", "", 1000, 170, "minecraft:leather_boots");
        d(r, "collect_seeds", "Seed Saver", "Gather seeds for the farm.", "pickup_item", "minecraft:wheat_seeds", 16, 120, "minecraft:wheat_seeds");
        d(r, "collect_feathers", "Light as a Feather", "Pluck some feathers.", "pickup_item", "minecraft:feather", 8, 130, "minecraft:feather");
        d(r, "gather_flowers", "Flower Picker", "Pick 10 flowers.", "break_block", "minecraft:red_flower,minecraft:yellow_flower", 10, 120, "minecraft:red_flower");
        d(r, "gather_sponges", "Sponge Diver", "Collect 10 sponges.", "break_block", "minecraft:sponge", 10, 200, "minecraft:sponge");

        // ---- WEEKLIES ----
        w(r, "mine_diamonds", "Diamond Rush", "Dig deep and strike it rich.", "break_block", "minecraft:diamond_ore", 24, 1600, "minecraft:diamond");
        // Weekly entries take the same argument order as dailies but go to the weekly pool. Their
        // xp runs from 700 to 3000, against 120 to 220 for the dailies.
        w(r, "mine_gold", "Gold Fever", "All that glitters.", "break_block", "minecraft:gold_ore", 24, 900, "minecraft:gold_ingot");
        w(r, "mine_redstone", "Powered Up", "Fuel your machines.", "break_block", "minecraft:redstone_ore", 48, 800, "minecraft:redstone");
        w(r, "mine_lapis", "True Blue", "For the enchanting table.", "break_block", "minecraft:lapis_ore", 32, 800, "minecraft:dye");
        w(r, "mine_obsidian", "Hard as Rock", "Mine through obsidian.", "break_block", "minecraft:obsidian", 16, 1000, "minecraft:obsidian");
        w(r, "mine_quartz", "Nether Shine", "Quarry the Nether.", "break_block", "minecraft:quartz_ore", 32, 800, "minecraft:quartz");
        w(r, "kill_dragon", "Dragonslayer", "Finish the fight.", "kill_entity", "minecraft:EnderDragon", 1, 3000, "minecraft:dragon_egg");
        w(r, "kill_wither", "Withering Heights", "Summon and slay the Wither.", "kill_entity", "minecraft:WitherBoss", 1, 3000, "minecraft:nether_star");
        w(r, "slay_blazes", "Playing with Fire", "Brave the Nether fortress.", "kill_entity", "minecraft:Blaze", 16, 1200, "minecraft:blaze_rod");
        w(r, "slay_endermen", "Pearl Diver", "Stare them down.", "kill_entity", "minecraft:Enderman", 20, 1000, "minecraft:ender_pearl");
        w(r, "slay_pigmen", "Gold Rush", "Brave the Nether.", "kill_entity", "minecraft:PigZombie", 20, 900, "minecraft:gold_nugget");
        w(r, "slay_witches", "Potion Peril", "Take down the witches.", "kill_entity", "minecraft:Witch", 10, 1100, "minecraft:glass_bottle");
        w(r, "slay_ghasts", "Sky Terror", "Take down the ghasts.", "kill_entity", "minecraft:Ghast", 10, 800, "minecraft:ghast_tear");
        w(r, "craft_diamond_gear", "Geared Up", "Craft a full diamond kit.", "craft_item", "minecraft:diamond_pickaxe,minecraft:diamond_sword,minecraft:diamond_chestplate,minecraft:diamond_helmet,minecraft:diamond_leggings,minecraft:diamond_boots", 3, 1200, "minecraft:diamond_chestplate");
        w(r, "build_big", "Master Builder", "Place 500 blocks.", "place_block", "", 500, 1500, "minecraft:brick_block");
        w(r, "craft_beacon", "Beacon of Hope", "Craft a beacon.", "craft_item", "minecraft:beacon", 1, 2500, "minecraft:beacon");
        w(r, "craft_anvil", "Forge Master", "Craft an anvil.", "craft_item", "minecraft:anvil", 1, 800, "minecraft:anvil");
        w(r, "breed_herd", "Thriving Farm", "Breed 20 animals.", "breed", "", 20, 900, "minecraft:hay_block");
        w(r, "harvest_crops", "Bountiful Harvest", "Reap 128 wheat.", "break_block", "minecraft:wheat", 128, 700, "minecraft:wheat");
        w(r, "eat_golden_apples", "Golden Touch", "Eat 4 golden apples.", "consume_item", "minecraft:golden_apple", 4, 1200, "minecraft:golden_apple");
        w(r, "fish_haul", "Big Catch", "Reel in 32 catches.", "fish", "", 32, 1000, "minecraft:fish");
        w(r, "collect_blaze_rods", "Rods of Power", "Gather blaze rods.", "pickup_item", "minecraft:blaze_rod", 12, 1000, "minecraft:blaze_rod");
        w(r, "collect_ender_pearls", "Eyes Ahead", "Stockpile ender pearls.", "pickup_item", "minecraft:ender_pearl", 16, 1100, "minecraft:ender_pearl");
        w(r, "gather_diamonds", "Treasure Hoard", "Pocket 16 diamonds.", "pickup_item", "minecraft:diamond", 16, 1500, "minecraft:diamond_block");
        w(r, "gather_iron", "Iron Stockpile", "Collect 64 iron ingots.", "pickup_item", "minecraft:iron_ingot", 64, 800, "minecraft:iron_block");
        // Travel amounts are plain counts like the rest, so 10000 and 25000 here pass straight
        // into Quest like any other amount.
        w(r, "long_journey", "The Long Road", "Travel 10,000 blocks.", "travel", "", 10000, 1200, "minecraft:map");
        w(r, "marathon", "Wanderer", "Travel 25,000 blocks.", "travel", "", 25000, 2500, "minecraft:compass");
        return r;
    }

    /**
     * Appends one entry to the daily list, which Root's field initialiser guarantees exists on a
     * freshly built Root.
     */
    private static void d(Root r, String id, String title, String desc, String obj, String target, int amount, int xp, String icon) {
        r.daily.add(entry(id, title, desc, obj, target, amount, xp, icon));
    }

    /**
     * Works like d but appends to the weekly list.
     */
    private static void w(Root r, String id, String title, String desc, String obj, String target, int amount, int xp, String icon) {
        r.weekly.add(entry(id, title, desc, obj, target, amount, xp, icon));
    }

    private static Entry entry(String id, String title, String desc, String obj, String target, int amount, int xp, String icon) {
        // Every argument is copied onto a new Entry. premium is not a parameter, so it stays
        // false, and amount and xp replace the 1 and 100 initialisers.
        Entry e = new Entry();
        e.id = id;
        e.title = title;
        e.description = desc;
        e.objective = obj;
        e.target = target;
        e.amount = amount;
        e.xp = xp;
        e.icon = icon;
        return e;
    }
}
