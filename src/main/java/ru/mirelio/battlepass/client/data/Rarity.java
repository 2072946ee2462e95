/*
 * Defines the four reward rarities. Each carries a display name and four packed colors built with
 * Draw: a base color, a translucent glow, a translucent aura and a name color. byName turns
 * reward-definition strings into a rarity, and key/descKey build the matching lang keys.
 */
package ru.mirelio.battlepass.client.data;

import java.util.Locale;

import ru.mirelio.battlepass.client.ui.Draw;

public enum Rarity {
    COMMON ("Common",    Draw.rgb(0x9C9384), Draw.rgba(156, 147, 132, 0.22), Draw.rgba(156, 147, 132, 0.16), Draw.rgb(0xC9BCA0)),
    RARE   ("Rare",      Draw.rgb(0x5B8CC4), Draw.rgba( 91, 140, 196, 0.40), Draw.rgba( 91, 140, 196, 0.28), Draw.rgb(0x9EC2E8)),
    EPIC   ("Epic",      Draw.rgb(0x9B6BC4), Draw.rgba(155, 107, 196, 0.44), Draw.rgba(155, 107, 196, 0.32), Draw.rgb(0xCBA9E6)),
    LEGENDARY("Legendary",Draw.rgb(0xC9A85E),Draw.rgba(201, 168,  94, 0.52), Draw.rgba(185, 139,  46, 0.40), Draw.rgb(0xF4E9CE));

    public final String display;
    public final int color;
    public final int glow;
    public final int aura;
    public final int nameColor;

    Rarity(String display, int color, int glow, int aura, int nameColor) {
        this.display = display; this.color = color; this.glow = glow;
        this.aura = aura; this.nameColor = nameColor;
    }

    /**
     * Null or unrecognized names fall back to COMMON. Input is trimmed and upper-cased with
     * Locale.ROOT so " epic " maps to EPIC regardless of the default locale's case rules.
     */
    public static Rarity byName(String s) {
        if (s == null) return COMMON;
        try {
            return Rarity.valueOf(s.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return COMMON;
        }
    }

    /**
     * For example, EPIC gives "battlepass.rarity.epic", and descKey appends ".desc".
     */
    public String key()     { return "battlepass.rarity." + name().toLowerCase(Locale.ROOT); }
    public String descKey() { return key() + ".desc"; }
}
