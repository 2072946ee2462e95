// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class Entity {
    public double field_70165_t, field_70163_u, field_70161_v;
    public World field_70170_p;
    public boolean field_70128_L;
    protected UUID entityUniqueID = UUID.randomUUID();

    public Entity(World world) { this.field_70170_p = world; }

    public UUID func_110124_au() { return entityUniqueID; }

    /**
     * Returns the raw EntityList name, where Minecraft translates it through the entity.NAME.name
     * key.
     */
    public String func_70005_c_() {
        String name = EntityList.func_75621_b(this);
        return name == null ? "generic" : name;
    }

    public void func_85030_a(String sound, float volume, float pitch) { field_70170_p.func_72956_a(this, sound, volume, pitch); }

    public void func_70106_y() { field_70128_L = true; }

    /** A player right-clicks this entity; true when something happened. */
    public boolean func_130002_c(EntityPlayer player) { return false; }
}
