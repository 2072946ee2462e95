// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.nbt;

public abstract class NBTBase {
    /** 1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    public abstract byte func_74732_a();

    /** Byte, int, long and double tags; any of them reads as any number type. */
    public static class NBTPrimitive extends NBTBase {
        final byte id;
        final Number value;

        public NBTPrimitive(byte id, Number value) { this.id = id; this.value = value; }

        public byte func_74732_a() { return id; }
        public Number value() { return value; }
    }
}
