// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    public final String field_76373_n;
    private final Entity source;

    public DamageSource(String type, Entity source) { this.field_76373_n = type; this.source = source; }

    /**
     * Minecraft returns an EntityDamageSource subclass here; this stub returns a plain
     * DamageSource.
     */
    public static DamageSource func_76365_a(EntityPlayer player) { return new DamageSource("player", player); }

    public Entity func_76346_g() { return source; }
}
