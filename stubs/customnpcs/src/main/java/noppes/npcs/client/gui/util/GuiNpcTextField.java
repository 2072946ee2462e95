// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.client.gui.util;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;

/** A one-line text box; with integersOnly it takes digits only and reads as an int clamped to min..max. */
public class GuiNpcTextField {
    public int id, x, y, width, height;
    public boolean integersOnly;
    public int min = 0, max = Integer.MAX_VALUE;
    private final GuiScreen parent;
    private String text;
    private boolean focused;

    public GuiNpcTextField(int id, GuiScreen parent, int x, int y, int width, int height, String text) {
        this.id = id; this.parent = parent; this.x = x; this.y = y; this.width = width; this.height = height;
        this.text = text == null ? "" : text;
    }

    public String getText() { return text; }
    public boolean isFocused() { return focused; }

    public int getInteger() {
        long v;
        try {
            v = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            v = min;
        }
        return (int) Math.max(min, Math.min(max, v));
    }

    public boolean isMouseOver(int mx, int my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    /** Losing the focus settles an integer field's text and tells the screen (unFocused). */
    public void setFocused(boolean f) {
        if (focused == f) return;
        focused = f;
        if (f) return;
        if (integersOnly) text = String.valueOf(getInteger());
        if (parent instanceof GuiNPCInterface) ((GuiNPCInterface) parent).unFocused(this);
    }

    public void keyTyped(char c, int key) {
        if (key == 14) { // Backspace
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return;
        }
        boolean ok = integersOnly ? c >= '0' && c <= '9' || c == '-' && text.isEmpty() && min < 0 : c >= ' ' && c != 127;
        if (ok && text.length() < 100) text += c;
    }

    public void draw(FontRenderer font) {
        GuiNPCInterface.rect(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        GuiNPCInterface.rect(x, y, x + width, y + height, 0xFF000000);
        String s = text;
        while (!s.isEmpty() && font.func_78256_a(s + "_") > width - 8) s = s.substring(1);
        if (focused && System.currentTimeMillis() / 500 % 2 == 0) s += "_";
        font.func_78276_b(s, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
