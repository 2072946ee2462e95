/*
 * Keeps each player's quest progress, quest claims, tier reward claims, premium status and
 * lifetime pass XP, plus the daily and weekly reset times and rotation counters, in one NBT-backed
 * object in per-world storage. Callers obtain the shared instance through get, then read or change
 * PlayerData entries reached through player. The NBT read and write methods must use the same key
 * names and tag types, so a field added to one needs the same change in the other. Any change made
 * outside resetCategory is saved only if the caller marks the data dirty.
 */
package ru.mirelio.battlepass.quest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.storage.MapStorage;

/**
 * Quest + season state persisted in the overworld. Pass XP (bpXp) drives the
 * season tier. XP-per-tier and the tier count are configurable.
 */
public class QuestSavedData extends WorldSavedData {

    public static final String NAME = "battlepass_quests";

    /** XP required to clear one tier. Read from rewards.json at runtime. */
    public static int xpPerTier() { return RewardsConfig.xpPerTier(); }
    /** Season length in tiers. Read from rewards.json at runtime. */
    public static int totalTiers() { return RewardsConfig.totalTiers(); }

    /**
     * Mutable per-player record; the collections are final, so callers change their contents
     * rather than replace them.
     */
    public static final class PlayerData {
        /** questId -> progress. */
        public final Map<String, Integer> progress = new HashMap<>();
        /** questIds that have been claimed. */
        public final Set<String> claimed = new HashSet<>();
        /** tiers whose FREE reward has been claimed. */
        public final Set<Integer> claimedFree = new HashSet<>();
        /** questKey -> XP of a premium quest finished before Premium was bought, paid out on purchase. */
        public final Map<String, Integer> pendingPremium = new HashMap<>();
        /** tiers whose PREMIUM reward has been claimed. */
        public final Set<Integer> claimedPremium = new HashSet<>();
        /** bought the paid premium pass */
        public boolean premium = false;
        /** lifetime season XP */
        public int bpXp = 0;

        /** Current season tier (1-based, capped). */
        public int level() { return Math.min(totalTiers(), bpXp / xpPerTier() + 1); }
        /** XP earned within the current tier. */
        public int xpIntoTier() { return Math.min(bpXp, totalTiers() * xpPerTier()) % xpPerTier(); }
    }

    /**
     * Keyed by player UUID; entries are created on demand by player and restored by the NBT read.
     */
    private final Map<UUID, PlayerData> players = new HashMap<>();
    /**
     * Reset times and rotation counters stay 0 until something sets them or a save is read.
     */
    public long dailyResetAt = 0;
    public long weeklyResetAt = 0;
    public int dailyRotation = 0;
    public int weeklyRotation = 0;

    public QuestSavedData(String name) { super(name); }

    /**
     * A lookup for an unknown UUID stores an empty PlayerData, so even a read-only query adds an
     * entry that the next save writes out.
     */
    public PlayerData player(UUID id) { return players.computeIfAbsent(id, k -> new PlayerData()); }

    /**
     * Returns the single shared instance stored under NAME, loading it from per-world storage when
     * it exists.
     */
    public static QuestSavedData get(MinecraftServer server) {
        MapStorage storage = server.func_71218_a(0).perWorldStorage;
        QuestSavedData data = (QuestSavedData) storage.func_75742_a(QuestSavedData.class, NAME);
        // First use on a world: the new object is registered with storage so later saves include
        // it.
        if (data == null) {
            data = new QuestSavedData(NAME);
            storage.func_75745_a(NAME, data);
        }
        return data;
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        dailyResetAt = tag.func_74763_f("dailyResetAt");
        weeklyResetAt = tag.func_74763_f("weeklyResetAt");
        // a save without rotation keys reads them as 0
        dailyRotation = tag.func_74762_e("dailyRotation");
        weeklyRotation = tag.func_74762_e("weeklyRotation");

        // The tag type passed here must match what the write side stores: compounds for players
        // and strings for the claimed list.
        NBTTagList list = tag.func_150295_c("players", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound pt = list.func_150305_b(i);
            // Rebuilds the UUID from the two 64-bit halves written under uuidMost and uuidLeast.
            UUID uuid = new UUID(pt.func_74763_f("uuidMost"), pt.func_74763_f("uuidLeast"));
            PlayerData pd = new PlayerData();
            pd.bpXp = pt.func_74762_e("bpXp");
            pd.premium = pt.func_74767_n("premium");

            NBTTagCompound prog = pt.func_74775_l("progress");
            for (Object keyObj : prog.func_150296_c()) {
                // The key set is untyped, so each key is cast to String.
                String key = (String) keyObj;
                pd.progress.put(key, prog.func_74762_e(key));
            }
            NBTTagList claimed = pt.func_150295_c("claimed", 8);
            for (int j = 0; j < claimed.func_74745_c(); j++) pd.claimed.add(claimed.func_150307_f(j));

            // The tier sets are stored as int arrays; adding them to sets drops any repeated tier.
            for (int t : pt.func_74759_k("claimedFree")) pd.claimedFree.add(t);
            for (int t : pt.func_74759_k("claimedPremium")) pd.claimedPremium.add(t);
            NBTTagCompound pending = pt.func_74775_l("pendingPremium");
            for (Object keyObj : pending.func_150296_c()) {
                String key = (String) keyObj;
                pd.pendingPremium.put(key, pending.func_74762_e(key));
            }
            // An entry with the same UUID already in the map is replaced.
            players.put(uuid, pd);
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        tag.func_74772_a("dailyResetAt", dailyResetAt);
        tag.func_74772_a("weeklyResetAt", weeklyResetAt);
        tag.func_74768_a("dailyRotation", dailyRotation);
        tag.func_74768_a("weeklyRotation", weeklyRotation);

        NBTTagList list = new NBTTagList();
        // Writes every player in the map, including empty records created only by a lookup.
        for (Map.Entry<UUID, PlayerData> e : players.entrySet()) {
            NBTTagCompound pt = new NBTTagCompound();
            UUID uuid = e.getKey();
            pt.func_74772_a("uuidMost", uuid.getMostSignificantBits());
            pt.func_74772_a("uuidLeast", uuid.getLeastSignificantBits());
            PlayerData pd = e.getValue();
            pt.func_74768_a("bpXp", pd.bpXp);
            pt.func_74757_a("premium", pd.premium);

            NBTTagCompound prog = new NBTTagCompound();
            for (Map.Entry<String, Integer> pe : pd.progress.entrySet()) prog.func_74768_a(pe.getKey(), pe.getValue());
            pt.func_74782_a("progress", prog);

            NBTTagCompound pending = new NBTTagCompound();
            for (Map.Entry<String, Integer> pe : pd.pendingPremium.entrySet()) pending.func_74768_a(pe.getKey(), pe.getValue());
            pt.func_74782_a("pendingPremium", pending);

            NBTTagList claimed = new NBTTagList();
            for (String c : pd.claimed) claimed.func_74742_a(new NBTTagString(c));
            pt.func_74782_a("claimed", claimed);

            // Set iteration order decides the array order; reading does not depend on it.
            pt.func_74783_a("claimedFree", toIntArray(pd.claimedFree));
            pt.func_74783_a("claimedPremium", toIntArray(pd.claimedPremium));
            list.func_74742_a(pt);
        }
        tag.func_74782_a("players", list);
    }

    private static int[] toIntArray(Set<Integer> set) {
        int[] arr = new int[set.size()];
        int i = 0;
        for (int v : set) arr[i++] = v;
        return arr;
    }

    /**
     * Clears every player's progress and claim state for the quests of this
     * category.
     */
    public void resetCategory(QuestCategory category) {
        // For each quest in this category, removes its progress and quest claim from all players;
        // pass XP, tier claims and pendingPremium are left as they are.
        for (Quest q : QuestManager.definitions()) {
            if (q.category != category) continue;
            for (PlayerData pd : players.values()) {
                pd.progress.remove(q.id);
                pd.claimed.remove(q.id);
            }
        }
        // Marks the data as changed so the cleared state is saved.
        func_76185_a();
    }
}
