/*
 * Builds and transfers the reward configuration the client UI needs. current() copies values from
 * RewardsConfig on the server, including one RewardDef per tier for each track. toBytes writes
 * them with null strings and a null perk list turned into empties, and fromBytes rebuilds the tier
 * arrays sized by totalTiers. The client handler passes the result to
 * ClientBattlePass.acceptRewards via func_152344_a.
 */
package ru.mirelio.battlepass.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;

import ru.mirelio.battlepass.client.ClientBattlePass;
import ru.mirelio.battlepass.quest.RewardDef;
import ru.mirelio.battlepass.quest.RewardsConfig;

/**
 * Server -&gt; Client: snapshot of the server-side configuration that drives
 * the client UI: total tiers, XP per tier, premium price, currency label,
 * perk list, and the two reward tracks (free + premium).
 */
public class SyncRewardsPacket implements IMessage {

    public int totalTiers;
    public int xpPerTier;
    public int premiumPrice;
    public String currencyItem;
    public String currencyName;
    public String[] perks;
    /** Free-track reward per tier (index = tier - 1). */
    public RewardDef[] free;
    /**
     * Premium-track reward per tier, indexed the same way as free.
     */
    public RewardDef[] premium;

    /** Snapshot the current server-side config into a packet ready to send. */
    public static SyncRewardsPacket current() {
        SyncRewardsPacket p = new SyncRewardsPacket();
        p.totalTiers = RewardsConfig.totalTiers();
        p.xpPerTier = RewardsConfig.xpPerTier();
        p.premiumPrice = RewardsConfig.premiumPrice();
        p.currencyItem = RewardsConfig.currencyItem();
        p.currencyName = RewardsConfig.currencyName();
        p.perks = RewardsConfig.perks().toArray(new String[0]);

        // Both track arrays get exactly totalTiers slots. With totalTiers 3, the loop fills
        // indexes 0, 1 and 2 from tiers 1, 2 and 3.
        p.free = new RewardDef[p.totalTiers];
        p.premium = new RewardDef[p.totalTiers];
        for (int t = 1; t <= p.totalTiers; t++) {
            p.free[t - 1] = RewardsConfig.reward(t, false);
            p.premium[t - 1] = RewardsConfig.reward(t, true);
        }
        return p;
    }

    public SyncRewardsPacket() {}

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(totalTiers);
        buf.writeInt(xpPerTier);
        buf.writeInt(premiumPrice);
        // Nulls are sent as empty strings, so the client receives "" rather than null for a
        // missing value.
        ByteBufUtils.writeUTF8String(buf, currencyItem == null ? "" : currencyItem);
        ByteBufUtils.writeUTF8String(buf, currencyName == null ? "" : currencyName);
        // A null perk array is sent as count 0, and fromBytes then builds an empty array, so the
        // client never gets null perks.
        buf.writeInt(perks == null ? 0 : perks.length);
        if (perks != null) {
            for (String s : perks) ByteBufUtils.writeUTF8String(buf, s == null ? "" : s);
        }
        // The tier arrays have no length prefix of their own; both sides rely on totalTiers. So
        // free and premium must each hold at least totalTiers entries, all non-null.
        for (int i = 0; i < totalTiers; i++) free[i].write(buf);
        for (int i = 0; i < totalTiers; i++) premium[i].write(buf);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        totalTiers = buf.readInt();
        xpPerTier = buf.readInt();
        premiumPrice = buf.readInt();
        currencyItem = ByteBufUtils.readUTF8String(buf);
        currencyName = ByteBufUtils.readUTF8String(buf);
        int perkCount = buf.readInt();
        perks = new String[perkCount];
        for (int i = 0; i < perkCount; i++) perks[i] = ByteBufUtils.readUTF8String(buf);
        free = new RewardDef[totalTiers];
        premium = new RewardDef[totalTiers];
        for (int i = 0; i < totalTiers; i++) free[i] = RewardDef.read(buf);
        for (int i = 0; i < totalTiers; i++) premium[i] = RewardDef.read(buf);
    }

    public static class Handler implements IMessageHandler<SyncRewardsPacket, IMessage> {
        @Override
        public IMessage onMessage(final SyncRewardsPacket msg, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(new Runnable() {
                @Override public void run() { ClientBattlePass.acceptRewards(msg); }
            });
            return null;
        }
    }
}
