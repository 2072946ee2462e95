// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
// A quest file is <game dir>/customnpcs/quests/<Category>/<id>.json: the quest's NBT as JSON, e.g.
//   {"Title": "Wolf Hunt", "Text": "Kill five wolves.", "QuestCompletion": "Npc",
//    "Objectives": [{"Name": "Wolf", "Amount": 5}, {"Name": "Alpha wolf", "Amount": 1}]}
// The file name is the id and the folder the category. QuestCompletion is "Npc" or "Instant" (or its
// ordinal, 0 or 1). Other mods' tags (BattlePass's) are read from and written to the same compound.
package noppes.npcs.controllers.data;

import net.minecraft.nbt.NBTTagCompound;

import noppes.npcs.api.entity.IPlayer;
import noppes.npcs.api.handler.data.IQuest;
import noppes.npcs.api.handler.data.IQuestObjective;
import noppes.npcs.constants.EnumQuestCompletion;
import noppes.npcs.quests.QuestInterface;

public class Quest implements IQuest {
    public int id;
    public String title = "default";
    public String logText = "";
    public EnumQuestCompletion completion = EnumQuestCompletion.Npc;
    public QuestInterface questInterface = new QuestInterface(this);
    public QuestCategory category;

    public Quest(int id) { this.id = id; }

    public int getId() { return id; }
    public String getName() { return title; }
    public String getLogText() { return logText; }

    public IQuestObjective[] getObjectives(IPlayer<?> player) {
        return questInterface.getObjectives(player == null ? null : player.getMCEntity());
    }

    public void readNBTPartial(NBTTagCompound c) {
        title = c.func_74779_i("Title");
        logText = c.func_74779_i("Text");
        completion = EnumQuestCompletion.values()[c.func_74762_e("QuestCompletion") == 1 ? 1 : 0];
        for (EnumQuestCompletion e : EnumQuestCompletion.values()) {
            if (e.name().equalsIgnoreCase(c.func_74779_i("QuestCompletion"))) completion = e;
        }
        questInterface.readEntityFromNBT(c);
    }

    public NBTTagCompound writeToNBTPartial(NBTTagCompound c) {
        c.func_74778_a("Title", title);
        c.func_74778_a("Text", logText);
        c.func_74778_a("QuestCompletion", completion.name());
        questInterface.writeEntityToNBT(c);
        return c;
    }
}
