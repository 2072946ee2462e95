// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.controllers.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;

/** A player's quests, kept in memory: the active ones with each objective's progress, the finished ones with the time. */
public class PlayerQuestData {
    private static final Map<UUID, PlayerQuestData> ALL = new HashMap<UUID, PlayerQuestData>();

    public final Map<Integer, int[]> activeQuests = new LinkedHashMap<Integer, int[]>();
    public final Map<Integer, Long> finishedQuests = new LinkedHashMap<Integer, Long>();

    public static synchronized PlayerQuestData get(EntityPlayer player) {
        PlayerQuestData data = ALL.get(player.func_110124_au());
        if (data == null) ALL.put(player.func_110124_au(), data = new PlayerQuestData());
        return data;
    }
}
