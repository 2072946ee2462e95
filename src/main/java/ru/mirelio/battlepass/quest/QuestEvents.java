package ru.mirelio.battlepass.quest;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.registry.EntityRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerUseItemEvent;
import net.minecraftforge.event.world.BlockEvent;

import ru.mirelio.battlepass.compat.npc.CustomNpcBridge;
import ru.mirelio.battlepass.core.BattlePassLoadingPlugin;

/**
 * Listener instance: the tick counters and the per-player travel and hook maps live on the object,
 * so each registered instance keeps its own state.
 */
public final class QuestEvents {

    /** Reloads the quest definitions once the server starts. */
    public static void onServerStarting(MinecraftServer server) {
        QuestManager.reload(server);
    }

    private int tickCounter = 0;
    /**
     * npcSyncCounter only advances on the 100-tick passes while CustomNPC is present, so the live
     * sync runs every 400 server ticks, about 20 seconds at 20 ticks per second.
     */
    private int npcSyncCounter = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (++tickCounter % 100 != 0) return; // ~5 seconds
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) return;
        QuestManager.tickResets(server);
        // Low-frequency live sync so progress changes done directly through CustomNPC
        // show up without reopening the screen. Only when CustomNPC is present.
        if (CustomNpcBridge.isAvailable()
                && ++npcSyncCounter % 4 == 0) {
            // The player list is untyped; every entry is cast to EntityPlayerMP.
            for (Object p : server.func_71203_ab().field_72404_b) {
                QuestManager.sync((EntityPlayerMP) p);
            }
        }
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.player instanceof EntityPlayerMP) {
            EntityPlayerMP sp = (EntityPlayerMP) e.player;
            QuestManager.syncRewards(sp);
            QuestManager.sync(sp);
        }
    }

    // ---- vanilla quest criteria ----

    @SubscribeEvent
    public void onCraft(PlayerEvent.ItemCraftedEvent e) {
        if (!(e.player instanceof EntityPlayerMP)) return;
        ItemStack stack = e.crafting;
        ResourceLocation id = itemRegName(stack.func_77973_b());
        // Credits at least 1 per craft even when the reported stack size is zero or less.
        QuestApi.progress((EntityPlayerMP) e.player, "craft_item", id, Math.max(1, stack.field_77994_a));
    }

    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent e) {
        if (!(e.getPlayer() instanceof EntityPlayerMP) || e.world.field_72995_K) return;
        // Players often place a block and then mine it right back; only award "break" when the
        // placed-blocks record allows it, so place/break can't be farmed.
        if (!PlacedBlocksData.get(MinecraftServer.func_71276_C())
                .shouldCountBreak(e.world.field_73011_w.field_76574_g, e.x, e.y, e.z,
                        Block.func_149682_b(e.block), e.blockMetadata)) return;
        // Break credit is granted only after PlacedBlocksData approves; the check gets the
        // dimension, position, numeric block id and metadata of the broken block.
        ResourceLocation id = regName(e.block);
        QuestApi.progress((EntityPlayerMP) e.getPlayer(), "break_block", id, 1);
    }

    @SubscribeEvent
    public void onPlace(BlockEvent.PlaceEvent e) {
        if (!(e.player instanceof EntityPlayerMP) || e.world.field_72995_K) return;
        // Mark this position as player-placed so a later break of the same block doesn't count
        // break_block progress (anti farm).
        PlacedBlocksData.get(MinecraftServer.func_71276_C())
                .add(e.world.field_73011_w.field_76574_g, e.x, e.y, e.z, Block.func_149682_b(e.placedBlock),
                    e.world.func_72805_g(e.x, e.y, e.z));
        // The placement still earns place_block progress; the record only affects later break
        // credit.
        ResourceLocation id = regName(e.placedBlock);
        QuestApi.progress((EntityPlayerMP) e.player, "place_block", id, 1);
    }

    /** Records every block of a multi-block placement as player-placed; grants no progress. */
    @SubscribeEvent
    public void onMultiPlace(BlockEvent.MultiPlaceEvent e) {
        if (!(e.player instanceof EntityPlayerMP) || e.world.field_72995_K) return;
        // Mark every multi-placed block as player-placed too (anti farm; see onPlace/onBreak).
        PlacedBlocksData data = PlacedBlocksData.get(MinecraftServer.func_71276_C());
        // Each snapshot carries its own dimension and coordinates; the block recorded is the one
        // now standing there, with metadata read from the world.
        for (BlockSnapshot snapshot : e.getReplacedBlockSnapshots()) {
            data.add(snapshot.dimId, snapshot.x, snapshot.y, snapshot.z,
                    Block.func_149682_b(snapshot.getCurrentBlock()),
                    e.world.func_72805_g(snapshot.x, snapshot.y, snapshot.z));
        }
    }

    @SubscribeEvent
    public void onKill(LivingDeathEvent e) {
        Entity killer = e.source.func_76346_g();
        if (!(killer instanceof EntityPlayerMP)) return;
        EntityLivingBase dead = e.entityLiving;
        // Register the kill for every LivingBase (mob id), not only EntityLiving, so custom
        // EntityLivingBase mobs from other mods count too.
        ResourceLocation id = entityRegName(dead);
        // id is null for entities without a registered name; progress is still reported with a
        // null target.
        QuestApi.progress((EntityPlayerMP) killer, "kill_entity", id, 1);
    }

    @SubscribeEvent
    public void onPickup(EntityItemPickupEvent e) {
        if (!(e.entityPlayer instanceof EntityPlayerMP)) return;
        ItemStack stack = e.item.func_92059_d();
        // Fired on every touch, before the inventory takes the item: count only what it has room for.
        int room = 0;
        for (ItemStack s : e.entityPlayer.field_71071_by.field_70462_a) {
            // Empty slots add a full max stack and slots holding an equal item add their free
            // space. Example: max 64, one slot with 60 of it and no empty slots gives room 4, so
            // picking up 10 credits 4.
            room += s == null ? stack.func_77976_d() : s.func_77969_a(stack) ? s.func_77976_d() - s.field_77994_a : 0;
        }
        if (room <= 0) return;
        // room is above 0 here, so the lower bound of 1 only matters for a stack size of zero or
        // less.
        ResourceLocation id = itemRegName(stack.func_77973_b());
        QuestApi.progress((EntityPlayerMP) e.entityPlayer, "pickup_item", id,
                Math.max(1, Math.min(room, stack.field_77994_a)));
    }

    @SubscribeEvent
    public void onConsume(PlayerUseItemEvent.Finish e) {
        if (!(e.entityPlayer instanceof EntityPlayerMP)) return;
        ResourceLocation id = itemRegName(e.item.func_77973_b());
        QuestApi.progress((EntityPlayerMP) e.entityPlayer, "consume_item", id, 1);
    }

    @SubscribeEvent
    public void onInteractEntity(EntityInteractEvent e) {
        if (!(e.entityPlayer instanceof EntityPlayerMP)) return;
        if (!(e.target instanceof EntityAnimal)) return;
        EntityAnimal animal = (EntityAnimal) e.target;
        // Credit needs the animal to pass both state checks and accept the held item; it counts on
        // the interaction, not when offspring appears.
        if (animal.func_70880_s() || animal.func_70874_b() != 0) return;
        ItemStack held = e.entityPlayer.func_70694_bm();
        if (held != null && animal.func_70877_b(held)) {
            ResourceLocation id = entityRegName(animal);
            QuestApi.progress((EntityPlayerMP) e.entityPlayer, "breed", id, 1);
        }
    }

    // ---- fishing + travel (polled per player tick) ----

    private final Map<UUID, double[]> travel = new HashMap<>();   // [x, z, carry]
    private final Map<UUID, EntityFishHook> lastHook = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP sp = (EntityPlayerMP) e.player;
        UUID id = sp.func_110124_au();

        // fishing without the mixin (which counts each catch): count when a hook that was cast disappears
        EntityFishHook prevHook = lastHook.get(id);
        EntityFishHook curHook = sp.field_71104_cf;
        // Counts once, on the first tick the hook is gone, whatever ended the cast; skipped when
        // mixins are on so the same cast isn't counted twice.
        if (prevHook != null && curHook == null && !BattlePassLoadingPlugin.mixinsEnabled) {
            QuestApi.progress(sp, "fish", null, 1);
        }
        if (curHook != null) lastHook.put(id, curHook); else lastHook.remove(id);

        // travel: accumulate horizontal distance, ignore teleports (>20 blocks / tick)
        double[] last = travel.get(id);
        double x = sp.field_70165_t, z = sp.field_70161_v;
        if (last == null) {
            // The first tick for a player only records the start point; no distance is counted.
            travel.put(id, new double[]{x, z, 0});
            return;
        }
        double dx = x - last[0], dz = z - last[1];
        double d = Math.sqrt(dx * dx + dz * dz);
        // The stored position moves before the range check, so after a teleport counting resumes
        // from the new spot instead of crediting the jump.
        last[0] = x;
        last[1] = z;
        if (d > 20 || d < 0.01) return;
        // Fractions carry between ticks: 0.4 + 0.4 + 0.4 = 1.2 credits 1 block and keeps 0.2.
        last[2] += d;
        int whole = (int) last[2];
        if (whole > 0) {
            last[2] -= whole;
            QuestApi.progress(sp, "travel", null, whole);
        }
    }

    // ---- id helpers ----

    private static ResourceLocation regName(Block block) {
        Object name = Block.field_149771_c.func_148750_c(block);
        return name == null ? null : new ResourceLocation(String.valueOf(name));
    }

    private static ResourceLocation itemRegName(Item item) {
        Object name = Item.field_150901_e.func_148750_c(item);
        return name == null ? null : new ResourceLocation(String.valueOf(name));
    }

    /**
     * Resolves a mob's registry id as {@code modid:entity_name}.
     * Covers mod-spawned ({@code EntityRegistry}) and {@code EntityList}-registered
     * mobs; returns null for entities with no registered name.
     */
    private static ResourceLocation entityRegName(Entity entity) {
        // Entities that are not living return null before any registry lookup.
        if (!(entity instanceof EntityLiving) && !(entity instanceof EntityLivingBase)) return null;

        EntityRegistry.EntityRegistration reg =
                EntityRegistry.instance()
                        .lookupModSpawn(entity.getClass(), true);
        if (reg != null && reg.getContainer() != null) {
            String modid = reg.getContainer().getModId();
            String name = reg.getEntityName();
            if (name != null && !name.isEmpty()) {
                // A null or empty mod id falls back to the minecraft namespace.
                return new ResourceLocation((modid != null && !modid.isEmpty() ? modid : "minecraft") + ":" + name);
            }
        }

        String name = EntityList.func_75621_b(entity);
        if (name != null && !name.isEmpty()) {
            // Names already containing a colon are used as a full id; bare names get the minecraft
            // namespace.
            return name.indexOf(':') >= 0 ? new ResourceLocation(name) : new ResourceLocation("minecraft", name);
        }
        return null;
    }
}
