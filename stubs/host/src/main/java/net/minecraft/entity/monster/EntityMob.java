// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/** A vanilla mob of the given EntityList name (the stand-in keeps one class for all of them). */
public class EntityMob extends EntityLiving {
    public final String type;

    public EntityMob(World world, String type) { super(world); this.type = type; }
}
