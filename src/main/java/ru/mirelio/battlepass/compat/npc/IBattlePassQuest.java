/*
 * Adds Battle Pass points, a none/daily/weekly category code and a premium flag to a quest, with
 * accessors for each.
 */
package ru.mirelio.battlepass.compat.npc;

public interface IBattlePassQuest {

    int CATEGORY_NONE = 0;
    int CATEGORY_DAILY = 1;
    int CATEGORY_WEEKLY = 2;

    int getBattlePassPoints();

    void setBattlePassPoints(int points);

    int getBattlePassCategory();

    void setBattlePassCategory(int category);

    boolean isBattlePassPremium();

    void setBattlePassPremium(boolean premium);
}
