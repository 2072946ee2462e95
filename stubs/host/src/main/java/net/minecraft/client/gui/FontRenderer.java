// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Text with java.awt's proportional "Dialog" font at 9 px (advances of 2..9 px, about 6 for most letters),
 * 9 px per line. Glyphs are rasterised at twice that size into one GL texture: ASCII 32..126 up front, any
 * other character the first time it is drawn (while there is room, else '?'). Formatting codes (a section
 * sign and the character after it) are skipped, not applied.
 */
public class FontRenderer {
    public int field_78288_b = 9;

    private static final int CELL = 10, LINE = 9, OS = 2, CELL_W = CELL * OS + 2, CELL_H = LINE * OS + 2,
            COLS = 16, ROWS = 24, TEX_W = 512, TEX_H = 512;
    private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 9 * OS);
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);
    private final Map<Character, Integer> slots = new HashMap<Character, Integer>();
    private int texture = -1;

    public int func_78256_a(String s) {
        int w = 0;
        if (s != null) for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00a7') i++;
            else w += advance(s.charAt(i));
        }
        return w;
    }

    private static int advance(char c) {
        if (!FONT.canDisplay(c)) c = '?';
        return Math.max(1, Math.round(METRICS.charWidth(c) / (float) OS));
    }

    /** drawString; returns the x after the text. */
    public int func_78276_b(String s, int x, int y, int color) {
        render(s, x, y, color);
        return x + func_78256_a(s);
    }

    /** drawStringWithShadow: the text at +1,+1 in its colour darkened to a quarter, then the text. */
    public int func_78261_a(String s, int x, int y, int color) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        render(s, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        render(s, x, y, color);
        return x + func_78256_a(s) + 1;
    }

    private void render(String s, float x, float y, int color) {
        if (s == null || s.isEmpty()) return;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        // The bound texture and blend state are saved and restored around drawing, whereas the
        // game's renderer leaves its font texture bound and does not enable blending.
        int boundTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(770, 771);
        if (texture < 0) createTexture();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        int[] cells = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00a7') i++;
            else cells[i] = slot(s.charAt(i));
        }
        GL11.glColor4f((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f, (color >>> 24) / 255f);
        GL11.glBegin(GL11.GL_QUADS);
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00a7') { i++; continue; }
            float u = (cells[i] % COLS * CELL_W + 1f) / TEX_W, v = (cells[i] / COLS * CELL_H + 1f) / TEX_H;
            float u2 = u + (float) (CELL * OS) / TEX_W, v2 = v + (float) (LINE * OS) / TEX_H;
            GL11.glTexCoord2f(u, v2); GL11.glVertex2f(x, y + LINE);
            GL11.glTexCoord2f(u2, v2); GL11.glVertex2f(x + CELL, y + LINE);
            GL11.glTexCoord2f(u2, v); GL11.glVertex2f(x + CELL, y);
            GL11.glTexCoord2f(u, v); GL11.glVertex2f(x, y);
            x += advance(s.charAt(i));
        }
        GL11.glEnd();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, boundTexture);
        if (!blend) GL11.glDisable(GL11.GL_BLEND);
    }

    private void createTexture() {
        BufferedImage img = new BufferedImage(TEX_W, TEX_H, BufferedImage.TYPE_INT_ARGB);
        for (char c = 32; c < 127; c++) {
            slots.put(c, slots.size());
            glyph(img, c, c - 32);
        }
        texture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, TEX_W, TEX_H, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels(img, 0, 0, TEX_W, TEX_H));
    }

    /** The atlas cell of a character, rasterising and uploading it first if it is new; '?' when the atlas is full. */
    private int slot(char c) {
        Integer slot = slots.get(c);
        if (slot != null) return slot;
        // The atlas has 16 by 24 = 384 cells and ASCII takes 95, so 289 more characters fit before
        // '?' is used; the game instead draws other characters from its unicode glyph pages.
        if (slots.size() >= COLS * ROWS || !FONT.canDisplay(c)) return slots.get('?');
        int n = slots.size();
        slots.put(c, n);
        BufferedImage img = new BufferedImage(TEX_W, TEX_H, BufferedImage.TYPE_INT_ARGB);
        glyph(img, c, n);
        int px = n % COLS * CELL_W, py = n / COLS * CELL_H;
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, px, py, CELL_W, CELL_H, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels(img, px, py, CELL_W, CELL_H));
        return n;
    }

    private void glyph(BufferedImage img, char c, int slot) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(FONT);
        g.setColor(Color.WHITE);
        int px = slot % COLS * CELL_W + 1, py = slot / COLS * CELL_H + 1;
        g.clipRect(px, py, CELL * OS, LINE * OS);
        g.drawString(String.valueOf(c), px, py + 7 * OS);
        g.dispose();
    }

    private static ByteBuffer pixels(BufferedImage img, int x0, int y0, int w, int h) {
        ByteBuffer buf = BufferUtils.createByteBuffer(w * h * 4);
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) {
                int argb = img.getRGB(x, y);
                buf.put((byte) 255).put((byte) 255).put((byte) 255).put((byte) (argb >>> 24));
            }
        }
        buf.flip();
        return buf;
    }
}
