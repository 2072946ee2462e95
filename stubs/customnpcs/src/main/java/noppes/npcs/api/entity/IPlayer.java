// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.api.entity;

import net.minecraft.entity.player.EntityPlayerMP;

/** A scripting wrapper around an online player. */
public interface IPlayer<T extends EntityPlayerMP> {
    T getMCEntity();
    boolean hasFinishedQuest(int id);
    boolean hasActiveQuest(int id);
}
