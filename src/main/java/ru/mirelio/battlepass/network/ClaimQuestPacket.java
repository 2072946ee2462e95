/*
 * Sends a quest id from client to server so the server can pay out that quest's reward. The
 * handler takes the sender from the server handler and passes player and id to QuestManager.claim,
 * with no check of its own here.
 */
package ru.mirelio.battlepass.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

import ru.mirelio.battlepass.quest.QuestManager;

/** Client -> Server: "give me the reward for the quest with this id". */
public class ClaimQuestPacket implements IMessage {

    /**
     * Quest id exactly as chosen on the client; it reaches QuestManager.claim unchanged.
     */
    public String questId;

    public ClaimQuestPacket() {}

    public ClaimQuestPacket(String questId) {
        this.questId = questId;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // fromBytes must read back exactly what this writes, a single UTF-8 string.
        ByteBufUtils.writeUTF8String(buf, questId);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        questId = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<ClaimQuestPacket, IMessage> {
        @Override
        public IMessage onMessage(ClaimQuestPacket msg, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            if (player != null) QuestManager.claim(player, msg.questId);
            return null;
        }
    }
}
