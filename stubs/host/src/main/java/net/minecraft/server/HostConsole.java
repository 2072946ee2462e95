// Stand-in for Minecraft 1.7.10; not part of the mod.
// The console: a line is one of the host's actions (what a playing player does, see HOST.md) or a
// server command run as the console. A line ending in a tab prints the command's tab completions.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.inventory.SlotFurnace;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerUseItemEvent;
import net.minecraftforge.event.world.BlockEvent;

public class HostConsole {

    /** An action another stand-in mod adds (CustomNPC's "npc"); it gets the line's words. */
    public interface Action {
        void run(String[] words);
    }

    private static final Map<String, Action> EXTRA = new HashMap<String, Action>();
    private final MinecraftServer server;

    HostConsole(MinecraftServer server) { this.server = server; }

    public static void register(String word, Action action) { EXTRA.put(word, action); }

    private static void say(String s) { System.out.println(s); }

    private EntityPlayerMP player(String name) {
        EntityPlayerMP p = server.func_71203_ab().func_152612_a(name);
        if (p == null) throw new IllegalArgumentException("Player " + name + " is not online");
        return p;
    }

    private static int num(String[] w, int i, int def) { return i < w.length ? Integer.parseInt(w[i]) : def; }

    private static Item item(String name) {
        Item item = (Item) Item.field_150901_e.func_82594_a(name);
        if (item == null) throw new IllegalArgumentException("Unknown item " + name);
        return item;
    }

    private static Block block(String name) {
        Block block = Block.func_149684_b(name);
        if (block == null) throw new IllegalArgumentException("Unknown block " + name);
        return block;
    }

    /** The first inventory slot holding the item. */
    private static int slotOf(EntityPlayerMP p, Item item) {
        ItemStack[] inv = p.field_71071_by.field_70462_a;
        for (int i = 0; i < inv.length; i++) if (inv[i] != null && inv[i].func_77973_b() == item) return i;
        throw new IllegalArgumentException(p.func_70005_c_() + " has no " + Item.field_150901_e.func_148750_c(item));
    }

    private static void give(EntityPlayerMP p, ItemStack stack) {
        if (!p.field_71071_by.func_70441_a(stack)) p.func_71019_a(stack, false);
    }

    public void run(String line) {
        if (line.endsWith("\t")) {
            say("Completions: " + server.func_71187_D().func_71558_b(server, line.substring(0, line.length() - 1)));
            return;
        }
        line = line.trim();
        if (line.isEmpty()) return;
        if (line.startsWith("/")) line = line.substring(1);
        String[] w = line.split("\\s+");
        try {
            if (!action(w)) server.func_71187_D().func_71556_a(server, line);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            say(e instanceof IllegalArgumentException && !(e instanceof NumberFormatException) ? e.getMessage() : "Usage error: " + line);
        }
    }

    private boolean action(String[] w) {
        WorldServer world = server.func_71218_a(0);
        switch (w[0]) {
            case "login": server.func_71203_ab().login(w[1], false); return true;
            case "logout": server.func_71203_ab().logout(player(w[1])); return true;
            case "wait": server.waitUntil = server.tickCounter() + Integer.parseInt(w[1]); return true;
            case "stop": server.func_71263_m(); return true;
            case "as": server.func_71187_D().func_71556_a(player(w[1]), String.join(" ", Arrays.copyOfRange(w, 2, w.length))); return true;
            case "inv": {
                EntityPlayerMP p = player(w[1]);
                int n = 0;
                ItemStack[] inv = p.field_71071_by.field_70462_a;
                for (int i = 0; i < inv.length; i++) if (inv[i] != null) { say("[inv " + p.func_70005_c_() + "] " + i + ": " + inv[i]); n++; }
                if (n == 0) say("[inv " + p.func_70005_c_() + "] empty");
                return true;
            }
            case "setblock":
                world.func_147465_d(num(w, 1, 0), num(w, 2, 0), num(w, 3, 0), block(w[4]), num(w, 5, 0), 3);
                say("Block placed");
                return true;
            case "place": {
                EntityPlayerMP p = player(w[1]);
                int x = num(w, 2, 0), y = num(w, 3, 0), z = num(w, 4, 0);
                BlockSnapshot snap = new BlockSnapshot(world, x, y, z, world.func_147439_a(x, y, z), world.func_72805_g(x, y, z));
                world.func_147465_d(x, y, z, block(w[5]), num(w, 6, 0), 3);
                // The block comes from no item, so nothing leaves the player's inventory as it
                // would when a player places a block in Minecraft.
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.PlaceEvent(snap, world.func_147439_a(x, y - 1, z), p))) {
                    world.func_147465_d(x, y, z, snap.replacedBlock, snap.meta, 3);
                }
                return true;
            }
            case "multiplace": {
                EntityPlayerMP p = player(w[1]);
                Block b = block(w[2]);
                int x1 = num(w, 3, 0), y1 = num(w, 4, 0), z1 = num(w, 5, 0), x2 = num(w, 6, 0), y2 = num(w, 7, 0), z2 = num(w, 8, 0);
                List<BlockSnapshot> snaps = new ArrayList<BlockSnapshot>();
                for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                    for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                        for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                            snaps.add(new BlockSnapshot(world, x, y, z, world.func_147439_a(x, y, z), world.func_72805_g(x, y, z)));
                            world.func_147465_d(x, y, z, b, 0, 3);
                        }
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.MultiPlaceEvent(snaps, b, p))) {
                    for (BlockSnapshot s : snaps) world.func_147465_d(s.x, s.y, s.z, s.replacedBlock, s.meta, 3);
                }
                return true;
            }
            case "break": {
                EntityPlayerMP p = player(w[1]);
                int x = num(w, 2, 0), y = num(w, 3, 0), z = num(w, 4, 0);
                Block b = world.func_147439_a(x, y, z);
                if (Block.func_149682_b(b) == 0) { say("There is no block at " + x + " " + y + " " + z); return true; }
                // Only the block is cleared: unlike a survival break in Minecraft, no drops or
                // experience follow an uncanceled BreakEvent.
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, world, b, world.func_72805_g(x, y, z), p))) {
                    world.func_147468_f(x, y, z);
                    say(p.func_70005_c_() + " broke " + Block.field_149771_c.func_148750_c(b));
                }
                return true;
            }
            case "use": {
                EntityPlayerMP p = player(w[1]);
                int x = num(w, 2, 0), y = num(w, 3, 0), z = num(w, 4, 0);
                // The top face (side 1) hit at its centre replaces the face and point a player
                // clicks, and no PlayerInteractEvent is posted before activation as Minecraft
                // does.
                boolean done = world.func_147439_a(x, y, z).func_149727_a(world, x, y, z, p, 1, 0.5f, 0.5f, 0.5f);
                say(p.func_70005_c_() + " used " + Block.field_149771_c.func_148750_c(world.func_147439_a(x, y, z)) + ": " + done);
                return true;
            }
            case "kill": {
                EntityPlayerMP p = player(w[1]);
                Entity e = EntityList.func_75620_a(w[2], world);
                if (!(e instanceof EntityLivingBase)) { say("Unknown mob " + w[2]); return true; }
                // Cancellation of the event is ignored and the mob is removed anyway, whereas
                // Minecraft stops the death when a LivingDeathEvent is canceled.
                MinecraftForge.EVENT_BUS.post(new LivingDeathEvent((EntityLivingBase) e, DamageSource.func_76365_a(p)));
                e.func_70106_y();
                say(p.func_70005_c_() + " killed " + w[2]);
                return true;
            }
            case "craft": {
                EntityPlayerMP p = player(w[1]);
                ItemStack stack = new ItemStack(item(w[2]), num(w, 3, 1), 0);
                FMLCommonHandler.instance().bus().post(new PlayerEvent.ItemCraftedEvent(p, stack));
                say(p.func_70005_c_() + " crafted " + stack);
                give(p, stack);
                return true;
            }
            case "smelt": {
                EntityPlayerMP p = player(w[1]);
                int n = num(w, 3, 1);
                SlotFurnace slot = new SlotFurnace(p, new ItemStack(item(w[2]), n, 0));
                ItemStack taken = slot.func_75209_a(n);
                // Forge fires FML's ItemSmeltedEvent from the furnace slot's onCrafting; the slot
                // used here only prints what was taken.
                slot.func_82870_a(p, taken);
                give(p, taken);
                return true;
            }
            case "pickup": {
                EntityPlayerMP p = player(w[1]);
                EntityItem e = new EntityItem(world, p.field_70165_t, p.field_70163_u, p.field_70161_v, new ItemStack(item(w[2]), num(w, 3, 1), 0));
                // After an uncanceled EntityItemPickupEvent, Minecraft also honours an ALLOW
                // result and then posts FML's ItemPickupEvent; this console does neither.
                if (!MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(p, e))) {
                    ItemStack stack = e.func_92059_d();
                    String what = stack.toString();
                    int n = stack.field_77994_a;
                    p.field_71071_by.func_70441_a(stack); // what does not fit stays on the ground
                    say(p.func_70005_c_() + " picked up " + (n - stack.field_77994_a) + " of " + what);
                }
                return true;
            }
            case "eat": {
                EntityPlayerMP p = player(w[1]);
                ItemStack[] inv = p.field_71071_by.field_70462_a;
                int i = slotOf(p, item(w[2]));
                ItemStack one = inv[i].func_77979_a(1);
                if (inv[i].field_77994_a <= 0) inv[i] = null;
                // Duration 0 and a null result replace the real use time and leftover stack, and
                // any result a handler sets is ignored, while Minecraft puts that result in the
                // player's hand.
                MinecraftForge.EVENT_BUS.post(new PlayerUseItemEvent.Finish(p, one, 0, null));
                say(p.func_70005_c_() + " ate " + w[2]);
                return true;
            }
            case "hold": {
                EntityPlayerMP p = player(w[1]);
                ItemStack[] inv = p.field_71071_by.field_70462_a;
                int i = slotOf(p, item(w[2]));
                if (i >= 9) { ItemStack t = inv[0]; inv[0] = inv[i]; inv[i] = t; i = 0; }
                p.field_71071_by.field_70461_c = i;
                say(p.func_70005_c_() + " holds " + inv[i]);
                return true;
            }
            case "breed": {
                EntityPlayerMP p = player(w[1]);
                Entity e = EntityList.func_75620_a(w[2], world);
                if (e == null) { say("Unknown mob " + w[2]); return true; }
                if (!MinecraftForge.EVENT_BUS.post(new EntityInteractEvent(p, e))) {
                    say(p.func_70005_c_() + " fed " + w[2] + ": " + e.func_130002_c(p));
                }
                return true;
            }
            case "fish": {
                EntityPlayerMP p = player(w[1]);
                if ("cast".equals(w[2])) {
                    if (p.field_71104_cf == null) new EntityFishHook(world, p);
                    say(p.func_70005_c_() + " cast the line");
                } else if (p.field_71104_cf != null) {
                    say(p.func_70005_c_() + " reeled in: " + (p.field_71104_cf.func_146034_e() == 1 ? "caught a fish" : "nothing"));
                } else {
                    say(p.func_70005_c_() + " has no line out");
                }
                return true;
            }
            case "walk": {
                EntityPlayerMP p = player(w[1]);
                p.walkX += Double.parseDouble(w[2]);
                p.walkZ += Double.parseDouble(w[3]);
                return true;
            }
            case "claimquest": return send(w[1], "ClaimQuestPacket", new Class<?>[] {String.class}, w[2]);
            case "claimtier": return send(w[1], "ClaimTierPacket", new Class<?>[] {int.class, boolean.class},
                    Integer.parseInt(w[2]), w.length > 3 && "premium".equals(w[3]));
            case "buypremium": return send(w[1], "BuyPremiumPacket", new Class<?>[0]);
            default:
                Action extra = EXTRA.get(w[0]);
                if (extra == null) return false;
                extra.run(w);
                return true;
        }
    }

    /** The player's client sends the mod's own packet through the network stand-in. */
    private boolean send(String name, String packet, Class<?>[] types, Object... args) {
        EntityPlayerMP p = player(name);
        try {
            Class<?> c = Class.forName("ru.mirelio.battlepass.network." + packet, true, Launch.classLoader);
            IMessage msg = (IMessage) c.getConstructor(types).newInstance(args);
            SimpleNetworkWrapper channel = NetworkRegistry.INSTANCE.channelFor(c);
            channel.sendFromClient(msg, p);
        } catch (ReflectiveOperationException e) {
            say("The BattlePass mod is not loaded: " + e);
        }
        return true;
    }
}
