/*
 * Handles client input. registerClient registers two key bindings and this tick handler on the FML
 * bus, and registers the quest toast on the Forge bus. At the end of each client tick the handler
 * drains queued presses: the open key shows the battle-pass screen, and the demo key adds XP to
 * the local state only.
 */
package ru.mirelio.battlepass.client;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;

import ru.mirelio.battlepass.client.data.BattlePassState;
import ru.mirelio.battlepass.client.hud.QuestToast;
import ru.mirelio.battlepass.client.screen.BattlePassScreen;

public final class ClientEvents {

    public static final KeyBinding OPEN_KEY = new KeyBinding(
            "key.battlepass.open", Keyboard.KEY_B, "key.categories.battlepass");

    public static final KeyBinding XP_DEMO_KEY = new KeyBinding(
            "key.battlepass.xp_demo", Keyboard.KEY_G, "key.categories.battlepass");

    public static void registerClient() {
        ClientRegistry.registerKeyBinding(OPEN_KEY);
        ClientRegistry.registerKeyBinding(XP_DEMO_KEY);
        FMLCommonHandler.instance().bus().register(new ClientEvents());
        MinecraftForge.EVENT_BUS.register(new QuestToast());
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent e) {
        // Client ticks fire in both START and END phases; filtering to END makes the keys get
        // polled once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Without a player, for example at the main menu, nothing is opened or changed.
        if (mc.field_71439_g == null) return;
        // The loop consumes every queued press. The screen opens only when no other GUI is
        // showing, so presses while a GUI is open are consumed without effect.
        while (OPEN_KEY.func_151468_f())      if (mc.field_71462_r == null) { mc.func_147108_a(new BattlePassScreen()); Sounds.open(); }
        // Changes only local state and never sends anything, so the next quest sync overwrites it.
        // The value is capped at xpNeeded, for example 980 + 50 with xpNeeded 1000 gives 1000.
        while (XP_DEMO_KEY.func_151468_f())   { BattlePassState st = BattlePassState.INSTANCE; st.xpCurrent = Math.min(st.xpNeeded, st.xpCurrent + 50); Sounds.xpGain(); }
    }
}
