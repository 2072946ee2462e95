// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.controllers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import net.minecraft.nbt.NBTJson;
import net.minecraft.nbt.NBTTagCompound;

import noppes.npcs.api.handler.data.IQuestCategory;
import noppes.npcs.controllers.data.Quest;
import noppes.npcs.controllers.data.QuestCategory;

/** All quests, by id and by category, read from and written to <dir>/<Category>/<id>.json (see Quest). */
public class QuestController {
    public static final QuestController instance = new QuestController();

    public final TreeMap<Integer, QuestCategory> categories = new TreeMap<Integer, QuestCategory>();
    public final TreeMap<Integer, Quest> quests = new TreeMap<Integer, Quest>();
    private File dir;

    /** Reads every category folder under dir; categories get ids 1, 2, ... in folder name order. */
    public void load(File dir) {
        this.dir = dir;
        categories.clear();
        quests.clear();
        File[] folders = dir.listFiles(File::isDirectory);
        if (folders == null) folders = new File[0];
        Arrays.sort(folders);
        for (File folder : folders) {
            QuestCategory cat = new QuestCategory(categories.size() + 1, folder.getName());
            categories.put(cat.id, cat);
            File[] files = folder.listFiles((d, name) -> name.endsWith(".json"));
            Arrays.sort(files);
            for (File f : files) {
                try {
                    Quest q = new Quest(Integer.parseInt(f.getName().substring(0, f.getName().length() - 5)));
                    if (quests.containsKey(q.id)) throw new IOException("quest id " + q.id + " is used twice");
                    q.readNBTPartial(NBTJson.read(f));
                    q.category = cat;
                    cat.quests.put(q.id, q);
                    quests.put(q.id, q);
                } catch (Exception e) {
                    System.out.println("[npc] cannot read quest file " + f + ": " + e);
                }
            }
        }
        System.out.println("[npc] loaded " + quests.size() + " quests in " + categories.size() + " categories from " + dir);
    }

    public List<IQuestCategory> categories() { return new ArrayList<IQuestCategory>(categories.values()); }

    /** Puts the quest in the category (a new id if it has none) and writes its file. */
    public void saveQuest(int categoryId, Quest quest) {
        QuestCategory cat = categories.get(categoryId);
        if (cat == null) {
            System.out.println("[npc] cannot save quest " + quest.id + ": there is no category " + categoryId);
            return;
        }
        if (quest.id < 0) quest.id = quests.isEmpty() ? 1 : quests.lastKey() + 1;
        Quest old = quests.get(quest.id);
        if (old != null && old.category != null && old.category != cat) {
            old.category.quests.remove(old.id);
            file(old).delete();
        }
        quest.category = cat;
        cat.quests.put(quest.id, quest);
        quests.put(quest.id, quest);
        try {
            NBTJson.write(file(quest), quest.writeToNBTPartial(new NBTTagCompound()));
        } catch (IOException e) {
            System.out.println("[npc] cannot save quest " + quest.id + ": " + e);
        }
    }

    /** Forgets the quest and deletes its file. */
    public void removeQuest(Quest quest) {
        Quest old = quests.remove(quest.id);
        if (old != null && old.category != null) {
            old.category.quests.remove(old.id);
            file(old).delete();
        }
    }

    private File file(Quest q) { return new File(new File(dir, q.category.title), q.id + ".json"); }
}
