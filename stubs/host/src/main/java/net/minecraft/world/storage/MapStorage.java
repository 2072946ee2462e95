// Stand-in for Minecraft 1.7.10; not part of the mod.
// World data kept by name, read from and written to <world>/data/<name>.json.
package net.minecraft.world.storage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTJson;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapStorage {
    private final File dir;
    private final Map<String, WorldSavedData> loaded = new LinkedHashMap<String, WorldSavedData>();

    public MapStorage(File dir) { this.dir = dir; }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData data = loaded.get(name);
        if (data != null) return data;
        // Data is kept as JSON here, unlike Minecraft, which uses compressed NBT .dat files.
        File f = new File(dir, name + ".json");
        if (!f.exists()) return null;
        try {
            data = type.getConstructor(String.class).newInstance(name);
            data.func_76184_a(NBTJson.read(f).func_74775_l("data"));
        } catch (Exception e) {
            throw new RuntimeException("cannot load world data " + f, e);
        }
        loaded.put(name, data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) { loaded.put(name, data); }

    public void func_75744_a() {
        for (WorldSavedData data : loaded.values()) {
            if (!data.func_76188_b()) continue;
            NBTTagCompound data0 = new NBTTagCompound();
            data.func_76187_b(data0);
            NBTTagCompound root = new NBTTagCompound();
            root.func_74782_a("data", data0);
            try {
                NBTJson.write(new File(dir, data.field_76190_i + ".json"), root);
                data.func_76186_a(false);
            } catch (Exception e) {
                System.err.println("cannot save world data " + data.field_76190_i + ": " + e);
            }
        }
    }
}
