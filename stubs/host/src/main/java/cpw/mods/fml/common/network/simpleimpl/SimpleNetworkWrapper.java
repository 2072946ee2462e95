// Stand-in for Forge/FML 1.7.10; not part of the mod.
// Each message crosses as bytes: toBytes on the sender, fromBytes on a new instance at the receiver,
// then the handler registered for the receiving side. A player with no client attached gets the
// bytes written and dropped.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class SimpleNetworkWrapper {

    private final String name;
    private final Map<Class<?>, Integer> ids = new HashMap<Class<?>, Integer>();
    private final Map<Integer, Class<?>> types = new HashMap<Integer, Class<?>>();
    private final Map<Side, Map<Integer, IMessageHandler<IMessage, IMessage>>> handlers =
            new EnumMap<Side, Map<Integer, IMessageHandler<IMessage, IMessage>>>(Side.class);

    public SimpleNetworkWrapper(String name) { this.name = name; }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        ids.put(type, discriminator);
        types.put(discriminator, type);
        if (!handlers.containsKey(side)) handlers.put(side, new HashMap<Integer, IMessageHandler<IMessage, IMessage>>());
        try {
            handlers.get(side).put(discriminator, (IMessageHandler<IMessage, IMessage>) handler.newInstance());
        } catch (Exception e) {
            throw new RuntimeException("cannot create handler " + handler.getName(), e);
        }
    }

    public boolean handles(Class<?> type) { return ids.containsKey(type); }

    private ByteBuf encode(IMessage msg) {
        Integer id = ids.get(msg.getClass());
        if (id == null) throw new IllegalArgumentException(msg.getClass().getName() + " is not registered on " + name);
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(id);
        msg.toBytes(buf);
        return buf;
    }

    private IMessage handle(ByteBuf buf, Side side, EntityPlayerMP player) {
        int id = buf.readUnsignedByte();
        IMessageHandler<IMessage, IMessage> h = handlers.containsKey(side) ? handlers.get(side).get(id) : null;
        if (h == null) throw new IllegalStateException("no " + side + " handler for message " + id + " on " + name);
        try {
            IMessage msg = (IMessage) types.get(id).newInstance();
            msg.fromBytes(buf);
            return h.onMessage(msg, new MessageContext(player.field_71135_a, side));
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void sendTo(IMessage msg, EntityPlayerMP player) {
        ByteBuf buf = encode(msg);
        if (player.field_71135_a == null || !player.field_71135_a.hasClient) {
            System.out.println("[net] " + name + ": " + msg.getClass().getSimpleName() + " to " + player.func_70005_c_()
                    + " (" + buf.readableBytes() + " bytes) dropped, no client attached");
            return;
        }
        // The client-side handler runs at once on the sending thread, with no network between,
        // whereas Forge 1.7.10 runs it on the client's network thread.
        IMessage reply = handle(buf, Side.CLIENT, player);
        if (reply != null) sendFromClient(reply, player);
    }

    public void sendToServer(IMessage msg) {
        EntityPlayerMP player = NetworkRegistry.INSTANCE.localPlayer;
        if (player == null) {
            System.out.println("[net] " + name + ": " + msg.getClass().getSimpleName() + " to server dropped, not connected");
            return;
        }
        sendFromClient(msg, player);
    }

    /** What a player's client sends arrives on the server thread, handled for that player. */
    public void sendFromClient(IMessage msg, final EntityPlayerMP player) {
        final ByteBuf buf = encode(msg);
        // Server-side handlers are queued onto the server thread here, whereas Forge 1.7.10 calls
        // them directly on the network thread as the message arrives.
        MinecraftServer.func_71276_C().schedule(new Runnable() {
            public void run() {
                IMessage reply = handle(buf, Side.SERVER, player);
                if (reply != null) sendTo(reply, player);
            }
        });
    }
}
