/*
 * Holds the client's copy of battle-pass data received from the server. accept() takes a quest
 * sync: it splits quests into daily and weekly lists, stores the reset timers and copies level,
 * XP, premium flag and claimed tiers into BattlePassState. acceptRewards() stores the free and
 * premium reward tables, price, currency and perks. The synced and rewardsSynced flags report
 * whether each kind of packet has been applied. Both packets write totalTiers and xpNeeded, so
 * whichever arrives last decides them.
 */
package ru.mirelio.battlepass.client;

import java.util.ArrayList;
import java.util.List;

import ru.mirelio.battlepass.client.data.BattlePassState;
import ru.mirelio.battlepass.network.SyncQuestsPacket;
import ru.mirelio.battlepass.network.SyncRewardsPacket;
import ru.mirelio.battlepass.quest.QuestCategory;
import ru.mirelio.battlepass.quest.QuestView;
import ru.mirelio.battlepass.quest.RewardDef;

public final class ClientBattlePass {

    private ClientBattlePass() {}

    /**
     * Set only after every field of a quest sync has been written, so a reader that sees true sees
     * a complete update.
     */
    public static volatile boolean synced = false;

    public static final List<QuestView> DAILY  = new ArrayList<QuestView>();
    public static final List<QuestView> WEEKLY = new ArrayList<QuestView>();
    public static long dailyResetIn  = 0;
    public static long weeklyResetIn = 0;

    // [0]=tier1; index of tier t = t-1
    private static RewardDef[] freeRewards = new RewardDef[0];
    private static RewardDef[] premiumRewards = new RewardDef[0];
    public static volatile boolean rewardsSynced = false;

    public static int premiumPrice = 0;

    public static String currencyItem = "";

    public static String currencyName = "";

    public static final List<String> PERKS = new ArrayList<String>();

    /**
     * Replaces the reward arrays with the packet's own arrays rather than copying them element by
     * element.
     */
    public static void acceptRewards(SyncRewardsPacket p) {
        freeRewards      = p.free;
        premiumRewards   = p.premium;
        premiumPrice     = p.premiumPrice;
        currencyItem     = p.currencyItem;
        currencyName     = p.currencyName;
        PERKS.clear();
        // Null or empty perk strings are dropped, and a null perk array leaves the list empty.
        if (p.perks != null) for (String s : p.perks)
            if (s != null && !s.isEmpty()) PERKS.add(s);

        BattlePassState.INSTANCE.totalTiers = p.totalTiers;
        BattlePassState.INSTANCE.xpNeeded    = p.xpPerTier;
        rewardsSynced = true;
    }

    public static RewardDef reward(int tier, boolean premium) {
        RewardDef[] arr = premium ? premiumRewards : freeRewards;
        // Tiers outside the synced table get a new placeholder paper reward instead of an index
        // error. With no rewards synced yet the arrays have length 0, so any tier, for example
        // tier 3, takes this branch.
        if (tier < 1 || tier > arr.length) {
            return new RewardDef("item", "minecraft:paper", 1, 0, "", "minecraft:paper", "", "common");
        }

        return arr[tier - 1];
    }

    public static void accept(SyncQuestsPacket p) {
        DAILY.clear(); WEEKLY.clear();
        // Any category other than WEEKLY, including null, lands in DAILY.
        for (QuestView q : p.quests) {
            (q.category == QuestCategory.WEEKLY ? WEEKLY : DAILY).add(q);
        }
        dailyResetIn = p.dailyResetIn;
        weeklyResetIn = p.weeklyResetIn;

        BattlePassState st = BattlePassState.INSTANCE;
        st.currentLevel = p.level;
        st.totalTiers   = p.totalTiers;
        st.xpCurrent    = p.xpIntoTier;
        st.xpNeeded     = p.xpPerTier;
        st.premiumOwned = p.premium;
        // Clearing before refilling makes tiers absent from the packet become unclaimed again,
        // rather than keeping stale entries.
        st.claimedFree.clear();
        for (int t : p.claimedFree) st.claimedFree.add(t);
        st.claimedPremium.clear();
        for (int t : p.claimedPremium) st.claimedPremium.add(t);

        synced = true;
    }

    /**
     * Shows at most two units. For example, 90,061,000 ms gives s=90061, then d=1 with s=3661, h=1
     * with s=61, m=1, producing "1d 1h". Anything under a minute shows "0m", and zero or negative
     * shows "soon".
     */
    public static String formatDuration(long millis) {
        if (millis <= 0) return "soon";
        long s = millis / 1000L;
        long d = s / 86400L; s %= 86400L;
        long h = s / 3600L;  s %= 3600L;
        long m = s / 60L;

        if (d > 0) return d + "d " + h + "h";
        if (h > 0) return h + "h " + m + "m";
        return m + "m";
    }
}
