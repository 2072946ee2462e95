// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
// Loads the quests at server start and adds the console's "npc" actions (HOST.md): a player starts a
// quest, makes progress on it, turns it in; "npc edit" opens the quest editor in the client's window.
package noppes.npcs;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.HostConsole;
import net.minecraft.server.MinecraftServer;

import noppes.npcs.api.entity.IPlayer;
import noppes.npcs.api.handler.data.IQuestObjective;
import noppes.npcs.client.gui.SubGuiNpcQuest;
import noppes.npcs.constants.EnumQuestCompletion;
import noppes.npcs.controllers.QuestController;
import noppes.npcs.controllers.data.PlayerQuestData;
import noppes.npcs.controllers.data.Quest;
import noppes.npcs.scripted.NpcAPI;
import noppes.npcs.scripted.event.player.QuestEvent;

@Mod(modid = "customnpcs", name = "CustomNPC+")
public class CustomNpcs {
    private static final String USAGE = "Usage: npc start|progress|turnin NAME QUEST_ID [N], npc edit QUEST_ID";

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        HostConsole.register("npc", CustomNpcs::console);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        QuestController.instance.load(new File(Loader.instance().getConfigDir().getParentFile(), "customnpcs/quests"));
    }

    private static void say(String s) { System.out.println("[npc] " + s); }

    private static RuntimeException fail(String s) { return new IllegalArgumentException("[npc] " + s); }

    private static Quest quest(String id) {
        Quest q = QuestController.instance.quests.get(Integer.parseInt(id));
        if (q == null) throw fail("Unknown quest " + id);
        return q;
    }

    private static String objectives(Quest q, IPlayer<?> p) {
        StringBuilder sb = new StringBuilder();
        for (IQuestObjective o : q.getObjectives(p)) sb.append(sb.length() > 0 ? ", " : "").append(o);
        return sb.length() > 0 ? sb.toString() : "no objectives";
    }

    private static boolean done(Quest q, IPlayer<?> p) {
        for (IQuestObjective o : q.getObjectives(p)) if (o.getProgress() < o.getMaxProgress()) return false;
        return true;
    }

    static void console(String[] w) {
        if (w.length < 3) throw fail(USAGE);
        if ("edit".equals(w[1])) {
            edit(quest(w[2]));
            return;
        }
        if (w.length < 4) throw fail(USAGE);
        EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(w[2]);
        if (player == null) throw fail("Player " + w[2] + " is not online");
        Quest q = quest(w[3]);
        IPlayer<EntityPlayerMP> p = NpcAPI.Instance().getIEntity(player);
        PlayerQuestData data = PlayerQuestData.get(player);
        String who = player.func_70005_c_(), what = "quest " + q.id + " '" + q.title + "'";
        int[] progress = data.activeQuests.get(q.id);
        switch (w[1]) {
            case "start":
                if (progress != null) throw fail(who + " already has " + what + " active");
                if (data.finishedQuests.containsKey(q.id)) throw fail(who + " has already finished " + what);
                data.activeQuests.put(q.id, new int[q.questInterface.amounts.length]);
                say(who + " started " + what);
                return;
            case "progress": {
                if (progress == null) throw fail(who + " does not have " + what + " active");
                if (done(q, p)) throw fail(who + " has already done " + what + "; it waits to be turned in");
                int n = w.length > 4 ? Integer.parseInt(w[4]) : 1;
                if (n < 1) throw fail("N must be at least 1");
                int[] max = q.questInterface.amounts;
                for (int i = 0; i < max.length && i < progress.length && n > 0; i++) {
                    int add = Math.max(0, Math.min(n, max[i] - progress[i]));
                    progress[i] += add;
                    n -= add;
                }
                say(who + " " + what + ": " + objectives(q, p));
                if (!done(q, p)) return;
                say(who + " completed the objectives of " + what);
                NpcAPI.EVENT_BUS.post(new QuestEvent.QuestCompletedEvent(p, q));
                if (q.completion == EnumQuestCompletion.Instant) turnIn(p, data, q, who + " turned in " + what + " (instant)");
                return;
            }
            case "turnin":
                if (progress == null) throw fail(who + " does not have " + what + " active");
                if (!done(q, p)) throw fail(who + " has not done " + what + " yet: " + objectives(q, p));
                turnIn(p, data, q, who + " turned in " + what);
                return;
            default:
                throw fail(USAGE);
        }
    }

    private static void turnIn(IPlayer<?> p, PlayerQuestData data, Quest q, String line) {
        data.activeQuests.remove(q.id);
        data.finishedQuests.put(q.id, System.currentTimeMillis());
        say(line);
        NpcAPI.EVENT_BUS.post(new QuestEvent.QuestTurnedInEvent(p, q));
    }

    /** Sends a copy of the quest to the client, which opens the editor on it; closing the editor sends it back. */
    private static void edit(Quest q) {
        Minecraft mc = Minecraft.func_71410_x(); // set only in a client JVM
        if (mc == null) throw fail("npc edit needs the client; this is a dedicated server");
        final NBTTagCompound nbt = q.writeToNBTPartial(new NBTTagCompound());
        final int id = q.id, categoryId = q.category.id;
        mc.func_152344_a(() -> SubGuiNpcQuest.open(id, categoryId, nbt));
        say("opening the quest editor for quest " + q.id + " '" + q.title + "'");
    }
}
