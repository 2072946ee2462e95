// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** A plain bordered button with centred text. */
public class GuiButton {
    public int field_146127_k, field_146128_h, field_146129_i, field_146120_f, field_146121_g;
    public String field_146126_j;
    public boolean field_146124_l = true, field_146125_m = true;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        field_146127_k = id; field_146128_h = x; field_146129_i = y; field_146120_f = width; field_146121_g = height; field_146126_j = text;
    }

    /** drawButton */
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) return;
        int x = field_146128_h, y = field_146129_i, w = field_146120_f, h = field_146121_g;
        boolean hover = mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
        // Flat rectangles are drawn here, where the game draws the button from its widgets
        // texture.
        GuiScreen.fill(x, y, w, h, hover && field_146124_l ? 0xFFFFFFFF : 0xFF000000);
        GuiScreen.fill(x + 1, y + 1, w - 2, h - 2, !field_146124_l ? 0xFF2C2C2C : hover ? 0xFF7E88BF : 0xFF6F6F6F);
        int color = !field_146124_l ? 0xA0A0A0 : hover ? 0xFFFFA0 : 0xE0E0E0;
        FontRenderer font = mc.field_71466_p;
        String s = field_146126_j == null ? "" : field_146126_j;
        font.func_78261_a(s, x + (w - font.func_78256_a(s)) / 2, y + (h - 8) / 2, color);
    }

    /** mousePressed: whether a click at the point hits this enabled, visible button. */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }
}
