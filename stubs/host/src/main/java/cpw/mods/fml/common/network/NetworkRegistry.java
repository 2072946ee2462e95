// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public enum NetworkRegistry {
    INSTANCE;

    private final List<SimpleNetworkWrapper> channels = new ArrayList<SimpleNetworkWrapper>();
    /** The server-side player of the client running in this JVM, or null on a dedicated server. */
    public volatile EntityPlayerMP localPlayer;

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        // A reused channel name is accepted here; FML throws.
        SimpleNetworkWrapper w = new SimpleNetworkWrapper(name);
        channels.add(w);
        return w;
    }

    /** The channel on which a message class is registered, or null. */
    public SimpleNetworkWrapper channelFor(Class<?> messageType) {
        for (SimpleNetworkWrapper w : channels) if (w.handles(messageType)) return w;
        return null;
    }
}
