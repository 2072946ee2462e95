/*
 * Carries a premium-track purchase request from client to server. It has no fields, so the
 * packet's arrival alone is the request, and the server handler forwards the sending player to
 * BattlePassPayments.requestPremium.
 */
package ru.mirelio.battlepass.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

import ru.mirelio.battlepass.payment.BattlePassPayments;

/** Client -> Server: "I want to buy the premium track". */
public class BuyPremiumPacket implements IMessage {

    public BuyPremiumPacket() {}

    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<BuyPremiumPacket, IMessage> {
        @Override
        public IMessage onMessage(BuyPremiumPacket msg, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Only a non-null player is forwarded. Returning null means no reply packet is sent.
            if (player != null) BattlePassPayments.requestPremium(player);
            return null;
        }
    }
}
