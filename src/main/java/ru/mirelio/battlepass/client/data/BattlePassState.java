/*
 * Singleton view-model for the battle-pass screen. Its public fields hold defaults until
 * ClientBattlePass overwrites them from sync packets. Its methods turn that state, plus the synced
 * reward tables, into display objects: tier rows with per-track claim state, a claimable count, a
 * rarity-ordered showcase and localized comparison rows. Each call builds new objects from the
 * current fields, so results reflect the latest sync.
 */
package ru.mirelio.battlepass.client.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

import ru.mirelio.battlepass.client.ClientBattlePass;
import ru.mirelio.battlepass.quest.RewardDef;

public final class BattlePassState {

    /**
     * One shared instance with a private constructor. Packet handling writes its mutable fields
     * and the UI reads them.
     */
    public static final BattlePassState INSTANCE = new BattlePassState();

    public String seasonName = "Verdant Depths";
    public int totalTiers = 50;
    public int currentLevel = 1;
    public boolean premiumOwned = false;
    public int xpCurrent = 0;
    public int xpNeeded = 1000;
    public final Set<Integer> claimedFree = new HashSet<Integer>();
    public final Set<Integer> claimedPremium = new HashSet<Integer>();

    private BattlePassState() { }

    /**
     * The synced level may exceed the tier count, so it is clamped. For example, level 57 with 50
     * tiers gives 50.
     */
    public int currentTier() { return Math.min(currentLevel, totalTiers); }
    /**
     * The divisor is at least 1, so xpNeeded of 0 cannot divide by zero. The result is clamped to
     * 0..1, for example 250 / 1000 gives 0.25.
     */
    public float xpPct() { return Math.max(0f, Math.min(1f, xpCurrent / (float) Math.max(1, xpNeeded))); }
    public String xpLabel() { return fmt(xpCurrent) + " / " + fmt(xpNeeded) + " XP"; }
    /**
     * Locale.US fixes the grouping separator, so 12500 always prints as "12,500".
     */
    public static String fmt(int n) { return String.format(Locale.US, "%,d", n); }
    public enum State { READY, CLAIMED, LOCKED, PREMIUM_LOCKED }

    public static final class Reward {
        public String name;
        public ItemStack stack;
        public int qty;
        public Rarity rarity;
        public boolean track;
        public int tier;
        public State state;
    }

    public static final class Tier {
        public int num;
        public boolean reached;
        public boolean isCurrent;
        public Reward free;
        public Reward premium;
    }

    private Reward makeReward(int tier, boolean premium) {
        RewardDef def = ClientBattlePass.reward(tier, premium);
        Reward rw = new Reward();
        rw.stack = def.iconStack();
        rw.name = def.name.isEmpty() ? rw.stack.func_82833_r() : def.name;
        // Command rewards always show a quantity of 1, whatever count they carry.
        rw.qty = def.isCommand() ? 1 : def.count;
        rw.rarity = Rarity.byName(def.rarity);
        rw.track = premium;
        rw.tier = tier;
        int level = currentTier();
        Set<Integer> claimed = premium ? claimedPremium : claimedFree;
        // The checks run in priority order. Without premium, every premium reward shows
        // PREMIUM_LOCKED even if its tier is in claimedPremium. Otherwise claimed beats READY, and
        // READY needs tier <= the clamped level.
        if (premium && !premiumOwned) rw.state = State.PREMIUM_LOCKED;
        else if (claimed.contains(tier)) rw.state = State.CLAIMED;
        else if (tier <= level) rw.state = State.READY;
        else rw.state = State.LOCKED;

        return rw;
    }

    public List<Tier> buildTiers() {
        List<Tier> tiers = new ArrayList<Tier>();
        int level = currentTier();
        for (int t = 1; t <= totalTiers; t++) {
            Tier tier = new Tier();
            tier.num = t;
            // Both flags compare against the clamped tier, so when the level is beyond the last
            // tier the last tier is the current one.
            tier.reached = t <= level;
            tier.isCurrent = t == level;
            tier.free = makeReward(t, false);
            tier.premium = makeReward(t, true);
            tiers.add(tier);
        }

        return tiers;
    }

    /**
     * Counts unclaimed tiers up to the clamped level, on the premium track only when premium is
     * owned. For example, level 3 with free {1} claimed and premium owned but nothing claimed
     * gives 2 + 3 = 5.
     */
    public int claimableCount() {
        int n = 0;
        int level = currentTier();
        for (int t = 1; t <= level; t++) {
            if (!claimedFree.contains(t)) n++;
            if (premiumOwned && !claimedPremium.contains(t)) n++;
        }

        return n;
    }

    public List<String> perks() { return ClientBattlePass.PERKS; }

    public static final class Showcase {
        public final String name;
        public final ItemStack stack;
        public final Rarity rarity;

        public Showcase(String name, ItemStack stack, Rarity rarity) {
            this.name = name; this.stack = stack; this.rarity = rarity;
        }

        public String name() {
            return name;
        }

        public ItemStack stack() {
            return stack;
        }

        public Rarity rarity() {
            return rarity;
        }
    }

    public static final int SHOWCASE_SIZE = 8;

    /**
     * Walks rarities from legendary down to common, taking premium rewards before free ones within
     * each rarity, and stops once SHOWCASE_SIZE entries are collected.
     */
    public List<Showcase> showcase() {
        List<Showcase> out = new ArrayList<Showcase>();
        Set<String> seen = new HashSet<String>();

        for (String rarity : new String[] { "legendary", "epic", "rare", "common" }) {
            collectByRarity(out, seen, rarity, true);
            if (out.size() >= SHOWCASE_SIZE) break;

            collectByRarity(out, seen, rarity, false);
            if (out.size() >= SHOWCASE_SIZE) break;
        }

        return out;
    }

    private void collectByRarity(List<Showcase> out, Set<String> seen, String rarity, boolean premium) {
        // The size check in the loop condition stops filling partway through a track once the
        // showcase is full.
        for (int tier = 1; tier <= totalTiers && out.size() < SHOWCASE_SIZE; tier++) {
            RewardDef def = ClientBattlePass.reward(tier, premium);
            if (def == null || !rarity.equalsIgnoreCase(def.rarity)) continue;
            // The key is icon, name and count, so a reward repeated on several tiers appears once,
            // while the same icon with a different count appears again.
            String key = def.icon + '|' + def.name + '|' + def.count;
            if (!seen.add(key)) continue;

            ItemStack stack = def.iconStack();
            String name = def.name.isEmpty() ? stack.func_82833_r() : def.name;
            out.add(new Showcase(name, stack, Rarity.byName(def.rarity)));
        }
    }

    public static final class CompareRow {
        public final String label, free, prem;

        public CompareRow(String label, String free, String prem) {
            this.label = label; this.free = free; this.prem = prem;
        }

        public String label() {
            return label;
        }

        public String free() {
            return free;
        }

        public String prem() {
            return prem;
        }
    }

    /**
     * Each entry becomes the lang keys battlepass.compare.<row>, plus .free and .prem for the two
     * columns.
     */
    private static final String[] COMPARE_ROWS = { "tiers", "legendary", "cosmetics", "title" };

    public List<CompareRow> compare() {
        List<CompareRow> out = new ArrayList<CompareRow>();
        for (String row : COMPARE_ROWS) {
            String base = "battlepass.compare." + row;
            out.add(new CompareRow(StatCollector.func_74838_a(base),
                    StatCollector.func_74838_a(base + ".free"),
                    StatCollector.func_74838_a(base + ".prem")));
        }

        return out;
    }
}
