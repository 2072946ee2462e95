// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.api.handler.data;

import noppes.npcs.api.entity.IPlayer;

public interface IQuest {
    int getId();
    String getName();
    String getLogText();
    /** The player's objectives of this quest, with their progress. */
    IQuestObjective[] getObjectives(IPlayer<?> player);
}
