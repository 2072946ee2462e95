/*
 * Exercises the BattlePass server API from a second mod: pre-init registers an objective id and
 * one quest, and server start adds an /addon command. The command's first argument picks a single
 * QuestApi or BattlePassPayments call, made for the player named in the second argument.
 */
package ru.mirelio.battlepass.addon;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ResourceLocation;

import ru.mirelio.battlepass.client.ClientBattlePass;
import ru.mirelio.battlepass.client.data.BattlePassState;
import ru.mirelio.battlepass.quest.QuestView;

import ru.mirelio.battlepass.payment.BattlePassPayments;
import ru.mirelio.battlepass.quest.QuestApi;

/** An addon mod (test data) that uses the BattlePass server API from its own /addon command. */
@Mod(modid = "bpaddon")
public class TestAddon {

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e) {
        // Registers the objective id that the "custom" case of the command later advances by 2.
        QuestApi.registerObjective("addon_custom");
        // Quest plc needs 7 place_block steps and gives 50 xp.
        QuestApi.addQuest(QuestApi.quest("plc").objective("place_block").amount(7).xp(50).build());
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent e) {
        e.registerServerCommand(new CommandBase() {
            public String func_71517_b() { return "addon"; }
            public String func_71518_a(ICommandSender s) { return "/addon"; }
            public void func_71515_b(ICommandSender sender, String[] a) {
                // The player argument is optional. With only an action word, such as '/addon
                // free', p stays null and is passed on as is.
                EntityPlayerMP p = a.length > 1 ? func_82359_c(sender, a[1]) : null;
                switch (a[0]) {
                    case "custom": QuestApi.progress(p, "addon_custom", 2); break;
                    case "stone": QuestApi.progress(p, "break_block", new ResourceLocation("minecraft:stone"), 1); break;
                    case "xp": QuestApi.grantXp(p, 300); break;
                    case "premium": QuestApi.setPremium(p, true); break;
                    case "sync": QuestApi.sync(p); break;
                    // Answers the sender with clientState(), the client-side view, instead of
                    // calling the server API.
                    case "client": sender.func_145747_a(new ChatComponentText(clientState())); break;
                    case "free": BattlePassPayments.setProvider(BattlePassPayments.FREE); break;
                    // Any other action word, such as '/addon off', passes null as the payment
                    // provider.
                    default: BattlePassPayments.setProvider(null);
                }
            }
        });
    }

    /** What the client in this JVM holds (tests read it from the console). */
    static String clientState() {
        BattlePassState st = BattlePassState.INSTANCE;
        StringBuilder sb = new StringBuilder("[client] tier " + st.currentLevel + " xp " + st.xpCurrent + "/" + st.xpNeeded
                + " premium " + st.premiumOwned + " tier1 " + ClientBattlePass.reward(1, false).item + " daily");
        // Each quest list appends ' id progress/amount' per quest, plus ' locked' where set,
        // giving for example '[client] tier 2 xp 40/100 premium false tier1 <item> daily q1 3/7
        // weekly q2 0/10 locked'.
        for (QuestView q : ClientBattlePass.DAILY) sb.append(" ").append(q.id).append(" ").append(q.progress).append("/").append(q.amount).append(q.locked ? " locked" : "");
        sb.append(" weekly");
        for (QuestView q : ClientBattlePass.WEEKLY) sb.append(" ").append(q.id).append(" ").append(q.progress).append("/").append(q.amount).append(q.locked ? " locked" : "");
        return sb.toString();
    }
}
