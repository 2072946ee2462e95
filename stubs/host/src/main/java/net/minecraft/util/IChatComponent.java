// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.util;

public interface IChatComponent {
    /** The text without formatting codes. */
    String func_150260_c();
}
