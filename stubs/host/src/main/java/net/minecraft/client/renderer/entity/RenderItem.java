// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

/** Item art is not shipped: every item is drawn as a blank grey 16x16 square with a darker border. */
public class RenderItem {
    public void func_82406_b(FontRenderer font, TextureManager textures, ItemStack stack, int x, int y) {
        if (stack == null) return;
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_QUADS);
        quad(x, y, 16, 0.33f);
        quad(x + 1, y + 1, 14, 0.62f);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    private static void quad(int x, int y, int s, float grey) {
        GL11.glColor4f(grey, grey, grey, 1f);
        GL11.glVertex2f(x, y + s);
        GL11.glVertex2f(x + s, y + s);
        GL11.glVertex2f(x + s, y);
        GL11.glVertex2f(x, y);
    }
}
