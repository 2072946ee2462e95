// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.api.handler.data;

public interface IQuestObjective {
    int getProgress();
    int getMaxProgress();
}
