// Stand-in for Minecraft 1.7.10; not part of the mod.
// The stand-in's plain save format: NBT as JSON. Numbers, booleans, strings, arrays of numbers
// (int arrays), other arrays (lists) and objects (compounds); integral numbers that fit an int read as ints.
package net.minecraft.nbt;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public final class NBTJson {
    private NBTJson() {}

    public static JsonElement toJson(NBTBase tag) {
        if (tag instanceof NBTTagCompound) {
            JsonObject o = new JsonObject();
            NBTTagCompound c = (NBTTagCompound) tag;
            for (String k : c.func_150296_c()) o.add(k, toJson(c.func_74781_a(k)));
            return o;
        }
        if (tag instanceof NBTTagList) {
            JsonArray a = new JsonArray();
            NBTTagList l = (NBTTagList) tag;
            for (int i = 0; i < l.func_74745_c(); i++) a.add(toJson(l.get(i)));
            return a;
        }
        if (tag instanceof NBTTagIntArray) {
            JsonArray a = new JsonArray();
            for (int v : ((NBTTagIntArray) tag).func_150302_c()) a.add(new JsonPrimitive(v));
            return a;
        }
        if (tag instanceof NBTTagString) return new JsonPrimitive(((NBTTagString) tag).func_150285_a_());
        NBTBase.NBTPrimitive p = (NBTBase.NBTPrimitive) tag;
        // A byte tag is written as a boolean, so any nonzero byte reads back as 1, whereas
        // Minecraft's binary NBT keeps the byte's value.
        return p.id == 1 ? new JsonPrimitive(p.value.intValue() != 0) : new JsonPrimitive(p.value);
    }

    public static NBTBase fromJson(JsonElement e) {
        if (e.isJsonObject()) {
            NBTTagCompound c = new NBTTagCompound();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) c.func_74782_a(en.getKey(), fromJson(en.getValue()));
            return c;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            // Any nonempty array of only numbers reads back as an int array, so a list of long or
            // double tags returns cut to ints and as another tag type, which Minecraft's binary
            // NBT never does.
            boolean ints = a.size() > 0;
            for (JsonElement x : a) ints &= x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber();
            if (ints) {
                int[] v = new int[a.size()];
                for (int i = 0; i < v.length; i++) v[i] = a.get(i).getAsInt();
                return new NBTTagIntArray(v);
            }
            NBTTagList l = new NBTTagList();
            for (JsonElement x : a) l.func_74742_a(fromJson(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return new NBTBase.NBTPrimitive((byte) 1, (byte) (p.getAsBoolean() ? 1 : 0));
        if (p.isString()) return new NBTTagString(p.getAsString());
        double d = p.getAsDouble();
        if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) return new NBTBase.NBTPrimitive((byte) 3, p.getAsInt());
        if (d == Math.rint(d)) return new NBTBase.NBTPrimitive((byte) 4, p.getAsLong());
        return new NBTBase.NBTPrimitive((byte) 6, d);
    }

    public static NBTTagCompound read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        NBTBase tag = fromJson(new JsonParser().parse(text));
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    public static void write(File file, NBTTagCompound tag) throws IOException {
        file.getParentFile().mkdirs();
        String text = new GsonBuilder().setPrettyPrinting().create().toJson(toJson(tag));
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
