// Stand-in for Minecraft 1.7.10; not part of the mod.
// Translates with assets/<modid>/lang/en_US.lang of each loaded mod.
package net.minecraft.util;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.launchwrapper.Launch;

public class StatCollector {
    private static final Map<String, String> TABLE = new HashMap<String, String>();
    private static int loadedMods = -1;

    private static synchronized String lookup(String key) {
        int n = Loader.instance().getModList().size();
        if (n != loadedMods) {
            loadedMods = n;
            TABLE.clear();
            for (ModContainer m : Loader.instance().getModList()) {
                InputStream in = Launch.classLoader.getResourceAsStream("assets/" + m.getModId() + "/lang/en_US.lang");
                if (in == null) continue;
                try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    for (String line; (line = r.readLine()) != null; ) {
                        int eq = line.indexOf('=');
                        // Minecraft also rewrites %d and %f placeholders in loaded values to %s;
                        // this stub stores values as written, so numeric formats stay strict.
                        if (!line.startsWith("#") && eq > 0) TABLE.put(line.substring(0, eq), line.substring(eq + 1));
                    }
                } catch (Exception e) {
                    System.err.println("cannot read lang of " + m.getModId() + ": " + e);
                }
            }
        }
        return TABLE.get(key);
    }

    public static String func_74838_a(String key) {
        String v = lookup(key);
        return v == null ? key : v;
    }

    public static String func_74837_a(String key, Object... args) {
        String v = lookup(key);
        if (v == null) return key;
        try {
            return String.format(v, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + v;
        }
    }
}
