// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.client.gui.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

/** A button showing one of its values; each click moves it to the next value. */
public class GuiNpcButton extends GuiButton {
    private final String[] values;
    private int value;
    String hoverText;

    public GuiNpcButton(int id, int x, int y, int width, int height, String[] values, int current) {
        super(id, x, y, width, height, "");
        this.values = values;
        setDisplay(current);
    }

    public void setHoverText(String text) { hoverText = text; }
    public int getValue() { return value; }

    public void setDisplay(int v) {
        value = Math.max(0, Math.min(values.length - 1, v));
        field_146126_j = values[value];
    }

    boolean isMouseOver(int x, int y) {
        return x >= field_146128_h && y >= field_146129_i && x < field_146128_h + field_146120_f && y < field_146129_i + field_146121_g;
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        if (!super.func_146116_c(mc, mouseX, mouseY)) return false;
        setDisplay((value + 1) % values.length);
        return true;
    }
}
