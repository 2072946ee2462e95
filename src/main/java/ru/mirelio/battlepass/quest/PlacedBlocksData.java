package ru.mirelio.battlepass.quest;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.storage.MapStorage;

/**
 * Per-world набор позиций и типов блоков, поставленных игроками, чтобы ломание поставленного
 * блока не засчитывалось в BREAK_BLOCK. Ломание считается, если на позиции нет отметки или
 * там стоит другой блок (другой block+meta).
 *
 * Хранится в per-world storage overworld. Ключ ячейки упакован в {@code long} (x:26|y:8|z:26);
 * состояние — {@code (id << 4) | meta}.
 */
public class PlacedBlocksData extends WorldSavedData {

    public static final String NAME = "battlepass_placed";

    // Схема: ключ подтега = номер измерения (строка),
    //   "pos"   -> int[3*n]  xyz ячеек подряд
    //   "state" -> int[n]    упакованный (id << 4) | meta для каждой позиции
    private static final String TAG_POS   = "pos";
    private static final String TAG_STATE = "state";

    /** dimension -> (упакованная позиция -> состояние (block<<4|meta) поставленного игроком блока). */
    private final Map<Integer, Map<Long, Integer>> byDim = new HashMap<Integer, Map<Long, Integer>>();

    public PlacedBlocksData(String name) {
        super(name);
    }

    /** Инстанс из per-world storage overworld; создаётся при первом обращении. */
    public static PlacedBlocksData get(MinecraftServer server) {
        // The data is always looked up in the storage of world 0, so one instance serves every
        // dimension and byDim keeps them apart.
        MapStorage storage = server.func_71218_a(0).perWorldStorage;
        PlacedBlocksData data = (PlacedBlocksData) storage.func_75742_a(PlacedBlocksData.class, NAME);
        if (data == null) {
            data = new PlacedBlocksData(NAME);
            // The new instance is stored immediately, so later get calls return this same object.
            storage.func_75745_a(NAME, data);
        }
        return data;
    }

    // --- pack/unpack (x:26 | y:8 | z:26) -------------------------------------------------

    private static long pack(int x, int y, int z) {
        // Only x and z in [-33554432, 33554431] and y in 0..255 round-trip. For example, pack(1,
        // 64, -2) unpacks back to 1, 64, -2.
        return (((long) (x & 0x3FFFFFF)) << 38) | (((long) (y & 0xFF)) << 30) | ((long) (z & 0x3FFFFFF));
    }
    /**
     * The arithmetic shift restores the sign of x from the top bit.
     */
    private static int unpackX(long v) { return (int) (v >> 38); }
    private static int unpackY(long v) { return (int) (v >> 30) & 0xFF; }
    /**
     * Shifting z to the top and back sign-extends its 26 bits, so -2, stored as 0x3FFFFFE, comes
     * back as -2.
     */
    private static int unpackZ(long v) { return (int) ((v << 38) >> 38); }

    private static int state(int blockId, int meta) {
        // For example, blockId 1 with meta 2 gives 18. Meta is cut to 4 bits, so meta 16 and meta
        // 0 give the same state.
        return (blockId << 4) | (meta & 0xF);
    }

    private Map<Long, Integer> dim(int dimension, boolean create) {
        Map<Long, Integer> m = byDim.get(dimension);
        if (m == null && create) {
            m = new HashMap<Long, Integer>();
            byDim.put(dimension, m);
        }
        return m;
    }

    // --- API ----------------------------------------------------------------------------

    /** Отметить позицию как поставленную игроком: эта ячейка теперь содержит block+meta. */
    public void add(int dimension, int x, int y, int z, int blockId, int meta) {
        Integer prev = dim(dimension, true).put(pack(x, y, z), state(blockId, meta));
        // Marking a cell again with the same state changes nothing and skips func_76185_a.
        if (prev == null || prev.intValue() != state(blockId, meta)) func_76185_a();
    }

    /**
     * true, если ломание засчитывается: на позиции нет отметки о размещении или там стоит
     * другой блок/meta. Отметка позиции при этом снимается.
     */
    public boolean shouldCountBreak(int dimension, int x, int y, int z, int blockId, int meta) {
        Map<Long, Integer> m = dim(dimension, false);
        if (m == null) return true;
        // The mark is removed whether or not the block matches, so a second break at the same cell
        // always counts.
        Integer placed = m.remove(Long.valueOf(pack(x, y, z)));
        if (placed == null) return true;
        // Empty dimension maps are dropped, so byDim never keeps an empty entry.
        if (m.isEmpty()) byDim.remove(Integer.valueOf(dimension));
        func_76185_a();
        return placed.intValue() != state(blockId, meta); // засчитывается, только если блок сменился
    }

    // --- NBT ------------------------

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Loading replaces all existing entries rather than merging with them.
        byDim.clear();
        for (Object keyObj : tag.func_150296_c()) {
            String key = String.valueOf(keyObj);
            int dimension;
            try {
                dimension = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                // Subtag keys that are not numbers are not dimensions and are ignored.
                continue;
            }
            NBTTagCompound dimTag = tag.func_74775_l(key);
            int[] pos = dimTag.func_74759_k(TAG_POS);
            int[] states = dimTag.func_74759_k(TAG_STATE);
            if (states.length * 3 != pos.length) continue; // несогласованные массивы: измерение пропускаем
            // A capacity of about twice the entry count lets the map fill without rehashing.
            Map<Long, Integer> m = new HashMap<Long, Integer>(Math.max(16, states.length * 2));
            for (int i = 0; i < states.length; i++) {
                // Positions are packed again on load, so the same range limits as pack apply to
                // loaded data.
                m.put(pack(pos[i * 3], pos[i * 3 + 1], pos[i * 3 + 2]), states[i]);
            }
            if (!m.isEmpty()) byDim.put(dimension, m);
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        for (Map.Entry<Integer, Map<Long, Integer>> e : byDim.entrySet()) {
            Map<Long, Integer> m = e.getValue();
            // Empty dimensions are not written, which matches load never keeping one.
            if (m.isEmpty()) continue;
            int[] pos = new int[m.size() * 3];
            int[] states = new int[m.size()];
            int i = 0;
            for (Map.Entry<Long, Integer> en : m.entrySet()) {
                long v = en.getKey().longValue();
                pos[i * 3] = unpackX(v);
                pos[i * 3 + 1] = unpackY(v);
                pos[i * 3 + 2] = unpackZ(v);
                states[i] = en.getValue().intValue();
                i++;
            }
            NBTTagCompound dimTag = new NBTTagCompound();
            dimTag.func_74783_a(TAG_POS, pos);
            dimTag.func_74783_a(TAG_STATE, states);
            // The subtag key is the dimension number as a string, the form the loader parses back.
            tag.func_74782_a(String.valueOf(e.getKey()), dimTag);
        }
    }
}
