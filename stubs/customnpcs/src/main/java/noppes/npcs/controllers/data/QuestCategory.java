// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.controllers.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import noppes.npcs.api.handler.data.IQuest;
import noppes.npcs.api.handler.data.IQuestCategory;

/** A folder of quests; its title is the folder's name. */
public class QuestCategory implements IQuestCategory {
    public final int id;
    public final String title;
    public final Map<Integer, Quest> quests = new TreeMap<Integer, Quest>();

    public QuestCategory(int id, String title) { this.id = id; this.title = title; }

    public List<IQuest> quests() { return new ArrayList<IQuest>(quests.values()); }
}
