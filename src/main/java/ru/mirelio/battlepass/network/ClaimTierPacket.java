/*
 * Requests the reward for one tier of either the free or the premium track. The client fills tier
 * and premium, which cross the wire as an int followed by a boolean. The server handler then hands
 * them, with the sender, to QuestManager.claimTier.
 */
package ru.mirelio.battlepass.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

import ru.mirelio.battlepass.quest.QuestManager;

/** Client -> Server: "claim the reward for tier N of the free (or premium) track". */
public class ClaimTierPacket implements IMessage {

    public int tier;
    public boolean premium;

    public ClaimTierPacket() {}

    public ClaimTierPacket(int tier, boolean premium) {
        this.tier = tier;
        this.premium = premium;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // Five bytes in all: four for tier, one for premium. fromBytes reads them back in this
        // same order, so changing the order on only one side breaks decoding.
        buf.writeInt(tier);
        buf.writeBoolean(premium);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        tier = buf.readInt();
        premium = buf.readBoolean();
    }

    public static class Handler implements IMessageHandler<ClaimTierPacket, IMessage> {
        @Override
        public IMessage onMessage(ClaimTierPacket msg, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            if (player != null) QuestManager.claimTier(player, msg.tier, msg.premium);
            return null;
        }
    }
}
