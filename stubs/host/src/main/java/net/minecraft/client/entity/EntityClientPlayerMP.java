// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/** The client's own player, in the client's world. */
public class EntityClientPlayerMP extends EntityPlayer {
    public EntityClientPlayerMP(World world, String name) { super(world, name); }

    /**
     * Printed to stdout, not shown in chat.
     */
    @Override
    public void func_145747_a(IChatComponent message) { System.out.println("[chat " + func_70005_c_() + "] " + message.func_150260_c()); }

    @Override
    public boolean func_70003_b(int level, String command) { return false; }
}
