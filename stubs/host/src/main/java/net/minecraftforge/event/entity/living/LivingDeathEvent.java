// Stand-in for Forge 1.7.10; not part of the mod.
package net.minecraftforge.event.entity.living;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

/**
 * Forge's version extends LivingEvent; this one extends Event directly.
 */
public class LivingDeathEvent extends Event {
    public final EntityLivingBase entityLiving;
    public final DamageSource source;

    public LivingDeathEvent(EntityLivingBase entity, DamageSource source) { this.entityLiving = entity; this.source = source; }
}
