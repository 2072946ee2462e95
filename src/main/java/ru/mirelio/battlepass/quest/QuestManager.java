package ru.mirelio.battlepass.quest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ResourceLocation;

import ru.mirelio.battlepass.BattlePassMod;
import ru.mirelio.battlepass.compat.npc.CustomNpcBridge;
import ru.mirelio.battlepass.network.BPNetwork;
import ru.mirelio.battlepass.network.QuestCompletePacket;
import ru.mirelio.battlepass.network.SyncQuestsPacket;
import ru.mirelio.battlepass.network.SyncRewardsPacket;

/**
 * Static quest state for the server: definitions, the active rotation sets, and the progress,
 * claim and reward operations on QuestSavedData.
 */
public final class QuestManager {

    private QuestManager() {}

    /** All quest definitions (config quests merged with code quests), used by the daily/weekly rotation. */
    private static List<Quest> DEFINITIONS = Collections.emptyList();

    /** Quests registered from code via {@link #addCodeQuest(Quest)}; merged into the definitions on reload. */
    private static final List<Quest> CODE_QUESTS = new ArrayList<>();

    /**
     * Currently active (rotating) quests, computed at load and on rotation from {@link #pick}.
     * Split by category AND by whether the player must own the battle pass to see/claim them.
     */
    private static List<Quest> activeDaily = Collections.emptyList();
    private static List<Quest> activeWeekly = Collections.emptyList();
    private static List<Quest> activeDailyPremium = Collections.emptyList();
    private static List<Quest> activeWeeklyPremium = Collections.emptyList();

    /**
     * Returns the current list itself; reload swaps in a new list instead of changing this one.
     */
    public static List<Quest> definitions() {
        return DEFINITIONS;
    }

    /** The quests currently active across all categories (used for progress matching). */
    public static List<Quest> activeQuests() {
        // Builds a new list on every call, ordered daily, daily premium, weekly, weekly premium.
        return activeAll();
    }

    private static List<Quest> activeAll() {
        List<Quest> all = new ArrayList<>(activeDaily);
        all.addAll(activeDailyPremium);
        all.addAll(activeWeekly);
        all.addAll(activeWeeklyPremium);
        return all;
    }

    /**
     * Picks {@code count} quests of {@code cat} and {@code premium} from the pool, as a stable set
     * for the given rotation (deterministic shuffle; a new rotation draws a different set). Returns
     * the whole pool if it's not larger than {@code count}.
     */
    private static List<Quest> pick(QuestCategory cat, int rotation, int count, boolean premium) {
        List<Quest> pool = new ArrayList<>();
        for (Quest q : DEFINITIONS) {
            if (q.category == cat && q.premium == premium) {
                pool.add(q);
            }
        }
        // A count of zero or less always yields an empty list.
        if (pool.size() <= count) {
            return pool;
        }
        // The same rotation, category and track always give the same seed, so a restart redraws
        // the same set while the pool is unchanged. Example: rotation 3, ordinal 0, premium gives
        // 3 * 1000003 + 0 + 7919 = 3007928.
        long seed = rotation * 1000003L + cat.ordinal() + (premium ? 7919L : 0L);
        List<Quest> draw = new ArrayList<>(pool);
        Collections.shuffle(draw, new Random(seed));
        Set<String> chosen = new HashSet<>();
        for (int i = 0; i < count; i++) {
            chosen.add(draw.get(i).id);
        }
        // keep the stable display order: config order, just filter to the chosen ids
        List<Quest> out = new ArrayList<>();
        for (Quest q : pool) {
            if (chosen.contains(q.id)) {
                out.add(q);
            }
        }
        return out;
    }

    private static void recomputeActive(QuestSavedData data) {
        // Free and premium sets of a category share the rotation number; the premium offset in the
        // seed keeps their draws apart.
        activeDaily = pick(QuestCategory.DAILY, data.dailyRotation, QuestConfig.dailyActive, false);
        activeWeekly = pick(QuestCategory.WEEKLY, data.weeklyRotation, QuestConfig.weeklyActive, false);
        activeDailyPremium = pick(QuestCategory.DAILY, data.dailyRotation, QuestConfig.dailyActivePremium(), true);
        activeWeeklyPremium = pick(QuestCategory.WEEKLY, data.weeklyRotation, QuestConfig.weeklyActivePremium(), true);
    }

    /** Registers a quest from code (e.g. an addon mod); replaces any config quest with the same id. */
    public static void addCodeQuest(Quest quest) {
        // Removing from the end keeps indices valid; a re-registered id moves to the end of the
        // list.
        for (int i = CODE_QUESTS.size() - 1; i >= 0; i--) {
            if (CODE_QUESTS.get(i).id.equals(quest.id)) {
                CODE_QUESTS.remove(i);
            }
        }
        CODE_QUESTS.add(quest);
    }

    public static void reload(MinecraftServer server) {
        RewardsConfig.loadOrCreate();
        List<Quest> merged = new ArrayList<>(QuestConfig.loadOrCreate());
        for (Quest q : CODE_QUESTS) {
            // Code quests replace config quests with the same id and are appended after them, so
            // they come last in pool and display order.
            for (int i = merged.size() - 1; i >= 0; i--) {
                if (merged.get(i).id.equals(q.id)) {
                    merged.remove(i);
                }
            }
            merged.add(q);
        }
        DEFINITIONS = merged;
        QuestSavedData data = QuestSavedData.get(server);
        long now = System.currentTimeMillis();
        // Zero means never scheduled; the first start sets the reset one full period ahead instead
        // of resetting at once.
        if (data.dailyResetAt == 0) {
            data.dailyResetAt = now + QuestCategory.DAILY.periodMillis;
        }
        if (data.weeklyResetAt == 0) {
            data.weeklyResetAt = now + QuestCategory.WEEKLY.periodMillis;
        }
        // Active sets depend on the definitions just merged, so they are recomputed on every
        // reload.
        recomputeActive(data);
        data.func_76185_a();
    }

    /** Called periodically: resets & rotates daily/weekly quests (with new active sets) when due. */
    public static void tickResets(MinecraftServer server) {
        QuestSavedData data = QuestSavedData.get(server);
        long now = System.currentTimeMillis();
        boolean changed = false;
        if (now >= data.dailyResetAt) {
            data.resetCategory(QuestCategory.DAILY);
            // The next reset counts from now, not from the old due time: downtime spanning several
            // periods yields one reset and one rotation step, and the schedule can slip by up to
            // the 100-tick check interval.
            data.dailyResetAt = now + QuestCategory.DAILY.periodMillis;
            data.dailyRotation++;
            changed = true;
        }
        if (now >= data.weeklyResetAt) {
            data.resetCategory(QuestCategory.WEEKLY);
            data.weeklyResetAt = now + QuestCategory.WEEKLY.periodMillis;
            data.weeklyRotation++;
            changed = true;
        }
        // Players are resynced only when a category actually rotated.
        if (changed) {
            recomputeActive(data);
            data.func_76185_a();
            for (Object p : server.func_71203_ab().field_72404_b) {
                sync((EntityPlayerMP) p);
            }
        }
    }

    /** Adds progress for an objective/target to every matching active quest. */
    public static void addProgress(EntityPlayerMP player, String objectiveId, ResourceLocation target, int count) {
        if (count <= 0) return;
        MinecraftServer server = MinecraftServer.func_71276_C();
        QuestSavedData data = QuestSavedData.get(server);
        QuestSavedData.PlayerData pd = data.player(player.func_110124_au());
        boolean changed = false;
        List<Quest> justCompleted = new ArrayList<>();
        // One event can advance several matching quests, each capped at its amount. Example:
        // amount 10, progress 8, count 5 gives 10 and completes it.
        for (Quest q : activeAll()) {
            if (!q.matches(objectiveId, target)) continue;
            Integer curBoxed = pd.progress.get(q.id);
            int cur = curBoxed == null ? 0 : curBoxed.intValue();
            // Finished quests are skipped, so a completion notice goes out only once per quest
            // until its progress is reset.
            if (cur >= q.amount) continue;
            int next = Math.min(q.amount, cur + count);
            pd.progress.put(q.id, next);
            changed = true;
            if (next >= q.amount) {
                justCompleted.add(q);
            }
        }
        if (changed) {
            data.func_76185_a();
            sync(player);
            for (Quest q : justCompleted) {
                BPNetwork.toClient(player, new QuestCompletePacket(q.title, q.icon, q.xp));
            }
        }
    }

    /** Items taken out of a furnace count toward {@code craft_item} quests, as crafting does. */
    public static void progressCraftedItem(EntityPlayerMP player, ItemStack stack, int count) {
        Object name = Item.field_150901_e.func_148750_c(stack.func_77973_b());
        QuestApi.progress(player, Objectives.CRAFT_ITEM, name == null ? null : new ResourceLocation(String.valueOf(name)), count);
    }

    /** Grants the pass XP of a completed quest once. */
    public static void claim(EntityPlayerMP player, String questId) {
        QuestSavedData data = QuestSavedData.get(MinecraftServer.func_71276_C());
        QuestSavedData.PlayerData pd = data.player(player.func_110124_au());
        Quest quest = byId(questId);
        if (quest == null) return;
        // Premium quests are only claimable while the battle pass is bought.
        if (quest.premium && !pd.premium) return;
        Integer curBoxed = pd.progress.get(questId);
        int cur = curBoxed == null ? 0 : curBoxed.intValue();
        // The claimed set makes the XP grant one-time even if the request repeats.
        if (cur >= quest.amount && !pd.claimed.contains(questId)) {
            pd.claimed.add(questId);
            pd.bpXp += quest.xp;
            data.func_76185_a();
            player.field_70170_p.func_72956_a(player, "random.levelup", 0.6F, 1.3F);
            sync(player);
        }
    }

    public static Quest byId(String id) {
        for (Quest q : DEFINITIONS) {
            if (q.id.equals(id)) return q;
        }
        return null;
    }

    /**
     * Claims one battle-pass tier's reward for {@code premium} track. Validates that the tier is
     * reached, that the premium track is unlocked (when claiming premium), and that it isn't already
     * claimed; then grants the configured {@link RewardDef}.
     */
    public static void claimTier(EntityPlayerMP player, int tier, boolean premium) {
        // Tiers are 1-based, from 1 to totalTiers.
        if (tier < 1 || tier > QuestSavedData.totalTiers()) return;
        QuestSavedData data = QuestSavedData.get(MinecraftServer.func_71276_C());
        QuestSavedData.PlayerData pd = data.player(player.func_110124_au());
        if (tier > pd.level()) return;          // not reached yet
        if (premium && !pd.premium) return;      // premium track locked
        Set<Integer> claimed = premium ? pd.claimedPremium : pd.claimedFree;
        // add() reserves the tier before granting, so a repeated request can't grant twice; it is
        // undone if the grant fails.
        if (!claimed.add(tier)) return;           // already claimed
        if (!grant(player, RewardsConfig.reward(tier, premium))) {
            claimed.remove(tier);                 // reward couldn't be granted - do not lose it
            return;
        }
        // Saved only after a successful grant; a failed grant leaves the data unchanged.
        data.func_76185_a();
        player.field_70170_p.func_72956_a(player, "random.levelup", 0.5F, 1.5F);
        sync(player);
    }

    /**
     * Grants the configured reward to {@code player}: an item (added to the inventory, dropped
     * if full) or a server command (executed with the server as the command sender).
     *
     * @return {@code true} if granted, {@code false} if the reward is unknown/unresolvable (e.g. the
     *         item was renamed/removed) — in which case the tier stays unclaimed so the player can
     *         retry after a fix instead of losing the reward.
     */
    public static boolean grant(EntityPlayerMP player, RewardDef def) {
        if (def == null) return false;
        if (def.isCommand()) {
            String cmd = def.resolvedCommand(player.func_70005_c_());
            // An empty resolved command counts as a failed grant, so the tier stays unclaimed.
            if (cmd.isEmpty()) return false;
            // Commands are accepted with or without a leading slash.
            if (cmd.startsWith("/")) cmd = cmd.substring(1);
            MinecraftServer server = MinecraftServer.func_71276_C();
            try {
                // The command handler reports a failed or unknown command itself and returns 0.
                return server.func_71187_D().func_71556_a(server, cmd) > 0;
            } catch (Exception e) {
                BattlePassMod.LOGGER.error("[BattlePass] reward command failed: " + cmd, e);
                return false;
            }
        }
        ItemStack stack = def.grantStack();
        if (stack == null) {
            BattlePassMod.LOGGER.warn("[BattlePass] reward item '" + def.item + "' does not exist - check rewards.json");
            return false;
        }
        // When the inventory can't take the stack it is dropped; the grant succeeds either way.
        if (!player.field_71071_by.func_70441_a(stack)) {
            player.func_71019_a(stack, false);
        }
        return true;
    }

    /** Sets whether a player owns the Premium Battle Pass. */
    public static void setPremium(EntityPlayerMP player, boolean value) {
        QuestSavedData data = QuestSavedData.get(MinecraftServer.func_71276_C());
        QuestSavedData.PlayerData pd = data.player(player.func_110124_au());
        // No-op when unchanged; turning Premium off keeps any XP already paid.
        if (pd.premium == value) return;
        pd.premium = value;
        // Buying Premium retroactively pays out the XP of premium quests finished before owning it.
        if (value) {
            payOutPending(player, pd);
        }
        data.func_76185_a();
        sync(player);
    }

    /**
     * Banks the XP of a just-finished premium quest. If the player owns Premium it is granted
     * immediately; otherwise it is parked in {@code pendingPremium} (keyed by {@code questKey}, so the
     * same quest can't be double-paid) and paid out when Premium is bought later.
     */
    public static void bankPremiumXp(EntityPlayerMP player, String questKey, int xp) {
        if (xp <= 0) return;
        QuestSavedData data = QuestSavedData.get(MinecraftServer.func_71276_C());
        QuestSavedData.PlayerData pd = data.player(player.func_110124_au());
        if (pd.premium) {
            addXp(player, xp);
            return;
        }
        // Keyed by questKey: a repeated completion overwrites the entry instead of adding XP
        // again.
        pd.pendingPremium.put(questKey, xp);
        data.func_76185_a();
        sync(player);
    }

    /** Pays out all XP accrued from premium quests done before the player owned Premium. */
    private static void payOutPending(EntityPlayerMP player, QuestSavedData.PlayerData pd) {
        if (pd.pendingPremium.isEmpty()) return;
        int total = 0;
        // Null and negative entries count as 0. Example: {a=50, b=-5} pays 50 and reports 2
        // quests.
        for (Integer v : pd.pendingPremium.values()) total += Math.max(0, v == null ? 0 : v);
        int count = pd.pendingPremium.size();
        // The map is cleared even when the total is 0; saving and syncing are left to the caller.
        pd.pendingPremium.clear();
        if (total <= 0) return;
        pd.bpXp += total;
        player.func_145747_a(new ChatComponentTranslation(
                "battlepass.premium.pending_paid", total, count));
        player.field_70170_p.func_72956_a(player, "random.levelup", 0.7F, 1.2F);
    }

    public static void addXp(EntityPlayerMP player, int xp) {
        QuestSavedData data = QuestSavedData.get(MinecraftServer.func_71276_C());
        // Negative amounts are clamped to 0.
        data.player(player.func_110124_au()).bpXp += Math.max(0, xp);
        data.func_76185_a();
        sync(player);
    }

    public static void sync(EntityPlayerMP player) {
        QuestSavedData data = QuestSavedData.get(MinecraftServer.func_71276_C());
        QuestSavedData.PlayerData pd = data.player(player.func_110124_au());
        long now = System.currentTimeMillis();
        List<QuestView> views = new ArrayList<>();
        for (Quest q : activeAll()) {
            Integer progBoxed = pd.progress.get(q.id);
            int prog = progBoxed == null ? 0 : progBoxed.intValue();
            // The last flag marks a premium quest as locked while the player doesn't own Premium.
            views.add(new QuestView(q.id, q.category, q.title, q.description, q.objective,
                    q.icon, q.amount, q.xp, prog, pd.claimed.contains(q.id), false,
                    q.premium, q.premium && !pd.premium));
        }
        // Add this player's CustomNPC quests on every sync so their progress shows in real time.
        views.addAll(CustomNpcBridge.collectQuests(player));
        // Keep Premium quests on top of the standard (free) quests.
        sortPremiumFirst(views);
        // Remaining reset times are clamped at 0 when a reset is overdue.
        SyncQuestsPacket packet = new SyncQuestsPacket(
                pd.level(), pd.xpIntoTier(), QuestSavedData.xpPerTier(), QuestSavedData.totalTiers(),
                Math.max(0L, data.dailyResetAt - now),
                Math.max(0L, data.weeklyResetAt - now),
                pd.premium,
                toIntArray(pd.claimedFree), toIntArray(pd.claimedPremium), views);
        BPNetwork.toClient(player, packet);
    }

    /** Pushes the current synced reward table to one player (after login or a reload). */
    public static void syncRewards(EntityPlayerMP player) {
        BPNetwork.toClient(player, SyncRewardsPacket.current());
    }

    /** Pushes the current synced reward table to every online player (after a live reload). */
    public static void syncRewardsAll(MinecraftServer server) {
        SyncRewardsPacket packet = SyncRewardsPacket.current();
        for (Object p : server.func_71203_ab().field_72404_b) {
            BPNetwork.toClient((EntityPlayerMP) p, packet);
        }
    }

    /** Stable sort so Premium quests are displayed before the standard ones, preserving inner order. */
    private static void sortPremiumFirst(List<QuestView> views) {
        // Collections.sort is stable and the comparator returns 0 within a group, so the earlier
        // order is kept inside each group.
        Collections.sort(views, new Comparator<QuestView>() {
            @Override
            public int compare(QuestView a, QuestView b) {
                if (a.premium == b.premium) return 0;
                return a.premium ? -1 : 1; // premium (true) sorts before non-premium (false)
            }
        });
    }

    private static int[] toIntArray(Set<Integer> set) {
        int[] a = new int[set.size()];
        int i = 0;
        for (int v : set) a[i++] = v;
        return a;
    }
}
