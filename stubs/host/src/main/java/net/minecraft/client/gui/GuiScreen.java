// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/** A screen in the window: gets the window's input while open and draws itself each frame. */
public class GuiScreen {
    public int field_146294_l, field_146295_m;
    protected Minecraft field_146297_k;
    protected FontRenderer field_146289_q;
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();

    /** setWorldAndResolution: called when the screen is shown. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() { }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton b : new ArrayList<GuiButton>(field_146292_n)) b.func_146112_a(field_146297_k, mouseX, mouseY);
    }

    protected void func_73864_a(int mouseX, int mouseY, int button) {
        if (button != 0) return;
        for (GuiButton b : new ArrayList<GuiButton>(field_146292_n)) {
            if (b.func_146116_c(field_146297_k, mouseX, mouseY)) {
                // The click sound goes through the player, so nothing plays when there is no
                // player, whereas the game plays it through its sound handler.
                if (field_146297_k.field_71439_g != null) field_146297_k.field_71439_g.func_85030_a("gui.button.press", 1f, 1f);
                func_146284_a(b);
            }
        }
    }

    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(null);
    }

    protected void func_146284_a(GuiButton button) { }
    public void func_73876_c() { }
    public boolean func_73868_f() { return true; }
    public void func_146281_b() { }

    /** drawDefaultBackground: darkens the whole screen. */
    public void func_146276_q_() { fill(0, 0, field_146294_l, field_146295_m, 0xC0101010); }

    /** handleMouseInput: the current LWJGL mouse event, in scaled coordinates. */
    public void func_146274_d() {
        int button = Mouse.getEventButton();
        // Only presses reach mouseClicked. Releases and drags, which the game passes to
        // mouseMovedOrUp and mouseClickMove, are dropped.
        if (button < 0 || !Mouse.getEventButtonState()) return;
        int scale = new ScaledResolution(field_146297_k, field_146297_k.field_71443_c, field_146297_k.field_71440_d).func_78325_e();
        func_73864_a(Mouse.getEventX() / scale, (field_146297_k.field_71440_d - Mouse.getEventY() - 1) / scale, button);
    }

    /** handleKeyboardInput: the current LWJGL key event. */
    public void func_146282_l() {
        if (Keyboard.getEventKeyState()) func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }

    static void fill(double x, double y, double w, double h, int argb) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(770, 771);
        GL11.glColor4f((argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f, (argb & 255) / 255f, (argb >>> 24) / 255f);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2d(x, y + h);
        GL11.glVertex2d(x + w, y + h);
        GL11.glVertex2d(x + w, y);
        GL11.glVertex2d(x, y);
        GL11.glEnd();
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }
}
