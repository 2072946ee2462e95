// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

/** A player on the server; chat to it is printed as "[chat NAME] text". */
public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b;
    public NetHandlerPlayServer field_71135_a;
    /** Blocks still to walk along x and z (the host's "walk" action). */
    public double walkX, walkZ;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, String name) {
        super(world, name);
        this.field_71133_b = server;
        this.field_70163_u = 64;
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        System.out.println("[chat " + func_70005_c_() + "] " + message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        return field_71133_b.func_71203_ab().isOp(func_70005_c_());
    }

    /** Walks at walking speed (4.317 blocks a second) towards the remaining distance. */
    public void onUpdate() {
        double d = Math.sqrt(walkX * walkX + walkZ * walkZ);
        if (d <= 0) return;
        double step = Math.min(d, 4.317 / 20);
        field_70165_t += walkX / d * step;
        field_70161_v += walkZ / d * step;
        walkX -= walkX / d * step;
        walkZ -= walkZ / d * step;
        if (step >= d) walkX = walkZ = 0;
    }
}
