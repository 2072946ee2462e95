// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.client.gui.util;

public class GuiNpcLabel {
    public final int id;
    public String label;
    public int x, y, color = 0xE0E0E0;

    public GuiNpcLabel(int id, String label, int x, int y) { this.id = id; this.label = label; this.x = x; this.y = y; }
}
