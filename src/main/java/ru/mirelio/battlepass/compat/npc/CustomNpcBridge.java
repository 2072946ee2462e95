/*
 * Exposes CustomNPC+ quests flagged for the Battle Pass to the Battle Pass quest list, and awards
 * their points when players finish them. collectQuests walks every quest category through the
 * scripted API and keeps quests whose injected category is daily or weekly. It turns each kept
 * quest into a QuestView with the player's clamped objective progress from readProgress. register
 * attaches one Listener to the CustomNPC event bus when isAvailable holds, and the listener turns
 * turn-in and instant-completion events into granted or banked points. requestQuestListRefresh
 * re-syncs every online player after a quest is saved or removed.
 */
package ru.mirelio.battlepass.compat.npc;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import noppes.npcs.api.entity.IPlayer;
import noppes.npcs.api.handler.data.IQuest;
import noppes.npcs.api.handler.data.IQuestCategory;
import noppes.npcs.api.handler.data.IQuestObjective;
import noppes.npcs.constants.EnumQuestCompletion;
import noppes.npcs.controllers.data.Quest;
import noppes.npcs.quests.QuestInterface;
import noppes.npcs.scripted.NpcAPI;
import noppes.npcs.scripted.event.player.QuestEvent;

import ru.mirelio.battlepass.BattlePassMod;
import ru.mirelio.battlepass.core.BattlePassLoadingPlugin;
import ru.mirelio.battlepass.quest.QuestApi;
import ru.mirelio.battlepass.quest.QuestCategory;
import ru.mirelio.battlepass.quest.QuestManager;
import ru.mirelio.battlepass.quest.QuestSavedData;
import ru.mirelio.battlepass.quest.QuestView;

public final class CustomNpcBridge {

    private static final String NPC_MODID = "customnpcs";

    private CustomNpcBridge() {}

    /**
     * True only when the CustomNPC mod is loaded and the mixins that add Battle Pass data to
     * quests were applied; collectQuests and register check this before touching CustomNPC quest
     * data.
     */
    public static boolean isAvailable() {
        return Loader.isModLoaded(NPC_MODID) && BattlePassLoadingPlugin.mixinsEnabled;
    }

    /**
     * Returns an empty list when the integration is off, the player is null, or the wrapped player
     * or category list is null. Any exception is logged, and the quests gathered before it are
     * still returned.
     */
    public static List<QuestView> collectQuests(EntityPlayerMP player) {
        List<QuestView> out = new ArrayList<>();
        if (!isAvailable() || player == null) return out;

        try {
            IPlayer<?> wrapped = (IPlayer<?>) NpcAPI.Instance().getIEntity(player);
            if (wrapped == null) return out;

            List<IQuestCategory> categories = NpcAPI.Instance().getQuests().categories();
            if (categories == null) return out;

            // Read once per call, so every premium quest in the list is judged against the same
            // premium state.
            boolean hasPremium = QuestSavedData.get(MinecraftServer.func_71276_C())
                    .player(player.func_110124_au()).premium;

            int marked = 0;
            for (IQuestCategory cat : categories) {
                if (cat == null || cat.quests() == null) continue;
                for (IQuest q : cat.quests()) {
                    // Quests that lack the mixin interface, or are left at CATEGORY_NONE, are not
                    // Battle Pass quests and are skipped.
                    if (!(q instanceof IBattlePassQuest)) continue;
                    int category = ((IBattlePassQuest) q).getBattlePassCategory();
                    if (category == IBattlePassQuest.CATEGORY_NONE) continue;
                    marked++;

                    boolean finished = wrapped.hasFinishedQuest(q.getId());
                    boolean active = wrapped.hasActiveQuest(q.getId());

                    int[] pr = readProgress(q, player, wrapped, active);
                    int progress = pr[0];
                    int amount = pr[1];
                    // A finished quest shows full progress even if its objectives report less,
                    // e.g. 2 of 5 becomes 5 of 5.
                    if (finished) progress = amount;

                    boolean questPremium = ((IBattlePassQuest) q).isBattlePassPremium();

                    // The "npc:" id prefix matches the key grant uses when banking premium points.
                    // Any category other than weekly maps to DAILY, and the last flag is true only
                    // for a premium quest while the player lacks premium.
                    out.add(QuestView.external(
                            "npc:" + q.getId(),
                            category == IBattlePassQuest.CATEGORY_WEEKLY
                                    ? QuestCategory.WEEKLY : QuestCategory.DAILY,
                            q.getName(), q.getLogText(),
                            ((IBattlePassQuest) q).getBattlePassPoints(),
                            amount, progress, questPremium, questPremium && !hasPremium));
                }
            }
            // Logs only when no quest in any category carried a daily or weekly flag, including
            // when the category list is empty.
            if (marked == 0) {
                BattlePassMod.LOGGER.debug("[BattlePass] no CustomNPC quest is flagged Daily/Weekly");
            }
        } catch (Throwable t) {
            BattlePassMod.LOGGER.error("[BattlePass] failed to read CustomNPC quests", t);
        }
        return out;
    }

    /**
     * Re-sends the quest list to each online EntityPlayerMP through QuestManager.sync. Does
     * nothing when there is no server or player list, and logs instead of throwing.
     */
    public static void requestQuestListRefresh() {
        try {
            MinecraftServer server = MinecraftServer.func_71276_C();
            if (server == null || server.func_71203_ab() == null) return;
            for (Object p : server.func_71203_ab().field_72404_b) {
                if (p instanceof EntityPlayerMP) {
                    QuestManager.sync((EntityPlayerMP) p);
                }
            }
        } catch (Throwable t) {
            BattlePassMod.LOGGER.error(
                    "[BattlePass] failed to refresh quest lists after a CustomNPC edit", t);
        }
    }

    /**
     * Returns {progress, amount}; reads the player's objectives through the quest interface first,
     * then through the scripted API for active quests, and falls back to 0 of 1.
     */
    private static int[] readProgress(IQuest quest, EntityPlayerMP player,
                                      IPlayer<?> wrapped, boolean active) {
        int progress = 0;
        int amount = 0;

        // First source: the quest interface's objectives for this player, tried whether or not the
        // quest is active.
        if (quest instanceof Quest) {
            QuestInterface qi = ((Quest) quest).questInterface;
            if (qi != null) {
                try {
                    IQuestObjective[] objectives = qi.getObjectives(player);
                    if (objectives != null) {
                        for (IQuestObjective o : objectives) {
                            if (o == null) continue;
                            // Each objective adds at least 1 to amount, and its progress is
                            // clamped into 0..max. E.g. objectives (max 5, progress 7) and (max 0,
                            // progress 0) give amount 6 and progress 5.
                            int max = Math.max(1, o.getMaxProgress());
                            amount += max;
                            progress += Math.min(max, Math.max(0, o.getProgress()));
                        }
                    }
                } catch (Throwable t) {
                    BattlePassMod.LOGGER.warn("[BattlePass] questInterface objectives failed for '"
                            + quest.getName() + "', falling back", t);
                    // A partial sum from a failed read is discarded, so the next source starts
                    // from zero.
                    amount = 0;
                    progress = 0;
                }
            }
        }

        // Second source, used only for active quests and only when the first produced nothing.
        if (amount <= 0 && active) {
            try {
                IQuestObjective[] objectives = quest.getObjectives(wrapped);
                if (objectives != null) {
                    for (IQuestObjective o : objectives) {
                        if (o == null) continue;
                        int max = Math.max(1, o.getMaxProgress());
                        amount += max;
                        progress += Math.min(max, Math.max(0, o.getProgress()));
                    }
                }
            } catch (Throwable t) {
                BattlePassMod.LOGGER.warn("[BattlePass] scripted objectives failed for '"
                        + quest.getName() + "', falling back", t);
                amount = 0;
                progress = 0;
            }
        }

        // With no usable objectives the quest shows as 0 of 1, so the returned amount is never
        // zero.
        if (amount <= 0) {
            amount = 1;
            progress = 0;
        }
        return new int[]{progress, amount};
    }

    /**
     * When disabled, logs which of the two conditions failed. Each successful call registers a new
     * Listener with its own grant history.
     */
    public static void register() {
        if (!isAvailable()) {
            BattlePassMod.LOGGER.info(
                    "[BattlePass] CustomNPC quest integration disabled (CustomNPC+ loaded: "
                            + Loader.isModLoaded(NPC_MODID) + ", mixins applied: "
                            + BattlePassLoadingPlugin.mixinsEnabled + ")");
            return;
        }
        try {
            NpcAPI.EVENT_BUS.register(new Listener());
            BattlePassMod.LOGGER.info("[BattlePass] CustomNPC+ quest point integration enabled");
        } catch (Throwable t) {
            BattlePassMod.LOGGER.error("[BattlePass] failed to hook CustomNPC+ quest events", t);
        }
    }

    /**
     * Turns CustomNPC quest events into Battle Pass points. The grant history lives in this
     * instance, so repeats are recognised only within the same listener.
     */
    public static class Listener {

        // Repeated grants for the same player and quest inside this window are ignored.
        private static final long DOUBLE_GRANT_WINDOW_MS = 3_000L;

        /**
         * Maps "playerUUID:questId" to the time of the last accepted grant.
         */
        private final Map<String, Long> lastGrant = new HashMap<>();

        /**
         * Returns true when the same player and quest were accepted less than
         * DOUBLE_GRANT_WINDOW_MS ago; otherwise it records now and returns false. A rejected
         * repeat does not refresh the stamp: calls at 0 ms and 2000 ms give false then true, and a
         * call at 3500 ms is accepted again.
         */
        private boolean alreadyGranted(UUID playerId, int questId) {
            String key = playerId + ":" + questId;
            long now = System.currentTimeMillis();
            Long prev = lastGrant.get(key);
            if (prev != null && now - prev < DOUBLE_GRANT_WINDOW_MS) return true;
            lastGrant.put(key, now);
            // Pruning runs only once more than 256 keys are held, and it drops entries older than
            // the window.
            if (lastGrant.size() > 256) {
                Iterator<Map.Entry<String, Long>> it =
                        lastGrant.entrySet().iterator();
                while (it.hasNext()) {
                    if (now - it.next().getValue() > DOUBLE_GRANT_WINDOW_MS) it.remove();
                }
            }
            return false;
        }

        @SubscribeEvent
        public void onQuestTurnedIn(QuestEvent.QuestTurnedInEvent event) {
            grant(event, event.quest, false);
        }

        @SubscribeEvent
        public void onQuestCompleted(QuestEvent.QuestCompletedEvent event) {
            // Completion events pay out only for quests whose completion mode is Instant; other
            // quests pay only through the turn-in handler.
            grant(event, event.quest, true);
        }

        private void grant(QuestEvent event, IQuest iquest, boolean instantOnly) {
            if (iquest == null) return;

            if (instantOnly) {
                if (!(iquest instanceof Quest)) return;
                if (((Quest) iquest).completion != EnumQuestCompletion.Instant) return;
            }

            // A Quest without the interface means the mixin did not apply; the quest is logged and
            // skipped.
            if (!(iquest instanceof IBattlePassQuest)) {
                BattlePassMod.LOGGER.warn("[BattlePass] quest '" + iquest.getName()
                        + "' is not carrying Battle Pass data - is the MixinQuest mixin applied?");
                return;
            }

            int points = ((IBattlePassQuest) iquest).getBattlePassPoints();
            // Zero-point quests return before alreadyGranted, so they leave no entry in the grant
            // history.
            if (points <= 0) return;

            if (event.player == null) return;
            Object mcEntity = event.player.getMCEntity();
            if (!(mcEntity instanceof EntityPlayerMP)) return;
            EntityPlayerMP mp = (EntityPlayerMP) mcEntity;

            // The duplicate check comes after every rejection, so only a real payout opens the
            // window. For example, a turn-in and a completion event for the same quest within 3 s
            // pay once.
            if (alreadyGranted(mp.func_110124_au(), iquest.getId())) return;

            // A premium quest finished without premium has its points banked under the same "npc:"
            // id that collectQuests uses, instead of being granted.
            if (((IBattlePassQuest) iquest).isBattlePassPremium()
                    && !QuestSavedData.get(MinecraftServer.func_71276_C())
                    .player(mp.func_110124_au()).premium) {
                QuestManager.bankPremiumXp(
                        mp, "npc:" + iquest.getId(), points);
                BattlePassMod.LOGGER.info("[BattlePass] banked " + points
                        + " BP from premium quest '" + iquest.getName()
                        + "' for " + mp.func_70005_c_() + " (no premium yet)");
                return;
            }

            QuestApi.grantXp(mp, points);
            BattlePassMod.LOGGER.info("[BattlePass] +" + points + " BP from quest '"
                    + iquest.getName() + "' -> " + mp.func_70005_c_());
        }
    }
}
