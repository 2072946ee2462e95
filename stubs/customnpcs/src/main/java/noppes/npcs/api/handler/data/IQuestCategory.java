// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.api.handler.data;

import java.util.List;

public interface IQuestCategory {
    List<IQuest> quests();
}
