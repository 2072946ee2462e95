// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.quests;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import noppes.npcs.api.handler.data.IQuestObjective;
import noppes.npcs.controllers.data.PlayerQuestData;
import noppes.npcs.controllers.data.Quest;

/** A quest's objectives, a name and an amount each; a player's progress on them is in PlayerQuestData. */
public class QuestInterface {
    private final Quest quest;
    /**
     * In CustomNPC+ QuestInterface is abstract, with a subclass for each quest type. This stub
     * keeps one list of names and amounts for every quest.
     */
    public String[] names = new String[0];
    public int[] amounts = new int[0];

    public QuestInterface(Quest quest) { this.quest = quest; }

    public void readEntityFromNBT(NBTTagCompound c) {
        NBTTagList list = c.func_150295_c("Objectives", 10);
        names = new String[list.func_74745_c()];
        amounts = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.func_150305_b(i).func_74779_i("Name");
            amounts[i] = Math.max(1, list.func_150305_b(i).func_74762_e("Amount"));
        }
    }

    public void writeEntityToNBT(NBTTagCompound c) {
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < names.length; i++) {
            NBTTagCompound o = new NBTTagCompound();
            o.func_74778_a("Name", names[i]);
            o.func_74768_a("Amount", amounts[i]);
            list.func_74742_a(o);
        }
        c.func_74782_a("Objectives", list);
    }

    /** The objectives with the player's progress (0 unless the quest is active for the player). */
    public IQuestObjective[] getObjectives(EntityPlayer player) {
        int[] progress = player == null ? null : PlayerQuestData.get(player).activeQuests.get(quest.id);
        IQuestObjective[] out = new IQuestObjective[names.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = new Objective(names[i], progress != null && i < progress.length ? progress[i] : 0, amounts[i]);
        }
        return out;
    }

    public static class Objective implements IQuestObjective {
        public final String name;
        private final int progress, max;

        public Objective(String name, int progress, int max) { this.name = name; this.progress = progress; this.max = max; }

        public int getProgress() { return progress; }
        public int getMaxProgress() { return max; }
        public String toString() { return name + " " + progress + "/" + max; }
    }
}
