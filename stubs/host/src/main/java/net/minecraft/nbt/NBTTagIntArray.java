// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.nbt;

public class NBTTagIntArray extends NBTBase {
    private final int[] data;

    public NBTTagIntArray(int[] data) { this.data = data; }

    public byte func_74732_a() { return 11; }
    public int[] func_150302_c() { return data; }
}
