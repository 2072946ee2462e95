// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.client.gui.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.opengl.GL11;

/**
 * CustomNPC's screen: keeps its buttons, labels and text fields by id, draws them, sends a click to
 * the text field or button under the mouse (buttonEvent) and keys to the focused field; Escape closes
 * it and closing saves.
 */
public abstract class GuiNPCInterface extends GuiScreen {
    private final Map<Integer, GuiNpcLabel> labels = new LinkedHashMap<Integer, GuiNpcLabel>();
    private final Map<Integer, GuiNpcTextField> textFields = new LinkedHashMap<Integer, GuiNpcTextField>();
    public String title = "";

    @Override
    public void func_73866_w_() {
        labels.clear();
        textFields.clear();
        field_146292_n.clear();
    }

    public void addButton(GuiNpcButton button) {
        field_146292_n.remove(getButton(button.field_146127_k));
        field_146292_n.add(button);
    }

    public GuiNpcButton getButton(int id) {
        for (GuiButton b : field_146292_n) if (b.field_146127_k == id && b instanceof GuiNpcButton) return (GuiNpcButton) b;
        return null;
    }

    public void addLabel(GuiNpcLabel label) { labels.put(label.id, label); }
    public void addTextField(GuiNpcTextField field) { textFields.put(field.id, field); }
    public GuiNpcTextField getTextField(int id) { return textFields.get(id); }

    public void buttonEvent(GuiButton button) { }
    public void unFocused(GuiNpcTextField field) { }
    public abstract void save();

    public void close() {
        field_146297_k.func_147108_a(null);
        save();
    }

    @Override
    public void func_146284_a(GuiButton button) { buttonEvent(button); }

    @Override
    public void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) return;
        for (GuiNpcTextField f : textFields.values()) if (!f.isMouseOver(mouseX, mouseY)) f.setFocused(false);
        for (GuiNpcTextField f : textFields.values()) if (f.isMouseOver(mouseX, mouseY)) f.setFocused(true);
        for (GuiButton b : new ArrayList<GuiButton>(field_146292_n)) {
            if (b.func_146116_c(field_146297_k, mouseX, mouseY)) {
                func_146284_a(b);
                return;
            }
        }
    }

    @Override
    public void func_73869_a(char c, int key) {
        if (key == 1) { // Escape
            close();
            return;
        }
        for (GuiNpcTextField f : textFields.values()) if (f.isFocused()) f.keyTyped(c, key);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        FontRenderer font = field_146289_q;
        font.func_78276_b(title, (field_146294_l - font.func_78256_a(title)) / 2, 6, 0xFFFFFF);
        for (GuiNpcLabel l : labels.values()) font.func_78276_b(l.label, l.x, l.y, l.color);
        for (GuiNpcTextField f : textFields.values()) f.draw(font);
        for (GuiButton b : field_146292_n) b.func_146112_a(field_146297_k, mouseX, mouseY);
        for (GuiButton b : field_146292_n) {
            String hover = b instanceof GuiNpcButton ? ((GuiNpcButton) b).hoverText : null;
            if (hover == null || !((GuiNpcButton) b).isMouseOver(mouseX, mouseY)) continue;
            int w = font.func_78256_a(hover), x = Math.max(2, Math.min(mouseX + 8, field_146294_l - w - 2));
            rect(x - 2, mouseY - 14, x + w + 2, mouseY - 2, 0xF0100010);
            font.func_78276_b(hover, x, mouseY - 12, 0xFFFFFF);
        }
    }

    /** Fills a rectangle with an ARGB colour (as Gui.drawRect does). */
    static void rect(int x1, int y1, int x2, int y2, int argb) {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_COLOR_BUFFER_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f((argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f, (argb & 255) / 255f, (argb >>> 24) / 255f);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x1, y2);
        GL11.glVertex2f(x2, y2);
        GL11.glVertex2f(x2, y1);
        GL11.glVertex2f(x1, y1);
        GL11.glEnd();
        GL11.glPopAttrib();
    }
}
