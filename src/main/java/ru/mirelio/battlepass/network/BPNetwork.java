package ru.mirelio.battlepass.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import net.minecraft.entity.player.EntityPlayerMP;

import ru.mirelio.battlepass.BattlePassMod;

/**
 * Helper for sending Battle Pass packets between server and client in one
 * call.
 */
public final class BPNetwork {

    /**
     * No instances; the class only holds static helpers.
     */
    private BPNetwork() {}

    /** Convenience alias for {@code BattlePassMod.NETWORK.sendTo}. */
    public static void toClient(EntityPlayerMP player, IMessage packet) {
        // The wrapper takes the packet first and the player second, the reverse of this method's
        // parameters.
        BattlePassMod.NETWORK.sendTo(packet, player);
    }

    /** Convenience alias for {@code BattlePassMod.NETWORK.sendToServer}. */
    public static void toServer(IMessage packet) {
        BattlePassMod.NETWORK.sendToServer(packet);
    }
}
