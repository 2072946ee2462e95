// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.scripted;

import cpw.mods.fml.common.eventhandler.EventBus;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;

import noppes.npcs.api.entity.IPlayer;
import noppes.npcs.controllers.QuestController;
import noppes.npcs.controllers.data.PlayerQuestData;

/** The scripting API: wrappers around game objects, the quests, and the bus its script events are posted on. */
public class NpcAPI {
    public static final EventBus EVENT_BUS = new EventBus();
    private static final NpcAPI INSTANCE = new NpcAPI();

    public static NpcAPI Instance() { return INSTANCE; }

    /** Wraps a player; other entities are not modelled by the stand-in (null). */
    public IPlayer<EntityPlayerMP> getIEntity(Entity entity) {
        return entity instanceof EntityPlayerMP ? new ScriptPlayer((EntityPlayerMP) entity) : null;
    }

    public QuestController getQuests() { return QuestController.instance; }

    static class ScriptPlayer implements IPlayer<EntityPlayerMP> {
        private final EntityPlayerMP player;

        ScriptPlayer(EntityPlayerMP player) { this.player = player; }

        public EntityPlayerMP getMCEntity() { return player; }
        public boolean hasFinishedQuest(int id) { return PlayerQuestData.get(player).finishedQuests.containsKey(id); }
        public boolean hasActiveQuest(int id) { return PlayerQuestData.get(player).activeQuests.containsKey(id); }
    }
}
