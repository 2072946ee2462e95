// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<NBTBase>();
    private byte tagType = 0;

    public byte func_74732_a() { return 9; }

    public void func_74742_a(NBTBase tag) {
        // Minecraft prints a warning on a mismatched tag type; this stub drops the tag silently.
        if (tagType == 0) tagType = tag.func_74732_a();
        else if (tagType != tag.func_74732_a()) return; // a list holds one tag type
        tags.add(tag);
    }

    public int func_74745_c() { return tags.size(); }
    public int func_150303_d() { return tagType; }
    public NBTBase get(int i) { return tags.get(i); }

    public NBTTagCompound func_150305_b(int i) {
        return i >= 0 && i < tags.size() && tagType == 10 ? (NBTTagCompound) tags.get(i) : new NBTTagCompound();
    }

    public String func_150307_f(int i) {
        return i >= 0 && i < tags.size() && tagType == 8 ? ((NBTTagString) tags.get(i)).func_150285_a_() : "";
    }
}
