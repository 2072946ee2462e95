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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Config-file source for the battle pass. rewards.json drives, per tier, the
 * free + premium reward, and the season length; plus the premium item cost and
 * perk list. If the file is missing it is written from the built-in defaults;
 * if it cannot be read, the built-in defaults are used.
 *
 * <p>Rewards are rarity-POOL based: tiers pull round-robin from the pool matching
 * the tier's rarity, and a per-tier override can pin any tier's reward -- an item
 * or a server command with {player} replaced by the nickname. XP-to-tier and
 * tier count also read from the file via the {@link TierRewards} facade.
 */
public final class RewardsConfig {
    private RewardsConfig() {}

    private static final Logger LOG = LogManager.getLogger("BattlePass");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** One reward: either an item or a command. */
    public static final class Entry {
        public String type = "item"; // "item" | "command"
        public String item;
        public int count = 1;
        public int meta = 0;
        public String command; // may use {player}
        public String icon;
        public String name;
        public String rarity;

        RewardDef toDef() {
            return new RewardDef(type, item, count, meta, command, icon, name, rarity);
        }
    }

    /**
     * Per-tier override. Supply an explicit {@code free}/{@code premium} entry to
     * pin that layer's reward at this tier.
     */
    public static final class Override {
        public int tier;
        public Entry free;
        public Entry premium;
    }

    public static final class Premium {
        public String currencyItem = "minecraft:gold_ingot";
        public int price = 1600;
        public String currencyName = "Doubloons";
        public List<String> perks = new ArrayList<>();
    }

    /** The file root: XP curve + tier count, premium block, rarity pools, overrides. */
    public static final class Root {
        public String _comment = "BattlePass tiers & rewards. 'xpPerTier' x 'totalTiers' is the whole season. Rewards come from the rarity POOLS below; add an entry to 'overrides' to pin a specific tier. Every reward is either type:item (item + count + meta) or type:command (command, {player} is replaced with the nickname) -- command rewards MUST set an 'icon' so the UI has something to draw. 'rarityByTier' decides which pool a tier pulls from. Run /battlepass reload to apply.";
        public int xpPerTier = 1000;
        public int totalTiers = 50;
        public Premium premium = new Premium();
        public Map<String, List<Entry>> pools = new HashMap<>();
        public List<Override> overrides = new ArrayList<>();
    }

    /**
     * Null until loadOrCreate runs. Until then the accessors return built-in numbers and reward()
     * returns the paper fallback.
     */
    private static Root root = null;
    private static final Map<Integer, RewardDef> FREE = new HashMap<>();
    private static final Map<Integer, RewardDef> PREMIUM = new HashMap<>();

    /**
     * Clamped to at least 1 so the division in level() can never be by zero.
     */
    public static int xpPerTier() { return root == null ? 1000 : Math.max(1, root.xpPerTier); }
    public static int totalTiers() { return root == null ? 50 : Math.max(1, root.totalTiers); }
    public static String currencyItem() { return root == null ? "minecraft:gold_ingot" : root.premium.currencyItem; }
    public static int premiumPrice() { return root == null ? 1600 : Math.max(0, root.premium.price); }
    /**
     * Returns "" while unloaded, not "Doubloons".
     */
    public static String currencyName() { return root == null ? "" : root.premium.currencyName; }
    public static List<String> perks() {
        // Returns the config's own list, so changes by a caller alter the loaded config.
        return (root == null || root.premium.perks == null) ? new ArrayList<>() : root.premium.perks;
    }

    /** The resolved reward for a layer at a tier (config if present, else a neutral fallback). */
    public static RewardDef reward(int tier, boolean premium) {
        // Tiers outside 1..totalTiers have no entry and get the paper fallback.
        Map<Integer, RewardDef> map = premium ? PREMIUM : FREE;
        RewardDef d = map.get(tier);
        if (d != null) return d;
        return new RewardDef("item", "minecraft:paper", 1, 0, "", "minecraft:paper", "", "common");
    }

    /** config/battlepass/rewards.json */
    public static Path file() {
        File configDir = Loader.instance().getConfigDir();
        return new File(new File(configDir, "battlepass"), "rewards.json").toPath();
    }

    /** Loads rewards.json (writing defaults if missing) and builds the tier tables. */
    public static void loadOrCreate() {
        Path path = file();
        Root loaded = null;
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                // The default file is written and then read back, so the first run parses the same
                // way every later run does.
                try (Writer w = Files.newBufferedWriter(path)) { GSON.toJson(defaults(), w); }
                LOG.info("[BattlePass] generated default rewards config at " + path);
            }
            try (Reader r = Files.newBufferedReader(path)) { loaded = GSON.fromJson(r, Root.class); }
        } catch (Exception e) {
            // Any read or parse failure falls back to defaults, and the file on disk is left as it
            // was.
            LOG.error("[BattlePass] failed to load rewards config, using built-in defaults", e);
        }
        // Gson gives null for an empty file. Keys that are absent keep Root's initial values, but
        // keys set to null need the patches below.
        if (loaded == null) loaded = defaults();
        if (loaded.premium == null) loaded.premium = new Premium();
        // A missing or empty pools map is replaced by the whole default set.
        if (loaded.pools == null || loaded.pools.isEmpty()) loaded.pools = defaults().pools;
        if (loaded.overrides == null) loaded.overrides = new ArrayList<>();
        // This must be set before rebuild(), which reads root and totalTiers().
        root = loaded; // rebuild() reads `root`
        rebuild();
        LOG.info("[BattlePass] rewards: " + totalTiers() + " tiers, " + loaded.overrides.size()
                + " override(s)");
    }

    private static void rebuild() {
        // Cleared first so a lower totalTiers after a reload leaves no stale tiers.
        FREE.clear(); PREMIUM.clear();
        int tiers = totalTiers();
        for (int t = 1; t <= tiers; t++) {
            FREE.put(t, fromPool(t, false));
            PREMIUM.put(t, fromPool(t, true));
        }
        // Overrides are applied after the pools so they win. Of two overrides for the same tier,
        // the later one wins, and out-of-range tiers are skipped.
        for (Override o : root.overrides) {
            if (o == null || o.tier < 1 || o.tier > tiers) continue;
            if (o.free != null) FREE.put(o.tier, o.free.toDef());
            if (o.premium != null) PREMIUM.put(o.tier, o.premium.toDef());
        }
    }

    private static RewardDef fromPool(int tier, boolean premium) {
        String rarity = premium ? premiumRarity(tier) : freeRarity(tier);
        List<Entry> pool = root.pools.get(rarity);
        // A missing rarity pool falls back to common, and with no common pool the reward is paper.
        if (pool == null || pool.isEmpty()) pool = root.pools.get("common");
        if (pool == null || pool.isEmpty()) {
            return new RewardDef("item", "minecraft:paper", 1, 0, "", "minecraft:paper", "", rarity);
        }
        // The index comes from the tier number. For example, with a premium rare pool of 4
        // entries, tier 1 takes index 0, tier 3 takes 2 and tier 5 takes 0.
        Entry e = pool.get((tier - 1) % pool.size());
        RewardDef d = e.toDef();
        // a pool entry with no explicit rarity inherits the tier's rarity
        if (e.rarity == null || e.rarity.isEmpty()) {
            // The reward is rebuilt because its fields are final.
            d = new RewardDef(d.type, d.item, d.count, d.meta, d.command, d.icon, d.name, rarity);
        }
        return d;
    }

    /** Which free-pool rarity a tier pulls from: every 10th epic, every 5th rare, else common. */
    public static String freeRarity(int tier) {
        // The 10 check comes first. For example, tier 10 is epic, 15 is rare and 7 is common.
        return (tier % 10 == 0) ? "epic" : (tier % 5 == 0) ? "rare" : "common";
    }

    /** Which premium-pool rarity a tier pulls from: legendary every 10, epic even, else rare. */
    public static String premiumRarity(int tier) {
        // For example, tier 10 is legendary, 4 is epic and 3 is rare.
        return (tier % 10 == 0) ? "legendary" : (tier % 2 == 0) ? "epic" : "rare";
    }

    private static Entry item(String id, int count, String name) { return item(id, count, 0, name); }
    private static Entry item(String id, int count, int meta, String name) {
        Entry e = new Entry(); e.type = "item"; e.item = id; e.count = count; e.meta = meta; e.name = name; return e;
    }

    /** Built-in default config: a 50k-XP / 50-tier season with four rarity pools. */
    private static Root defaults() {
        Root r = new Root();
        r.xpPerTier = 1000;
        r.totalTiers = 50;
        r.premium = new Premium();
        r.premium.currencyItem = "minecraft:gold_ingot";
        r.premium.price = 1600;
        r.premium.currencyName = "Doubloons";
        r.premium.perks.add("Unlock the full Premium reward track");
        r.premium.perks.add("Keep every tier you've already passed");
        r.premium.perks.add("Exclusive legendary rewards");
        r.premium.perks.add("Premium-only cosmetics and title");
        r.premium.perks.add("Stand out with a premium nameplate");

        List<Entry> common = new ArrayList<>();
        common.add(item("minecraft:iron_ingot", 8, "Iron Ingot"));
        common.add(item("minecraft:log", 16, "Oak Log"));
        common.add(item("minecraft:cooked_beef", 8, "Cooked Beef"));
        common.add(item("minecraft:coal", 12, "Coal"));
        common.add(item("minecraft:bread", 6, "Bread"));
        List<Entry> rare = new ArrayList<>();
        rare.add(item("minecraft:gold_ingot", 6, "Gold Ingot"));
        rare.add(item("minecraft:dye", 10, 4, "Lapis Lazuli"));
        rare.add(item("minecraft:redstone", 24, "Redstone"));
        rare.add(item("minecraft:iron_block", 2, "Iron Block"));
        List<Entry> epic = new ArrayList<>();
        epic.add(item("minecraft:diamond", 4, "Diamond"));
        epic.add(item("minecraft:emerald", 6, "Emerald"));
        epic.add(item("minecraft:enchanted_book", 1, "Ench. Book"));
        epic.add(item("minecraft:ender_pearl", 4, "Ender Pearl"));
        List<Entry> legendary = new ArrayList<>();
        legendary.add(item("minecraft:diamond_block", 1, "Diamond Block"));
        legendary.add(item("minecraft:golden_apple", 2, "Golden Apple"));
        legendary.add(item("minecraft:nether_star", 1, "Nether Star"));
        legendary.add(item("minecraft:beacon", 1, "Beacon"));
        r.pools.put("common", common);
        r.pools.put("rare", rare);
        r.pools.put("epic", epic);
        r.pools.put("legendary", legendary);

        // example: the season's final premium reward is a Dragon pet (command)
        Override finalTier = new Override();
        // This matches the default totalTiers. If totalTiers is set below 50, rebuild() skips this
        // override.
        finalTier.tier = 50;
        Entry pet = new Entry();
        // Command rewards set an icon because there is no item to draw.
        pet.type = "command"; pet.command = "pet give {player} dragon";
        pet.icon = "minecraft:dragon_egg"; pet.name = "Pet: Dragon"; pet.rarity = "legendary";
        finalTier.premium = pet;
        r.overrides.add(finalTier);
        return r;
    }
}
