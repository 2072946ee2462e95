/*
 * Maps UI actions to vanilla sounds. Each cue plays one of a few sound names at volume 1.0 through
 * the local player, and pitch tells the cues apart. For example, button-style cues range from 0.70
 * for close to 1.15 for tab.
 */
package ru.mirelio.battlepass.client;

import net.minecraft.client.Minecraft;

public final class Sounds {

    private Sounds() {}

    /**
     * Sound is played through the player entity, so without a player, for example before joining a
     * world, the call does nothing.
     */
    private static void play(String name, float pitch) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        mc.field_71439_g.func_85030_a(name, 1.0f, pitch);
    }

    public static void click()           { play("gui.button.press", 1.00f); }
    public static void tab()             { play("gui.button.press", 1.15f); }
    public static void open()            { play("gui.button.press", 0.80f); }
    public static void close()           { play("gui.button.press", 0.70f); }
    public static void modal()           { play("gui.button.press", 0.90f); }

    public static void denied()          { play("mob.villager.no", 0.9f); }

    /**
     * Common and rare claims share the orb sound and differ only in pitch. Legendary uses the
     * level-up sound, the same call claimAll makes.
     */
    public static void claimCommon()     { play("random.orb", 1.10f); }
    public static void claimRare()       { play("random.orb", 1.30f); }
    public static void claimLegendary()  { play("random.levelup", 1.00f); }
    public static void claimAll()        { play("random.levelup", 1.00f); }

    public static void xpGain()          { play("random.orb", 1.40f); }
    public static void buy()             { play("random.levelup", 1.20f); }
}
