// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    /**
     * Keys keep their insertion order here, so func_150296_c lists them as written; Minecraft's
     * compound uses a HashMap with no set order.
     */
    private final Map<String, NBTBase> tags = new LinkedHashMap<String, NBTBase>();

    public byte func_74732_a() { return 10; }

    public Set<String> func_150296_c() { return tags.keySet(); }
    public NBTBase func_74781_a(String key) { return tags.get(key); }

    public void func_74782_a(String key, NBTBase tag) { tags.put(key, tag); }
    public void func_74757_a(String key, boolean v) { tags.put(key, new NBTPrimitive((byte) 1, (byte) (v ? 1 : 0))); }
    public void func_74768_a(String key, int v) { tags.put(key, new NBTPrimitive((byte) 3, v)); }
    public void func_74772_a(String key, long v) { tags.put(key, new NBTPrimitive((byte) 4, v)); }
    public void func_74778_a(String key, String v) { tags.put(key, new NBTTagString(v)); }
    public void func_74783_a(String key, int[] v) { tags.put(key, new NBTTagIntArray(v)); }

    private Number number(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTPrimitive ? ((NBTPrimitive) t).value : 0;
    }

    public boolean func_74767_n(String key) { return number(key).intValue() != 0; }
    public int func_74762_e(String key) { return number(key).intValue(); }
    public long func_74763_f(String key) { return number(key).longValue(); }

    public String func_74779_i(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : "";
    }

    public int[] func_74759_k(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTTagIntArray ? ((NBTTagIntArray) t).func_150302_c() : new int[0];
    }

    public NBTTagCompound func_74775_l(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    public NBTTagList func_150295_c(String key, int type) {
        NBTBase t = tags.get(key);
        if (!(t instanceof NBTTagList)) return new NBTTagList();
        NBTTagList list = (NBTTagList) t;
        return list.func_74745_c() > 0 && list.func_150303_d() != type ? new NBTTagList() : list;
    }
}
