/*
 * Queues quest-completion toasts and draws them one at a time in the top-right corner of the HUD.
 * show picks an icon, adds an entry to a static queue and plays a sound. onRenderOverlay runs once
 * per frame and only reads the head entry: it starts that entry's timer on the first frame it is
 * drawn, slides it in and out, and removes it once DURATION milliseconds have passed, which lets
 * the next entry start.
 */
package ru.mirelio.battlepass.client.hud;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

import ru.mirelio.battlepass.client.ui.Draw;
import ru.mirelio.battlepass.client.ui.Theme;

public class QuestToast {

    /**
     * Total display time per toast in milliseconds, including the two 300 ms slides.
     */
    private static final long DURATION = 4500;

    private static final class Entry {
        final String title; final ItemStack icon; final int xp;
        /**
         * -1 means not drawn yet; the clock starts at the first frame, so queued toasts lose no
         * time while waiting.
         */
        long shownAt = -1;
        Entry(String title, ItemStack icon, int xp) { this.title = title; this.icon = icon; this.xp = xp; }
    }

    private static final Deque<Entry> QUEUE = new ArrayDeque<Entry>();

    public static void show(String title, String iconId, int xp) {
        ItemStack icon;
        // The id is tried as an item first, then as a block; an unknown id, or a block with no
        // matching item, falls back to one fixed item so the toast always has an icon.
        Item item = (Item) Item.field_150901_e.func_82594_a(iconId);
        if (item != null) {
            icon = new ItemStack(item);
        } else {
            Block block = (Block) Block.field_149771_c.func_82594_a(iconId);
            icon = block != null && Item.func_150898_a(block) != null ? new ItemStack(block) : new ItemStack(Items.field_151121_aF);
        }
        QUEUE.add(new Entry(title, icon, xp));
        Minecraft mc = Minecraft.func_71410_x();
        // The sound is skipped when this field is null, but the entry is still queued.
        if (mc.field_71439_g != null) {
            mc.field_71439_g.func_85030_a("random.levelup", 1.0F, 1.1F);
        }
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post e) {
        // Only the ALL element pass draws, so the toast appears once per frame rather than once
        // per overlay element.
        if (e.type != RenderGameOverlayEvent.ElementType.ALL) return;
        Entry cur = QUEUE.peek();
        if (cur == null) return;
        long now = System.currentTimeMillis();
        if (cur.shownAt < 0) cur.shownAt = now;
        long delta = now - cur.shownAt;
        // The expired entry is removed and nothing is drawn this frame; the next one starts on the
        // following frame.
        if (delta >= DURATION) { QUEUE.poll(); return; }

        int scaledW = e.resolution.func_78326_a();
        final int vw = 172, vh = 40, topPad = 10, rightPad = 10;
        final int slideMs = 300;
        // slides in during the first slideMs and out during the last slideMs
        float slide = delta < slideMs ? (float) delta / slideMs
                : delta > DURATION - slideMs ? (float) (DURATION - delta) / slideMs : 1f;
        // At slide 0 the offset is vw + rightPad = 182, which puts x0 at scaledW, just past the
        // right edge; at slide 0.5 (delta 150) the toast sits 91 units right of its resting place.
        int x0 = scaledW - rightPad - vw + (int) ((1f - slide) * (vw + rightPad));

        GL11.glPushMatrix();
        GL11.glTranslatef(x0, topPad, 0);

        Theme.panel(0, 0, vw, vh, null, 0);

        // With vh 40 and is 26, iy is 8, one unit below true centre.
        int is = 26; int ix = 8; int iy = (vh - is) / 2 + 1;
        Theme.well(ix, iy, is, is, 0xFF1D2733, 0xFF10161E);
        Draw.item(cur.icon, ix + is / 2.0, iy + is / 2.0, 17.0);

        int tx = ix + is + 10;
        // Text starts at 44, which leaves 120 units before the 8-unit right margin.
        int maxTextW = vw - tx - 8;
        Draw.textSpaced(StatCollector.func_74838_a("battlepass.toast.complete"), tx, 6, 9, Theme.GOLD_LIGHT, 0.4, false);
        Draw.text(fit(cur.title, maxTextW, 9), tx, 17, 9, Theme.TEXT_BODY, false);
        Draw.text(StatCollector.func_74837_a("battlepass.quests.reward", cur.xp), tx, 28, 9, Theme.GREEN_LIGHT, false);

        GL11.glPopMatrix();
    }

    /**
     * Returns s unchanged if it fits; otherwise returns the longest prefix that still fits with
     * ".." added. If even ".." alone is too wide, the result is just "..".
     */
    private static String fit(String s, double maxW, double px) {
        if (Draw.textWidth(s, px) <= maxW) return s;
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Draw.textWidth(sb.toString() + c + "..", px) > maxW) break;
            sb.append(c);
        }
        return sb + "..";
    }
}
