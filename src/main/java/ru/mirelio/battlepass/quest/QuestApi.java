package ru.mirelio.battlepass.quest;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;

/**
 * Серверный API для механик, не покрытых стандартными хуками, например:
 *
 *     QuestApi.progress(player, Objectives.KILL_ENTITY, bossId, 1);
 *
 * Вызывать с основного потока сервера.
 */
public final class QuestApi {

    private QuestApi() {}

    /**
     * Добавить прогресс задачам с данным objective-типом и целью ({@link ResourceLocation},
     * напр. {@code "minecraft:coal_ore"}).
     */
    public static void progress(EntityPlayerMP player, String objectiveId, ResourceLocation target, int amount) {
        // This is a plain delegate: amount is passed on exactly as given.
        QuestManager.addProgress(player, objectiveId, target, amount);
    }

    /** Прогресс без цели (напр. {@code progress(player, Objectives.CRAFT_ITEM, 1)}). */
    public static void progress(EntityPlayerMP player, String objectiveId, int amount) {
        // With a null target, Quest.matches accepts the event only for quests whose target filter
        // is empty.
        QuestManager.addProgress(player, objectiveId, null, amount);
    }

    /** Начать описание квеста из кода. */
    public static Quest.Builder quest(String id) {
        return Quest.builder(id);
    }

    /** Добавить квест, определённый в коде. */
    public static void addQuest(Quest quest) {
        // The quest's objective is already registered, because the Quest constructor did it.
        QuestManager.addCodeQuest(quest);
    }

    /** Зарегистрировать собственный objective id в {@link Objectives}. */
    public static void registerObjective(String id) {
        // This is only needed for ids that no quest uses, since the Quest constructor registers
        // its own objective.
        Objectives.register(id);
    }

    /** Начислить игроку опыт батлпаса. */
    public static void grantXp(EntityPlayerMP player, int xp) {
        QuestManager.addXp(player, xp);
    }

    // --- Premium ------------------------------------------------------------------------------

    /** Выдать или забрать у игрока Premium-трек. */
    public static void setPremium(EntityPlayerMP player, boolean owned) {
        // This goes straight to QuestManager, without any PaymentProvider or player notification.
        QuestManager.setPremium(player, owned);
    }

    /** Отправить состояние батлпаса клиенту игрока. */
    public static void sync(EntityPlayerMP player) {
        QuestManager.sync(player);
    }
}
