// Stand-in for Forge 1.7.10; not part of the mod.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Uncancelable here, unlike Forge.
 */
public class EntityInteractEvent extends PlayerEvent {
    public final Entity target;

    public EntityInteractEvent(EntityPlayer player, Entity target) { super(player); this.target = target; }
}
