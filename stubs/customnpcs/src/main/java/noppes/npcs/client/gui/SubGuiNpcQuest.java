// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;

import noppes.npcs.client.gui.util.GuiNPCInterface;
import noppes.npcs.client.gui.util.GuiNpcButton;
import noppes.npcs.client.gui.util.GuiNpcLabel;
import noppes.npcs.client.gui.util.GuiNpcTextField;
import noppes.npcs.constants.EnumQuestCompletion;
import noppes.npcs.controllers.QuestController;
import noppes.npcs.controllers.data.Quest;

/** The quest editor: title, log text and completion; closing it sends the quest to the server, which saves it. */
public class SubGuiNpcQuest extends GuiNPCInterface {
    public Quest quest;
    private final int categoryId;

    public SubGuiNpcQuest(Quest quest, int categoryId) {
        this.quest = quest;
        this.categoryId = categoryId;
        title = "Quest " + quest.id;
    }

    /** On the client thread: opens the editor on a copy of the quest, read from the NBT the server sent. */
    public static void open(int id, int categoryId, NBTTagCompound nbt) {
        Quest copy = new Quest(id);
        copy.readNBTPartial(nbt);
        Minecraft.func_71410_x().func_147108_a(new SubGuiNpcQuest(copy, categoryId));
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        addLabel(new GuiNpcLabel(1, "Title", 7, 27));
        addTextField(new GuiNpcTextField(1, this, 72, 22, 200, 16, quest.title));
        addLabel(new GuiNpcLabel(2, "Log text", 7, 47));
        addTextField(new GuiNpcTextField(2, this, 72, 42, 300, 16, quest.logText));
        addLabel(new GuiNpcLabel(3, "Completion", 7, 67));
        addButton(new GuiNpcButton(3, 72, 62, 60, 16, new String[] {"Npc", "Instant"}, quest.completion.ordinal()));
        addLabel(new GuiNpcLabel(4, "Objectives", 7, 87));
        String[] names = quest.questInterface.names;
        for (int i = 0; i < names.length; i++) {
            addLabel(new GuiNpcLabel(10 + i, names[i] + " x" + quest.questInterface.amounts[i], 72, 87 + 12 * i));
        }
        addButton(new GuiNpcButton(66, 260, 198, 50, 16, new String[] {"Done"}, 0));
    }

    @Override
    public void buttonEvent(GuiButton button) {
        if (button.field_146127_k == 3) quest.completion = EnumQuestCompletion.values()[((GuiNpcButton) button).getValue()];
        if (button.field_146127_k == 66) close();
    }

    @Override
    public void unFocused(GuiNpcTextField field) {
        if (field.id == 1) quest.title = field.getText();
        if (field.id == 2) quest.logText = field.getText();
    }

    @Override
    public void save() {
        GuiNpcTextField t = getTextField(1), log = getTextField(2);
        if (t != null) quest.title = t.getText();
        if (log != null) quest.logText = log.getText();
        // In CustomNPC+ the edited quest reaches the server in a network packet; this stub hands
        // it to the server's QuestController directly.
        final NBTTagCompound nbt = quest.writeToNBTPartial(new NBTTagCompound());
        final int id = quest.id, category = categoryId;
        // The client sends the quest to the server (the integrated server, in this JVM), which saves it.
        MinecraftServer.func_71276_C().schedule(() -> {
            Quest q = QuestController.instance.quests.get(id);
            if (q == null) {
                System.out.println("[npc] quest " + id + " no longer exists; the edit is dropped");
                return;
            }
            q.readNBTPartial(nbt);
            QuestController.instance.saveQuest(category, q);
            System.out.println("[npc] saved quest " + id + " '" + q.title + "'");
        });
    }
}
