/*
 * Quest categories, each carrying its reset period in milliseconds: one day for DAILY, seven days
 * for WEEKLY.
 */
package ru.mirelio.battlepass.quest;

import java.util.Locale;

/** Категория задачи по периоду сброса. */
public enum QuestCategory {
    DAILY(86_400_000L),
    WEEKLY(604_800_000L);

    /** Длительность одного периода в мс. */
    public final long periodMillis;

    QuestCategory(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    /**
     * Trims the name and ignores case, so " weekly " gives WEEKLY; null or unknown names fall back
     * to DAILY.
     */
    public static QuestCategory byName(String s) {
        if (s == null) return DAILY;
        try {
            return QuestCategory.valueOf(s.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return DAILY;
        }
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}
