// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.settings;

/** A named key (an org.lwjgl.input.Keyboard code) that counts its presses until they are read. */
public class KeyBinding {
    private final int keyCode;
    private int presses;
    private boolean down;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public int func_151463_i() { return keyCode; }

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
