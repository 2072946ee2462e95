// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b;
    /** True when a client in this JVM plays this player; otherwise what is sent to it is dropped. */
    public final boolean hasClient;

    public NetHandlerPlayServer(EntityPlayerMP player, boolean hasClient) {
        this.field_147369_b = player;
        this.hasClient = hasClient;
        player.field_71135_a = this;
    }
}
