// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
    private final String data;

    public NBTTagString(String data) { this.data = data; }

    public byte func_74732_a() { return 8; }
    public String func_150285_a_() { return data; }
}
