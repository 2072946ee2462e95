/*
 * Low-level drawing helpers over immediate-mode OpenGL and the game's font and item renderers.
 * Colors are packed ARGB ints: a, r, g and b split them apart, and argb rebuilds them with each
 * channel clamped. The fill routines turn off texturing, turn on alpha blending, draw, then
 * restore texturing and a white color, so a later textured draw is not tinted by the fill. Text
 * sizes are given in px and turned into a scale against BASE_PX.
 */
package ru.mirelio.battlepass.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

public final class Draw {

    private Draw() {}

    /**
     * One renderer instance shared by every item call.
     */
    private static final RenderItem ITEM_RENDER = new RenderItem();

    /**
     * Text size at which the font draws unscaled.
     */
    public static final double BASE_PX = 9.0;

    /**
     * Keeps the RGB bits and forces full alpha; 0x123456 becomes 0xFF123456.
     */
    public static int rgb(int hex) { return 0xFF000000 | (hex & 0x00FFFFFF); }

    /**
     * Each channel is clamped to 0–255 before packing, so argb(300, -5, 0, 0) gives 0xFF000000.
     */
    public static int argb(int a, int r, int g, int b) {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /**
     * Alpha is a 0–1 fraction rounded to 0–255; 0.5 gives 128.
     */
    public static int rgba(int r, int g, int b, double a) { return argb((int) Math.round(a * 255), r, g, b); }

    /**
     * Scales the color's existing alpha instead of replacing it: 0xFF times 0.8 rounds to 204
     * (0xCC), and a fully transparent color stays transparent.
     */
    public static int withAlpha(int color, double a) {
        int base = (color >>> 24);
        return ((int) Math.round(base * a) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Replaces alpha outright; a is clamped to 0–1 first.
     */
    public static int setAlpha(int color, double a) {
        return ((int) Math.round(clampF(a) * 255) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Interpolates each channel separately and truncates toward zero. A t of 0 returns c1's
     * channels and a t of 1 returns c2's; values past either end are held in range by argb.
     */
    public static int lerp(int c1, int c2, double t) {
        int a = (int) (a(c1) + (a(c2) - a(c1)) * t);
        int r = (int) (r(c1) + (r(c2) - r(c1)) * t);
        int g = (int) (g(c1) + (g(c2) - g(c1)) * t);
        int b = (int) (b(c1) + (b(c2) - b(c1)) * t);
        return argb(a, r, g, b);
    }

    public static int mixWhite(int c, double t) { return lerp(c, 0xFFFFFFFF, t); }

    public static int mixBlack(int c, double t) { return lerp(c, 0xFF000000, t); }

    /**
     * Alpha is kept; each color channel stops at 255 instead of wrapping.
     */
    public static int lighten(int c, int delta) {
        return argb(a(c), Math.min(255, r(c) + delta), Math.min(255, g(c) + delta), Math.min(255, b(c) + delta));
    }

    public static int darken(int c, int delta) {
        return argb(a(c), Math.max(0, r(c) - delta), Math.max(0, g(c) - delta), Math.max(0, b(c) - delta));
    }

    /**
     * The unsigned shift makes an alpha of 0x80 or above come out as 128–255, not a negative
     * value.
     */
    public static int a(int c) { return (c >>> 24) & 0xFF; }
    public static int r(int c) { return (c >>> 16) & 0xFF; }
    public static int g(int c) { return (c >>> 8) & 0xFF; }
    public static int b(int c) { return c & 0xFF; }

    private static int clamp(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }
    private static double clampF(double v) { return v < 0 ? 0 : (v > 1 ? 1 : v); }

    public static void flush() { }

    /**
     * A zero or negative size draws nothing and leaves the GL state untouched.
     */
    public static void rect(double x, double y, double w, double h, int color) {
        if (w <= 0 || h <= 0) return;
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // The color has to be set before glBegin because immediate mode gives each vertex the
        // current color.
        setColor(color);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2d(x, y + h);
        GL11.glVertex2d(x + w, y + h);
        GL11.glVertex2d(x + w, y);
        GL11.glVertex2d(x, y);
        GL11.glEnd();
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        // Reset so the next textured draw, such as font glyphs, is not tinted by this fill color.
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    // radius is ignored; corners are drawn square
    public static void roundRect(double x, double y, double w, double h, double radius, int color) {
        rect(x, y, w, h, color);
    }

    public static void roundBorder(double x, double y, double w, double h, double radius, double thick, int color) {
        int t = Math.max(1, (int) Math.round(thick));
        rect(x, y, w, t, color);
        rect(x, y + h - t, w, t, color);
        rect(x, y, t, h, color);
        rect(x + w - t, y, t, h, color);
    }

    public static void roundRectGradientV(double x, double y, double w, double h, double radius, int top, int bottom) {
        if (w <= 0 || h <= 0) return;
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Smooth shading makes the colors blend between the top and bottom vertices; under flat
        // shading the whole quad would take one vertex's color.
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glBegin(GL11.GL_QUADS);
        setColor(top);
        GL11.glVertex2d(x + w, y);
        GL11.glVertex2d(x, y);
        setColor(bottom);
        GL11.glVertex2d(x, y + h);
        GL11.glVertex2d(x + w, y + h);
        GL11.glEnd();
        // Flat shading is restored for callers that expect it.
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    public static void rectGradientH(double x, double y, double w, double h, int left, int right) {
        if (w <= 0 || h <= 0) return;
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glBegin(GL11.GL_QUADS);
        setColor(left);
        GL11.glVertex2d(x, y + h);
        GL11.glVertex2d(x, y);
        setColor(right);
        GL11.glVertex2d(x + w, y);
        GL11.glVertex2d(x + w, y + h);
        GL11.glEnd();
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    private static void setColor(int argb) {
        GL11.glColor4f(r(argb) / 255f, g(argb) / 255f, b(argb) / 255f, a(argb) / 255f);
    }

    public static FontRenderer font() { return Minecraft.func_71410_x().field_71466_p; }

    /**
     * Size relative to BASE_PX, never below 1: px 18 gives 2x, while px 6 still draws at 1x, so
     * sizes under 9 do not shrink text.
     */
    private static float scaleFor(double px) { return Math.max(1f, (float) (px / BASE_PX)); }

    public static void text(String s, double x, double y, double px, int color, boolean shadow) {
        float sc = scaleFor(px);
        GL11.glPushMatrix();
        // Translating before scaling keeps (x, y) as the unscaled top-left corner while the glyphs
        // grow from there.
        GL11.glTranslated(x, y, 0);
        GL11.glScalef(sc, sc, 1f);
        if (shadow) font().func_78261_a(s, 0, 0, color);
        else font().func_78276_b(s, 0, 0, color);
        GL11.glPopMatrix();
    }

    /**
     * Uses the same scale as text, so the measured width matches what is drawn.
     */
    public static double textWidth(String s, double px) {
        return font().func_78256_a(s) * scaleFor(px);
    }

    /**
     * Greedy word wrap on single spaces. A word moves to a new line only if the current line is
     * non-empty, so one word wider than the limit still gets a line of its own. An empty string
     * returns an empty list.
     */
    public static List<String> wrap(String s, double maxWidthPx, double px) {
        List<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        for (String word : s.split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (textWidth(candidate, px) > maxWidthPx && line.length() > 0) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }

    public static void textCentered(String s, double cx, double y, double px, int color, boolean shadow) {
        text(s, cx - textWidth(s, px) / 2.0, y, px, color, shadow);
    }

    public static void textRight(String s, double rx, double y, double px, int color, boolean shadow) {
        text(s, rx - textWidth(s, px), y, px, color, shadow);
    }

    /**
     * Draws one character at a time so extra spacing can go between glyphs. The returned advance
     * includes the spacing after the last character: with two glyphs 6 wide at scale 1 and spacing
     * 0.4 it returns 12.8, whereas textSpacedWidth gives 12.4.
     */
    public static double textSpaced(String s, double x, double y, double px, int color, double spacingPx, boolean shadow) {
        float sc = scaleFor(px);
        double cursor = x;
        for (int i = 0; i < s.length(); i++) {
            String ch = String.valueOf(s.charAt(i));
            GL11.glPushMatrix();
            GL11.glTranslated(cursor, y, 0);
            GL11.glScalef(sc, sc, 1f);
            if (shadow) font().func_78261_a(ch, 0, 0, color);
            else font().func_78276_b(ch, 0, 0, color);
            GL11.glPopMatrix();
            cursor += font().func_78256_a(ch) * sc + spacingPx;
        }
        return cursor - x;
    }

    public static double textSpacedWidth(String s, double px, double spacingPx) {
        float sc = scaleFor(px);
        double w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += font().func_78256_a(String.valueOf(s.charAt(i))) * sc + spacingPx;
        }
        // The last spacing is dropped, and an empty string gives 0.
        return Math.max(0, w - spacingPx);
    }

    /**
     * Items render in a 16-unit square, so size/16 scales them and the translation centres the
     * result on (cx, cy). A null stack draws nothing.
     */
    public static void item(ItemStack stack, double cx, double cy, double size) {
        if (stack == null) return;
        float s = (float) (size / 16.0);
        GL11.glPushMatrix();
        GL11.glTranslated(cx - size / 2.0, cy - size / 2.0, 0);
        GL11.glScalef(s, s, 1f);
        RenderHelper.func_74520_c();
        // Depth testing is on only while the item draws and is turned off again afterwards.
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        ITEM_RENDER.func_82406_b(font(), Minecraft.func_71410_x().field_71446_o, stack, 0, 0);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        RenderHelper.func_74518_a();
        GL11.glPopMatrix();
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }
}
