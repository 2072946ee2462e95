/*
 * Sets up the mod's network channel, event handlers, client-only hooks and server command. preInit
 * creates one channel and registers six message types. The three marked Side.CLIENT are handled on
 * the client, and the three marked Side.SERVER are handled on the server. preInit also registers
 * one QuestEvents instance for game events and the NPC bridge, and on the client it registers key
 * bindings. serverStarting adds the quest command and then passes the running server to
 * QuestEvents.
 */
package ru.mirelio.battlepass;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.mirelio.battlepass.client.ClientEvents;
import ru.mirelio.battlepass.compat.npc.CustomNpcBridge;
import ru.mirelio.battlepass.network.BuyPremiumPacket;
import ru.mirelio.battlepass.network.ClaimQuestPacket;
import ru.mirelio.battlepass.network.ClaimTierPacket;
import ru.mirelio.battlepass.network.QuestCompletePacket;
import ru.mirelio.battlepass.network.SyncQuestsPacket;
import ru.mirelio.battlepass.network.SyncRewardsPacket;
import ru.mirelio.battlepass.quest.QuestCommand;
import ru.mirelio.battlepass.quest.QuestEvents;

@Mod(modid = BattlePassMod.MODID, name = BattlePassMod.NAME, version = BattlePassMod.VERSION)
public class BattlePassMod {

    public static final String MODID   = "battlepass";
    public static final String NAME    = "BattlePass";
    public static final String VERSION = "1.0.0";

    public static final Logger LOGGER = LogManager.getLogger(MODID);
    /**
     * Stays null until preInit assigns it, so any code that sends packets depends on preInit
     * having run first.
     */
    public static SimpleNetworkWrapper NETWORK;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel("battlepass_main");
        // Each message's discriminator is its position in this sequence, 0 to 5. Client and server
        // must therefore register the same messages in the same order.
        int id = 0;
        // Side.CLIENT names the side that handles the message, so this one travels from server to
        // client.
        NETWORK.registerMessage(SyncQuestsPacket.Handler.class, SyncQuestsPacket.class, id++, Side.CLIENT);
        NETWORK.registerMessage(ClaimQuestPacket.Handler.class, ClaimQuestPacket.class, id++, Side.SERVER);
        NETWORK.registerMessage(ClaimTierPacket.Handler.class, ClaimTierPacket.class, id++, Side.SERVER);
        NETWORK.registerMessage(BuyPremiumPacket.Handler.class, BuyPremiumPacket.class, id++, Side.SERVER);
        NETWORK.registerMessage(QuestCompletePacket.Handler.class, QuestCompletePacket.class, id++, Side.CLIENT);
        NETWORK.registerMessage(SyncRewardsPacket.Handler.class, SyncRewardsPacket.class, id++, Side.CLIENT);

        QuestEvents questEvents = new QuestEvents();
        MinecraftForge.EVENT_BUS.register(questEvents);
        // The same instance goes on both buses because in this Forge generation FML game events
        // such as ticks and player events are posted on the FML bus, not on
        // MinecraftForge.EVENT_BUS.
        FMLCommonHandler.instance().bus().register(questEvents);

        CustomNpcBridge.register();

        // ClientEvents uses client-only classes such as KeyBinding and Minecraft, so it is touched
        // only when running on the client side.
        if (event.getSide() == Side.CLIENT) {
            ClientEvents.registerClient();
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) { }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new QuestCommand());
        // Runs after the command is registered, handing QuestEvents the server instance that is
        // starting.
        QuestEvents.onServerStarting(event.getServer());
    }
}
