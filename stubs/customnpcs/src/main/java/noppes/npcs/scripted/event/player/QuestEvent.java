// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.scripted.event.player;

import cpw.mods.fml.common.eventhandler.Event;

import noppes.npcs.api.entity.IPlayer;
import noppes.npcs.api.handler.data.IQuest;

/** Posted on NpcAPI.EVENT_BUS: completed when a player's objectives are done, turned in when the quest is finished. */
public class QuestEvent extends Event {
    public final IPlayer<?> player;
    public final IQuest quest;

    public QuestEvent(IPlayer<?> player, IQuest quest) { this.player = player; this.quest = quest; }

    public static class QuestCompletedEvent extends QuestEvent {
        public QuestCompletedEvent(IPlayer<?> player, IQuest quest) { super(player, quest); }
    }

    public static class QuestTurnedInEvent extends QuestEvent {
        public QuestTurnedInEvent(IPlayer<?> player, IQuest quest) { super(player, quest); }
    }
}
