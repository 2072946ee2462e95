// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.settings;

/** A named key (an org.lwjgl.input.Keyboard code) that counts its presses until they are read. */
public class KeyBinding {
    private final String description, category;
    private final int keyCode;
    private int presses;
    private boolean down;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description; this.keyCode = keyCode; this.category = category;
    }

    public String func_151464_g() { return description; }
    public String func_151466_e() { return category; }
    public int func_151463_i() { return keyCode; }
    public boolean func_151470_d() { return down; }

    /** isPressed: consumes one counted press. */
    public boolean func_151468_f() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** The key went down (counts a press) or up. */
    public void press(boolean isDown) {
        if (isDown && !down) presses++;
        down = isDown;
    }

    public void unpress() { presses = 0; down = false; }
}
