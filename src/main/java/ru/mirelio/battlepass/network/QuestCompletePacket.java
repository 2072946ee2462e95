/*
 * Tells the client that a quest has just been completed so it can show a toast. The sender fills
 * title, icon and the XP amount, which are written as two UTF-8 strings and an int. The client
 * handler schedules QuestToast.show with the decoded values.
 */
package ru.mirelio.battlepass.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;

import ru.mirelio.battlepass.client.hud.QuestToast;

/** Server -> Client: show the celebration toast for a just-completed quest. */
public class QuestCompletePacket implements IMessage {

    public String title;
    public String icon;
    public int xp;

    public QuestCompletePacket() {}

    public QuestCompletePacket(String title, String icon, int xp) {
        this.title = title;
        this.icon = icon;
        this.xp = xp;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The order here (title, icon, xp) must match fromBytes exactly, since nothing on the wire
        // marks which value is which.
        ByteBufUtils.writeUTF8String(buf, title);
        ByteBufUtils.writeUTF8String(buf, icon);
        buf.writeInt(xp);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        title = ByteBufUtils.readUTF8String(buf);
        icon = ByteBufUtils.readUTF8String(buf);
        xp = buf.readInt();
    }

    public static class Handler implements IMessageHandler<QuestCompletePacket, IMessage> {
        @Override
        public IMessage onMessage(QuestCompletePacket msg, MessageContext ctx) {
            // The toast call is wrapped in a Runnable and passed to func_152344_a rather than run
            // inside onMessage itself.
            Minecraft.func_71410_x().func_152344_a(new Runnable() {
                @Override public void run() {
                    QuestToast.show(msg.title, msg.icon, msg.xp);
                }
            });
            return null;
        }
    }
}
