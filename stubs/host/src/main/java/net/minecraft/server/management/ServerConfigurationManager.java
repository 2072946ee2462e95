// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.server.management;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;

/** The online players and the operators. */
public class ServerConfigurationManager {
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<EntityPlayerMP>();
    private final Set<String> ops = new HashSet<String>();
    private final MinecraftServer server;

    public ServerConfigurationManager(MinecraftServer server) { this.server = server; }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP p : field_72404_b) if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        return null;
    }

    public boolean isOp(String name) { return ops.contains(name.toLowerCase()); }
    public void addOp(String name) { ops.add(name.toLowerCase()); }

    public EntityPlayerMP login(String name, boolean hasClient) {
        if (func_152612_a(name) != null) {
            System.out.println(name + " is already online");
            return null;
        }
        EntityPlayerMP p = new EntityPlayerMP(server, server.func_71218_a(0), name);
        new NetHandlerPlayServer(p, hasClient);
        field_72404_b.add(p);
        System.out.println(name + " joined the game");
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /**
     * The logged-out event is posted after the player leaves the list and no player data is saved,
     * unlike Forge's Minecraft, which fires it first and writes the player's data.
     */
    public void logout(EntityPlayerMP p) {
        field_72404_b.remove(p);
        System.out.println(p.func_70005_c_() + " left the game");
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(p));
    }
}
