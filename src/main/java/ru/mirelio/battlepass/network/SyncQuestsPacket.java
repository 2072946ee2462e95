/*
 * Transfers a complete battle pass state from server to client: tier level and XP, reset
 * countdowns, the premium flag, the claimedFree and claimedPremium arrays, and every quest as a
 * QuestView. toBytes and fromBytes walk the fields in the same fixed order. The two arrays and the
 * quest list are each preceded by an int count. The client handler passes the decoded packet to
 * ClientBattlePass.accept through func_152344_a.
 */
package ru.mirelio.battlepass.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import ru.mirelio.battlepass.client.ClientBattlePass;
import ru.mirelio.battlepass.quest.QuestView;

/**
 * Server -> Client: full snapshot of the player's battle pass progress,
 * including every active quest with its progress detail.
 */
public class SyncQuestsPacket implements IMessage {

    public int level;
    public int xpIntoTier;
    public int xpPerTier;
    public int totalTiers;
    public long dailyResetIn;
    public long weeklyResetIn;
    public boolean premium;
    public int[] claimedFree;
    public int[] claimedPremium;
    public List<QuestView> quests;

    public SyncQuestsPacket() {}

    public SyncQuestsPacket(int level, int xpIntoTier, int xpPerTier, int totalTiers,
                            long dailyResetIn, long weeklyResetIn, boolean premium,
                            int[] claimedFree, int[] claimedPremium,
                            List<QuestView> quests) {
        this.level = level;
        this.xpIntoTier = xpIntoTier;
        this.xpPerTier = xpPerTier;
        this.totalTiers = totalTiers;
        this.dailyResetIn = dailyResetIn;
        this.weeklyResetIn = weeklyResetIn;
        this.premium = premium;
        this.claimedFree = claimedFree;
        this.claimedPremium = claimedPremium;
        this.quests = quests;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The fixed head is 33 bytes: four ints (16), two longs (16) and one boolean (1). The
        // variable-length parts follow it.
        buf.writeInt(level);
        buf.writeInt(xpIntoTier);
        buf.writeInt(xpPerTier);
        buf.writeInt(totalTiers);
        buf.writeLong(dailyResetIn);
        buf.writeLong(weeklyResetIn);
        buf.writeBoolean(premium);
        writeIntArray(buf, claimedFree);
        writeIntArray(buf, claimedPremium);
        // quests must be non-null; its size is written first so fromBytes knows how many QuestView
        // entries to read back.
        buf.writeInt(quests.size());
        for (QuestView q : quests) q.write(buf);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        level = buf.readInt();
        xpIntoTier = buf.readInt();
        xpPerTier = buf.readInt();
        totalTiers = buf.readInt();
        dailyResetIn = buf.readLong();
        weeklyResetIn = buf.readLong();
        premium = buf.readBoolean();
        claimedFree = readIntArray(buf);
        claimedPremium = readIntArray(buf);
        int n = buf.readInt();
        quests = new ArrayList<QuestView>(n);
        for (int i = 0; i < n; i++) quests.add(QuestView.read(buf));
    }

    /**
     * Writes a length-prefixed array: {1, 3} becomes three ints, 2 then 1 then 3, which is twelve
     * bytes. arr must not be null.
     */
    private static void writeIntArray(ByteBuf buf, int[] arr) {
        buf.writeInt(arr.length);
        for (int v : arr) buf.writeInt(v);
    }

    /**
     * Reads the count written by writeIntArray and then that many ints. A count of zero yields an
     * empty array, not null.
     */
    private static int[] readIntArray(ByteBuf buf) {
        int n = buf.readInt();
        int[] arr = new int[n];
        for (int i = 0; i < n; i++) arr[i] = buf.readInt();
        return arr;
    }

    public static class Handler implements IMessageHandler<SyncQuestsPacket, IMessage> {
        @Override
        public IMessage onMessage(SyncQuestsPacket msg, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> ClientBattlePass.accept(msg));
            return null;
        }
    }
}
