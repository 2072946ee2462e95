// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Name and numeric id registry; names without a domain are looked up as minecraft:name. */
public class RegistryNamespaced {
    private final Map<String, Object> byName = new LinkedHashMap<String, Object>();
    private final Map<Object, String> names = new IdentityHashMap<Object, String>();
    private final Map<Integer, Object> byId = new HashMap<Integer, Object>();
    private final Map<Object, Integer> ids = new IdentityHashMap<Object, Integer>();

    private static String ensureNamespaced(String name) { return name.indexOf(':') < 0 ? "minecraft:" + name : name; }

    public void func_148756_a(int id, String name, Object value) {
        byName.put(ensureNamespaced(name), value);
        names.put(value, ensureNamespaced(name));
        byId.put(id, value);
        ids.put(value, id);
    }

    /**
     * A null name gives null here, while Minecraft namespaces the name first and so fails on null.
     */
    public Object func_82594_a(String name) { return name == null ? null : byName.get(ensureNamespaced(name)); }
    public String func_148750_c(Object value) { return names.get(value); }
    public int func_148757_b(Object value) { Integer i = ids.get(value); return i == null ? -1 : i; }
    public Object func_148754_a(int id) { return byId.get(id); }
    public boolean func_148741_d(String name) { return byName.containsKey(ensureNamespaced(name)); }
    public int size() { return byId.size(); }
}
