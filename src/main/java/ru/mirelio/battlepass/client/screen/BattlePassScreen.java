/*
 * Draws one centred panel with a header, a tab bar and one of three pages (the reward track, the
 * quests, the premium offer), all filled from BattlePassState, and turns clicks into packets sent
 * to the server. Each draw pass rebuilds the tier list, clears the clickable regions and registers
 * them again while drawing, so a click only acts on what the latest frame showed. Clicks are
 * checked from the last-registered region back, so later regions, such as the modal's, win over
 * earlier ones. Layout values worked out while drawing (card step, scroll limits, quest column
 * bounds) are read later by wheel handling, so scrolling uses the previous frame's geometry.
 * Scroll offsets ease toward their targets using the real time between frames.
 */
package ru.mirelio.battlepass.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

import ru.mirelio.battlepass.client.ClientBattlePass;
import ru.mirelio.battlepass.client.Sounds;
import ru.mirelio.battlepass.client.data.BattlePassState;
import ru.mirelio.battlepass.client.data.Rarity;
import ru.mirelio.battlepass.client.ui.Draw;
import ru.mirelio.battlepass.client.ui.Theme;
import ru.mirelio.battlepass.network.BPNetwork;
import ru.mirelio.battlepass.network.BuyPremiumPacket;
import ru.mirelio.battlepass.network.ClaimQuestPacket;
import ru.mirelio.battlepass.network.ClaimTierPacket;
import ru.mirelio.battlepass.quest.QuestView;

public class BattlePassScreen extends GuiScreen {
   /**
    * Layout sizes in GUI units. The content area is the panel minus HEADER_H and NAV_H, and only
    * the rewards page takes FOOTER_H off its bottom.
    */
   private static final int INSET = 8, PAD = 10, HEADER_H = 32, NAV_H = 24,
      FOOTER_H = 28, MAX_PANEL_W = 640, MAX_PANEL_H = 360;
   /**
    * TARGET_CARDS is how many cards layoutCards tries to fit across the track before its minimum
    * and maximum width clamps apply.
    */
   private static final int CARD_GAP = 8, CARD_VPAD = 6, TARGET_CARDS = 6;
   /**
    * Font sizes, passed to Draw as the size argument.
    */
   private static final double F_SMALL = 9.0, F_MID = 11.0, F_HEAD = 13.5;

   enum Tab { REWARDS, QUESTS, PREMIUM }

   /**
    * Every value shown on screen comes from this shared instance.
    */
   private final BattlePassState st = BattlePassState.INSTANCE;
   private Tab tab = Tab.REWARDS;
   /**
    * A non-null value means the reward modal is open. Wheel scrolling stops and most page regions
    * are not registered while it is set.
    */
   private BattlePassState.Reward selected;
   /**
    * Copied from the draw arguments at the start of each frame. hover() and the quest-column
    * lookup in handleScroll read them.
    */
   private int mx, my;
   /**
    * scrollX is the offset actually drawn and scrollTarget is where the wheel sends it, both in
    * pixels along the reward track.
    */
   private float scrollX = 0.0F, scrollTarget = 0.0F;
   private float maxScrollX = 0.0F;
   /**
    * Recomputed by layoutCards on each rewards draw. cardStep is one card plus its gap and also
    * sets the wheel step.
    */
   private int cardW, cardH, freeH, bandH, premH, slotSize, cardStep;
   /**
    * Set by a hovered quest row during drawing and reset to null at the start of every frame. It
    * is shown only while no modal is open.
    */
   private String tipTitle;
   private List<String> tipBody;

   /**
    * Uses the plain lookup when no arguments are given and the formatting lookup otherwise.
    */
   private static String tr(String key, Object... args) {
      return args.length == 0 ? StatCollector.func_74838_a(key) : StatCollector.func_74837_a(key, args);
   }

   /**
    * A clickable rectangle with its action. Edges count as inside, so a region w wide covers w + 1
    * integer x positions.
    */
   private static final class Hot {
      final int x, y, w, h;
      final Runnable run;
      Hot(int x, int y, int w, int h, Runnable run) {
         this.x = x; this.y = y; this.w = w; this.h = h; this.run = run;
      }
      boolean has(int px, int py) {
         return px >= this.x && px <= this.x + this.w && py >= this.y && py <= this.y + this.h;
      }
   }
   /**
    * Rebuilt on every draw in drawing order. The click handler walks it backwards.
    */
   private final List<Hot> hots = new ArrayList<>();
   private List<BattlePassState.Tier> tiers;

   /**
    * Builds the tiers once so the list exists before the first draw. The draw method rebuilds it
    * every frame anyway.
    */
   public void func_73866_w_() {
      this.tiers = this.st.buildTiers();
   }

   public boolean func_73868_f() {
      return false;
   }

   /**
    * Each coordinate is rounded on its own, so a region's right edge can move by one unit compared
    * with the drawn shape.
    */
   private void addHot(double x, double y, double w, double h, Runnable run) {
      this.hots.add(new Hot((int) Math.round(x), (int) Math.round(y), (int) Math.round(w), (int) Math.round(h), run));
   }

   /**
    * Uses the same inclusive-edge rule as Hot.has, but on doubles and against the mouse position
    * saved for this frame.
    */
   private boolean hover(double x, double y, double w, double h) {
      return this.mx >= x && this.mx <= x + w && this.my >= y && this.my <= y + h;
   }

   /**
    * Wall-clock seconds, used by the pulsing READY mark and the premium quest rows.
    */
   private double time() {
      return System.currentTimeMillis() / 1000.0;
   }

   /**
    * If lo is greater than hi, the result is lo; for example, clamp(5, 0, -1) gives 0.
    */
   private static float clamp(float v, float lo, float hi) {
      return v < lo ? lo : (v > hi ? hi : v);
   }

   /**
    * Looks id up in Item.field_150901_e first, then in Block.field_149771_c. The block path is
    * taken only when Item.func_150898_a gives non-null for that block, and a fixed Items stack is
    * returned when neither lookup succeeds.
    */
   private static ItemStack itemFor(String id) {
      Item item = (Item) Item.field_150901_e.func_82594_a(id);
      if (item != null) return new ItemStack(item);
      Block block = (Block) Block.field_149771_c.func_82594_a(id);
      if (block != null && Item.func_150898_a(block) != null) return new ItemStack(block);
      return new ItemStack(Items.field_151121_aF);
   }

   public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      func_146276_q_();
      this.mx = mouseX;
      this.my = mouseY;
      // Rebuilt every frame so that state changes show on the next frame and claimAll works from
      // current tiers.
      this.tiers = this.st.buildTiers();
      // Regions from the last frame must go before any drawing registers new ones, or stale
      // actions could fire.
      this.hots.clear();
      this.tipTitle = null;
      this.tipBody = null;
      // Only the sign of the wheel delta is used, so each frame moves at most one step whatever
      // the delta's size.
      int wheel = Mouse.getDWheel();
      if (wheel != 0) this.handleScroll(wheel > 0 ? 1 : -1);

      long now = System.nanoTime();
      // The first frame assumes 16 ms, and longer gaps are capped at 50 ms so a stall does not
      // make the scroll jump.
      float dt = this.lastFrameNanos == 0L ? 0.016F : Math.min(0.05F, (now - this.lastFrameNanos) / 1.0E9F);
      this.lastFrameNanos = now;
      // Frame-rate independent easing, where one second of frames leaves 0.25% of the gap. At dt =
      // 0.016, 0.0025^0.016 ≈ 0.909, so about 9% of the remaining distance is covered per frame.
      float ease = 1.0F - (float) Math.pow(0.0025, dt);
      this.scrollX += (this.scrollTarget - this.scrollX) * ease;
      // Snaps once within 0.4 px, so the offset settles exactly on the target instead of creeping
      // toward it.
      if (Math.abs(this.scrollTarget - this.scrollX) < 0.4F)
         this.scrollX = this.scrollTarget;

      // Both quest columns use the same easing. Their targets are clamped in drawQuestColumn.
      for (int i = 0; i < this.qScrollY.length; i++) {
         this.qScrollY[i] += (this.qScrollTarget[i] - this.qScrollY[i]) * ease;
         if (Math.abs(this.qScrollTarget[i] - this.qScrollY[i]) < 0.4F)
            this.qScrollY[i] = this.qScrollTarget[i];
      }

      // The panel is capped at MAX_PANEL_W by MAX_PANEL_H, keeps at least 8 units free on each
      // side of field_146294_l and field_146295_m, and is centred by px and py.
      int pw = Math.min(MAX_PANEL_W, this.field_146294_l - 16);
      int ph = Math.min(MAX_PANEL_H, this.field_146295_m - 16);
      int px = (this.field_146294_l - pw) / 2, py = (this.field_146295_m - ph) / 2;
      Theme.panel(px, py, pw, ph, null, 0.0);

      this.drawHeader(px, py, pw);
      this.drawNav(px, py + HEADER_H, pw);
      int contentTop = py + HEADER_H + NAV_H, contentH = ph - HEADER_H - NAV_H;
      if (this.tab == Tab.REWARDS) this.drawRewards(px, contentTop, pw, contentH);
      else if (this.tab == Tab.QUESTS) this.drawQuests(px, contentTop, pw, contentH);
      else this.drawPremium(px, contentTop, pw, contentH);

      // Drawn after the page, so its regions are registered last and take clicks first.
      if (this.selected != null) this.drawModal();
      if (this.tipTitle != null && this.selected == null)
         Theme.tooltip(this.mx, this.my, this.field_146294_l, this.field_146295_m, this.tipTitle, this.tipBody, F_SMALL);
   }

   /**
    * Rewards: moves one card step and snaps to a multiple of it. With cardStep 70, a target of 130
    * and dir +1 gives 60, which rounds to step 1, so 70. The result is clamped to the last frame's
    * maxScrollX, so the final stop may not be a multiple. Quests: scrolls one row pitch in the
    * column under the mouse, or does nothing outside both columns.
    */
   private void handleScroll(int dir) {
      if (this.selected != null) return;
      if (this.tab == Tab.REWARDS) {
         // Math.max keeps the division safe before any layout has run, when cardStep is still 0.
         int step = Math.max(1, this.cardStep);
         float next = this.scrollTarget - dir * step;
         next = (float) Math.round(next / step) * step;
         this.scrollTarget = clamp(next, 0.0F, this.maxScrollX);
      } else if (this.tab == Tab.QUESTS) {
         int col = this.questColumnAt(this.mx, this.my);
         if (col < 0) return;
         this.qScrollTarget[col] = clamp(this.qScrollTarget[col] - dir * QUEST_STEP, 0.0F, this.qMaxScroll[col]);
      }
   }

   /**
    * Uses bounds stored by the last drawQuests and splits at the middle of the gap between the
    * columns. With qColX0 = 10, qColW = 100 and qColX1 = 122, midL is 116.
    */
   private int questColumnAt(int x, int y) {
      if (y < this.qListTop || y > this.qListBottom) return -1;
      if (x < this.qColX0 || x > this.qColX1 + this.qColW) return -1;
      int midL = (this.qColX0 + this.qColW + this.qColX1) / 2;
      return x < midL ? Q_DAILY : Q_WEEKLY;
   }

   private String xpLabel() {
      return tr("battlepass.xp_format", BattlePassState.fmt(this.st.xpCurrent), BattlePassState.fmt(this.st.xpNeeded));
   }

   /**
    * The left side holds the emblem and title. The right side holds the XP label and bar, with the
    * level badge 8 units to their left.
    */
   private void drawHeader(int px, int py, int pw) {
      int cy = py + HEADER_H / 2;
      int emblem = 22, ex = px + PAD, ey = cy - emblem / 2;
      Theme.well(ex, ey, emblem, emblem, Theme.GOLD_LIGHT, Theme.GOLD_DEEP);
      Theme.diamond(ex + emblem / 2.0, ey + emblem / 2.0, 5.0, Theme.FRAME_INNER);
      double tx = ex + emblem + 7;
      Draw.text("BATTLE", tx, cy - 10, F_HEAD, Theme.TEXT_TITLE, true);
      // The width includes the trailing space, so "PASS" starts one space after "BATTLE".
      double bw = Draw.textWidth("BATTLE ", F_HEAD);
      Draw.text("PASS", tx + bw, cy - 10, F_HEAD, Theme.GOLD_LIGHT, true);
      Draw.text(tr("battlepass.season", this.st.seasonName), tx, cy + 2, F_SMALL, Theme.TEXT_DIM, false);
      int right = px + pw - PAD;
      // The bar is a quarter of the panel width, kept between 70 and 140.
      int badge = 26, barW = Math.min(140, Math.max(70, pw / 4));
      int barX = right - barW, badgeX = barX - 8 - badge;
      Draw.text(tr("battlepass.tier_progress"), barX, cy - 12, F_SMALL, Theme.TEXT_MUTED, false);
      Draw.textRight(this.xpLabel(), right, cy - 12, F_SMALL, Theme.TEXT_BODY, false);
      Theme.bar(barX, cy + 1, barW, 8.0, this.st.xpPct(), Theme.GOLD_LIGHT, Theme.GOLD_DEEP);
      Draw.textCentered(tr("battlepass.lvl"), badgeX + badge / 2.0, cy - 10, F_SMALL, Theme.TEXT_DIM, false);
      Draw.textCentered(String.valueOf(this.st.currentTier()), badgeX + badge / 2.0, cy, F_SMALL, Theme.GOLD_LIGHT, true);
      Theme.rule(px + 4, py + HEADER_H - 1, pw - 8);
   }

   /**
    * The tab buttons run left to right and their widths come from their labels. The unlock button
    * is right-aligned and appears only when premium is not owned.
    */
   private void drawNav(int px, int py, int pw) {
      final String[] keys = {"battlepass.tab.rewards", "battlepass.tab.quests", "battlepass.tab.premium"};
      final Tab[] order = {Tab.REWARDS, Tab.QUESTS, Tab.PREMIUM};
      int cy = py + NAV_H / 2, bh = 14;
      double x = px + PAD;
      for (int i = 0; i < keys.length; i++) {
         String label = tr(keys[i]);
         final Tab t = order[i];
         boolean active = this.tab == t;
         // Width is 17 for the diamond and left padding, plus the label, plus 10 on the right.
         double bw = 17 + Draw.textWidth(label, F_SMALL) + 10.0, by = cy - bh / 2.0;
         boolean hov = this.hover(x, by, bw, bh);
         Theme.buttonTinted(x, by, bw, bh, null, 0.0, hov, true,
            active ? Theme.GOLD_DEEP : Theme.WOOD_BASE);
         Theme.diamond(x + 8.0, cy, 3.0, active ? Theme.TEXT_TITLE : Theme.GOLD_LIGHT);
         Draw.text(label, x + 15, cy - 4, F_SMALL, active ? 0xFFF6EBD3 : Theme.TEXT_MUTED, true);
         this.addHot(x, by, bw, bh, new Runnable() {
            public void run() {
               // Clicking the active tab does nothing and plays no sound.
               if (BattlePassScreen.this.tab != t) {
                  BattlePassScreen.this.tab = t;
                  Sounds.tab();
               }
            }
         });
         x += bw + 5.0;
      }
      if (!this.st.premiumOwned) {
         String lbl = tr("battlepass.unlock_premium");
         double bw = 17 + Draw.textWidth(lbl, F_SMALL) + 10.0;
         double bx = px + pw - PAD - bw, by = cy - bh / 2.0;
         Theme.buttonTinted(bx, by, bw, bh, null, 0.0, this.hover(bx, by, bw, bh), true, Theme.GOLD_DEEP);
         Theme.diamond(bx + 8.0, cy, 3.0, Theme.TEXT_TITLE);
         Draw.text(lbl, bx + 15, cy - 4, F_SMALL, 0xFFF6EBD3, true);
         this.addHot(bx, by, bw, bh, new Runnable() {
            public void run() {
               BattlePassScreen.this.tab = Tab.PREMIUM;
               Sounds.tab();
            }
         });
      }
      Theme.rule(px + 4, py + NAV_H - 1, pw - 8);
   }

   /**
    * Worked example: trackH 200 gives cardH 188. viewW 400 gives want 60, minW 62 and maxW 116, so
    * cardW is 62 and cardStep is 70. bandH is round(24.44), which is 24. freeH and premH are both
    * 82, and slotSize is max(18, min(48, 53)), which is 48. cardH never drops below 96, even on a
    * shorter track.
    */
   private void layoutCards(int trackH, int viewW) {
      this.cardH = Math.max(96, trackH - CARD_VPAD * 2);
      int want = (viewW - CARD_GAP * (TARGET_CARDS - 1)) / TARGET_CARDS, minW = (int) (this.cardH * 0.33), maxW = (int) (this.cardH * 0.62);
      this.cardW = Math.max(44, Math.min(Math.max(want, minW), maxW));
      this.cardStep = this.cardW + CARD_GAP;
      this.bandH = Math.max(14, Math.round(this.cardH * 0.13F));
      this.freeH = (this.cardH - this.bandH) / 2;
      this.premH = this.cardH - this.bandH - this.freeH;
      // Height kept free for the label above the slot and the name below it.
      int reserved = 29;
      this.slotSize = Math.max(18, Math.min(this.cardW - 14, this.freeH - reserved));
   }

   /**
    * Narrows the track to a whole number of cards and centres it. With viewW 400 and cardStep 70,
    * 5 cards fit, so trackUsedW is 342 and the track starts 29 units in. maxScrollX is the full
    * strip width minus the track width.
    */
   private void drawRewards(int px, int top, int pw, int contentH) {
      int trackBottom = top + contentH - FOOTER_H, viewLeft = px + PAD, viewW = pw - PAD * 2;
      this.layoutCards(trackBottom - top, viewW);
      int visible = Math.max(1, (viewW + CARD_GAP) / this.cardStep);
      visible = Math.min(visible, this.tiers.size());
      this.trackUsedW = visible * this.cardW + (visible - 1) * CARD_GAP;
      this.trackStartX = viewLeft + (viewW - this.trackUsedW) / 2;
      int contentW = this.tiers.size() * this.cardW + (this.tiers.size() - 1) * CARD_GAP;
      this.maxScrollX = Math.max(0, contentW - this.trackUsedW);
      // Both offsets are clamped again because the tier count or card size can change between
      // frames.
      this.scrollTarget = clamp(this.scrollTarget, 0.0F, this.maxScrollX);
      this.scrollX = clamp(this.scrollX, 0.0F, this.maxScrollX);
      int cardY = top + (trackBottom - top - this.cardH) / 2;
      // Clips cards that are only partly scrolled into view.
      this.scissor(this.trackStartX, top, this.trackUsedW, trackBottom - top);
      boolean interactive = this.selected == null;
      for (int i = 0; i < this.tiers.size(); i++) {
         int cx = Math.round(this.trackStartX + i * this.cardStep - this.scrollX);
         // Skips cards lying wholly outside the track.
         if (cx > this.trackStartX + this.trackUsedW || cx + this.cardW < this.trackStartX) continue;
         this.drawCard(this.tiers.get(i), cx, cardY, interactive);
      }
      this.unscissor();
      this.drawRewardsFooter(px, trackBottom, pw, FOOTER_H);
   }

   /**
    * The free half sits on top, then a band with the tier number, then the premium half. The band
    * is green once the tier is reached, brighter for the current tier, and dark otherwise.
    */
   private void drawCard(BattlePassState.Tier tier, int x, int y, boolean interactive) {
      Draw.roundRectGradientV(x, y, this.cardW, this.cardH, 0.0, Theme.PANEL_TOP, Theme.PANEL_BOTTOM);
      this.drawTrackHalf(tier.free, x, y, this.freeH, tr("battlepass.free"), Theme.TEXT_DIM, 0, 0, interactive);
      int bandY = y + this.freeH;
      int bandTop, bandBot, numCol;
      if (tier.reached) {
         bandTop = tier.isCurrent ? Theme.GREEN_LIGHT : Theme.GREEN; bandBot = tier.isCurrent ? Theme.GREEN : Draw.darken(Theme.GREEN, 22);
         numCol = Theme.TEXT_TITLE;
      } else { bandTop = 0xFF141C26; bandBot = 0xFF0D1218; numCol = Theme.TEXT_DIM; }
      Draw.roundRectGradientV(x, bandY, this.cardW, this.bandH, 0.0, bandTop, bandBot);
      Draw.rect(x, bandY, this.cardW, 1.0, 0x44FFFFFF);
      Draw.rect(x, bandY + this.bandH - 1, this.cardW, 1.0, Theme.FRAME_INNER);
      // A larger number font is used once the band is at least 20 units tall.
      double numPx = this.bandH >= 20 ? 11.0 : 9.0;
      Draw.textCentered(String.valueOf(tier.num), x + this.cardW / 2.0, bandY + (this.bandH - numPx * 0.78) / 2.0, numPx, numCol, true);
      if (tier.isCurrent) Theme.diamond(x + 6, bandY + this.bandH / 2.0, 3.0, Theme.TEXT_TITLE);
      this.drawTrackHalf(tier.premium, x, bandY + this.bandH, this.premH, tr("battlepass.premium"), Theme.GOLD_LIGHT, 0x26B98B2E, 0x0AB98B2E, interactive);
      Draw.roundBorder(x, y, this.cardW, this.cardH, 0.0, tier.isCurrent ? 2.0 : 1.0, tier.isCurrent ? Theme.GOLD : Theme.FRAME_INNER);
   }

   /**
    * The tint is skipped when both colours are 0, which is what the free half passes. The slot is
    * centred between a 12-unit label strip and an 11-unit name strip.
    */
   private void drawTrackHalf(final BattlePassState.Reward rw, int x, int y, int h, String label, int labelColor, int tintTop, int tintBottom, boolean interactive) {
      if (tintTop != 0 || tintBottom != 0) Draw.roundRectGradientV(x, y, this.cardW, h, 0.0, tintTop, tintBottom);
      boolean hov = interactive && this.hover(x, y, this.cardW, h);
      if (hov) Draw.rect(x, y, this.cardW, h, 0x18FFFFFF);
      Draw.text(clip(label, this.cardW - 8, F_SMALL), x + 4, y + 2, F_SMALL, labelColor, false);
      this.drawSlot(rw, x + this.cardW / 2.0, y + 12 + (h - 12 - 11) / 2.0);
      int nameY = y + h - (int) F_SMALL - 2;
      Draw.textCentered(clip(rw.name, this.cardW - 4, F_SMALL), x + this.cardW / 2.0, nameY, F_SMALL, rw.rarity.nameColor, false);
      if (interactive) {
         // only the part of the card inside the clipped track is clickable
         int hx = Math.max(x, this.trackStartX), hw = Math.min(x + this.cardW, this.trackStartX + this.trackUsedW) - hx;
         this.addHot(hx, y, hw, h, new Runnable() {
            public void run() {
               BattlePassScreen.this.openReward(rw);
            }
         });
      }
   }

   /**
    * A square well bordered in the rarity colour. CLAIMED dims it and adds a green corner mark.
    * LOCKED and PREMIUM_LOCKED darken it and add a lock, with a lighter shade and a gold lock for
    * premium. READY shows a corner mark whose alpha swings between 0.55 and 1.0, about every 1.57
    * s.
    */
   private void drawSlot(BattlePassState.Reward rw, double cx, double cy) {
      Rarity r = rw.rarity;
      int s = this.slotSize;
      double hx = cx - s / 2.0, hy = cy - s / 2.0;
      Theme.well(hx, hy, s, s, 0xFF1D2733, 0xFF10161E);
      Draw.roundBorder(hx, hy, s, s, 0.0, 1.0, r.color);
      Draw.rect(hx, hy, s, 1.0, Draw.mixWhite(r.color, 0.35));
      Draw.item(rw.stack, cx, cy, s * 0.66);
      if (rw.qty > 1) Draw.textRight("x" + rw.qty, hx + s - 1.0, hy + s - 10.0, F_SMALL, Theme.TEXT_TITLE, true);
      // The corner mark is a quarter of the slot, but at least 8.
      int mark = Math.max(8, s / 4);
      if (rw.state == BattlePassState.State.CLAIMED) {
         Draw.rect(hx, hy, s, s, 0x99060A08);
         Draw.rect(hx + s - mark + 1.0, hy - 2.0, mark + 1, mark + 1, Theme.FRAME_INNER);
         Draw.rect(hx + s - mark + 2.0, hy - 1.0, mark - 1, mark - 1, Theme.GREEN_LIGHT);
      } else if (rw.state == BattlePassState.State.LOCKED || rw.state == BattlePassState.State.PREMIUM_LOCKED) {
         Draw.rect(hx, hy, s, s, rw.state == BattlePassState.State.PREMIUM_LOCKED ? 0x77060A08 : 0xAA060A08);
         this.drawLock(cx, cy, s, rw.state == BattlePassState.State.PREMIUM_LOCKED ? Theme.GOLD_LIGHT : Theme.TEXT_DIM);
      } else if (rw.state == BattlePassState.State.READY) {
         float pulse = 0.55F + 0.45F * (float) (0.5 + 0.5 * Math.sin(this.time() * 4.0));
         Draw.rect(hx + s - mark + 1.0, hy - 2.0, mark + 1, mark + 1, Theme.FRAME_INNER);
         Draw.rect(hx + s - mark + 2.0, hy - 1.0, mark - 1, mark - 1, Draw.withAlpha(Theme.GREEN_LIGHT, pulse));
      }
   }

   /**
    * The unit u scales with the slot size, with a floor of 1.5. The lock is drawn as a bordered
    * shackle, a solid body, and a keyhole in the frame colour.
    */
   private void drawLock(double cx, double cy, int slot, int color) {
      double u = Math.max(1.5, slot / 18.0);
      Draw.roundBorder(cx - u * 1.5, cy - u * 2.4, u * 3.0, u * 2.6, 0.0, Math.max(1.0, u * 0.6), color);
      Draw.rect(cx - u * 2.2, cy - u * 0.4, u * 4.4, u * 3.0, color);
      Draw.rect(cx - u * 0.4, cy + u * 0.7, u * 0.8, u * 1.3, Theme.FRAME_INNER);
   }

   /**
    * A legend of every rarity, then the claim-all button at the right. The button looks enabled
    * only when claimableCount is above 0, but its region is registered whenever no modal is open,
    * and claimAll plays the denied sound when it sends nothing.
    */
   private void drawRewardsFooter(int px, int y, int pw, int h) {
      Theme.rule(px + 4, y, pw - 8);
      int cy = y + h / 2;
      double x = px + PAD;
      for (Rarity r : Rarity.values()) {
         String name = tr(r.key());
         Draw.rect(x, cy - 4, 8.0, 8.0, Theme.FRAME_INNER);
         Draw.rect(x + 1.0, cy - 3, 6.0, 6.0, r.color);
         Draw.text(name, x + 12, cy - 4, F_SMALL, Theme.TEXT_MUTED, false);
         x += 12 + Draw.textWidth(name, F_SMALL) + 10.0;
      }
      int n = this.st.claimableCount();
      String lbl = tr("battlepass.claim_all") + "  [" + n + "]";
      double bw = Draw.textWidth(lbl, F_SMALL) + 20.0, bh = 15.0, bx = px + pw - PAD - bw, by = cy - bh / 2.0;
      Theme.buttonTinted(bx, by, bw, bh, lbl, F_SMALL, this.hover(bx, by, bw, bh), n > 0,
         n > 0 ? Theme.GREEN : Theme.WOOD_BASE);
      if (this.selected == null) {
         this.addHot(bx, by, bw, bh, new Runnable() {
            public void run() {
               BattlePassScreen.this.claimAll();
            }
         });
      }
   }

   /**
    * Column indices into the three per-column quest arrays.
    */
   private static final int Q_DAILY = 0, Q_WEEKLY = 1;
   /**
    * QUEST_STEP is the row pitch (48), and one wheel notch scrolls a column by it.
    */
   private static final int Q_ROW_H = 42, Q_ROW_GAP = 6, Q_SB_W = 4, QUEST_STEP = Q_ROW_H + Q_ROW_GAP;

   /**
    * Per column: the eased offset, the wheel target, and the limit set on the last draw.
    */
   private final float[] qScrollY = new float[2];
   private final float[] qScrollTarget = new float[2];
   private final float[] qMaxScroll = new float[2];
   /**
    * Saved by drawQuests so that questColumnAt can map the mouse to a column between frames.
    */
   private int qColX0, qColX1, qColW, qListTop, qListBottom;
   /**
    * 0 means no frame has been drawn yet.
    */
   private long lastFrameNanos = 0L;
   /**
    * Saved by drawRewards. drawTrackHalf clips card click regions to this span.
    */
   private int trackStartX, trackUsedW;

   /**
    * Two equal columns with a 12-unit gap. A 20-unit header strip sits above each list.
    */
   private void drawQuests(int px, int top, int pw, int contentH) {
      int colGap = 12, viewLeft = px + PAD, viewW = pw - PAD * 2, colW = (viewW - colGap) / 2;
      int leftX = viewLeft, rightX = viewLeft + colW + colGap;
      int headerY = top + 6, listTop = headerY + 20, listBottom = top + contentH - 6, listH = listBottom - listTop;
      this.qColX0 = leftX; this.qColX1 = rightX; this.qColW = colW; this.qListTop = listTop; this.qListBottom = listBottom;

      this.drawQuestHeader(leftX, headerY, colW, tr("battlepass.quests.daily"),
         ClientBattlePass.formatDuration(ClientBattlePass.dailyResetIn));
      this.drawQuestHeader(rightX, headerY, colW, tr("battlepass.quests.weekly"),
         ClientBattlePass.formatDuration(ClientBattlePass.weeklyResetIn));

      this.drawQuestColumn(Q_DAILY, leftX, listTop, colW, listH, ClientBattlePass.DAILY);
      this.drawQuestColumn(Q_WEEKLY, rightX, listTop, colW, listH, ClientBattlePass.WEEKLY);
   }

   /**
    * The limit is content height minus list height plus 4 spare. Five quests make 240 of content,
    * so with listH 200 the limit is 44. The scrollbar appears only when the limit is positive, and
    * the rows then narrow by 7.
    */
   private void drawQuestColumn(int col, int x, int listTop, int colW, int listH, List<QuestView> quests) {
      Draw.rect(x - 1, listTop - 1, colW + 2, listH + 2, Theme.FRAME_INNER);
      Draw.rect(x, listTop, colW, listH, 0xFF0D1218);

      int contentMax = quests.size() * QUEST_STEP;
      this.qMaxScroll[col] = Math.max(0, contentMax - listH + (Q_ROW_GAP - 2));
      // The target is clamped here, and the draw method eases qScrollY toward it.
      this.qScrollTarget[col] = clamp(this.qScrollTarget[col], 0.0F, this.qMaxScroll[col]);
      boolean bar = this.qMaxScroll[col] > 0f;
      int rowsW = colW - 6 - (bar ? Q_SB_W + 3 : 0);
      int rowsX = x + 3, startY = listTop + 3;

      this.scissor(x, listTop, colW, listH);
      this.drawQuestList(rowsX, (int) (startY - this.qScrollY[col]), rowsW, quests, listTop, listTop + listH);
      this.unscissor();

      if (bar) {
         int trackX = x + colW - Q_SB_W - 1;
         Draw.rect(trackX - 1, listTop - 1, Q_SB_W + 2, listH + 2, Theme.FRAME_INNER);
         Draw.rect(trackX, listTop, Q_SB_W, listH, 0xFF0D1218);
         // The thumb scales with the visible share and is at least 16 tall; with listH 200 and
         // contentMax 240 it is 166. Dividing by qMaxScroll is safe because this code runs only
         // when that limit is positive.
         int thumbH = Math.max(16, (int) (listH * ((float) listH / contentMax)));
         int thumbY = listTop + (int) ((listH - thumbH) * (this.qScrollY[col] / this.qMaxScroll[col]));
         Draw.roundRectGradientV(trackX, thumbY, Q_SB_W, thumbH, 0.0, Theme.GOLD_LIGHT, Theme.GOLD_DEEP);
      }
   }

   private void drawQuestHeader(int x, int y, int w, String title, String resets) {
      Theme.diamond(x + 4, y + 6, 4.0, Theme.GOLD_LIGHT);
      Draw.text(title, x + 12, y + 1, F_MID, Theme.TEXT_TITLE, true);
      Draw.textRight(tr("battlepass.quests.resets", resets), x + w, y + 3, F_SMALL, Theme.TEXT_DIM, false);
      Theme.rule(x, y + 16, w);
   }

   /**
    * A quest is claimable only when it is done, unclaimed, not external and not locked. The
    * tooltip is set only for a hovered row that lies fully inside the list. The button label is
    * chosen in this order: locked and done, then external, then claimed, then done or in progress.
    */
   private void drawQuestList(int x, int startY, int w, List<QuestView> quests, int clipTop, int clipBottom) {
      for (int qi = 0; qi < quests.size(); qi++) {
         QuestView q = quests.get(qi);
         int ry = startY + qi * QUEST_STEP;
         if (ry + Q_ROW_H < clipTop || ry > clipBottom) continue; // скроллом не видно

         boolean done = q.done();
         boolean claimable = done && !q.claimed && !q.external && !q.locked;
         boolean hov = this.hover(x, ry, w, Q_ROW_H);
         boolean full = ry >= clipTop && ry + Q_ROW_H <= clipBottom;
         if (hov && full) {
            this.tipTitle = q.title;
            this.tipBody = new ArrayList<>();
            if (q.description != null && !q.description.isEmpty()) {
               this.tipBody.addAll(Draw.wrap(q.description, 150.0, F_SMALL));
            }
            if (q.locked) this.tipBody.add(tr("battlepass.quests.premium_locked"));
         }
         if (q.premium) Theme.premiumRow(x, ry, w, Q_ROW_H, hov, this.time());
         else {
            Theme.row(x, ry, w, Q_ROW_H, hov, q.claimed);
            Draw.roundBorder(x, ry, w, Q_ROW_H, 0.0, 1.0, claimable ? Theme.GOLD : Theme.FRAME_OUTER);
         }

         int iw = 24, iy = ry + (Q_ROW_H - iw) / 2;
         Theme.well(x + 5, iy, iw, iw, 0xFF1D2733, 0xFF10161E);
         if (q.premium) Draw.roundBorder(x + 5, iy, iw, iw, 0.0, 1.0, Theme.GOLD_LIGHT);
         Draw.item(itemFor(q.icon), x + 5 + iw / 2.0, ry + Q_ROW_H / 2.0, 16.0);
         int tx = x + 5 + iw + 6;

         // Every row shares one button width: the in-progress label plus 8, but at least 46.
         double ctaW = Math.max(46.0, Draw.textWidth(tr("battlepass.quests.inprogress"), F_SMALL) + 8.0);
         double ctaX = x + w - 5 - ctaW;
         int textRight = (int) (ctaX - 6.0);

         int titleColor = q.premium ? Theme.GOLD_LIGHT : Theme.TEXT_BODY;
         double titleX = tx;
         if (q.premium) {
            String tag = tr("battlepass.quests.premium_tag");
            Theme.premiumTag(tx, ry + 4, tag, F_SMALL);
            titleX = tx + Draw.textWidth(tag, F_SMALL) + 12.0;
         }
         Draw.text(clip(q.title, textRight - titleX, F_SMALL), titleX, ry + 5, F_SMALL, titleColor, true);

         String prog = BattlePassState.fmt(q.progress) + "/" + BattlePassState.fmt(q.amount);
         double progW = Draw.textWidth(prog, F_SMALL);
         int barW = (int) (textRight - tx - progW - 5.0);
         // The progress bar is drawn only when more than 8 units are left for it.
         if (barW > 8) Theme.bar(tx, ry + Q_ROW_H - 14, barW, 6.0, (float) q.progress / q.amount,
            done ? Theme.GREEN_LIGHT : Theme.GOLD_LIGHT, done ? Theme.GREEN : Theme.GOLD_DEEP);
         Draw.textRight(prog, textRight, ry + Q_ROW_H - 15, F_SMALL, Theme.TEXT_MUTED, false);
         Draw.textRight(tr("battlepass.quests.reward", q.xp), x + w - 5, ry + 5, F_SMALL, Theme.GOLD_LIGHT, false);

         boolean gated = q.locked && done;
         String cta = gated ? tr("battlepass.cta.premium")
            : q.external ? (done ? tr("battlepass.cta.done") : tr("battlepass.quests.inprogress"))
            : q.claimed ? tr("battlepass.cta.claimed")
            : (done ? tr("battlepass.quests.claim") : tr("battlepass.quests.inprogress"));
         double ctaH = 11.0, ctaY = ry + Q_ROW_H - 17;
         boolean ctaShown = ctaY >= clipTop && ctaY + ctaH <= clipBottom; // not scrolled out of the list
         int ctaBase = gated ? Theme.GOLD_DEEP : (claimable ? Theme.GREEN : Theme.WOOD_BASE);
         Theme.buttonTinted(ctaX, ctaY, ctaW, ctaH, clip(cta, ctaW - 4.0, F_SMALL), F_SMALL,
            this.hover(ctaX, ctaY, ctaW, ctaH), claimable || gated, ctaBase);
         // A locked but finished quest sends the player to the premium tab instead of claiming.
         if (gated && ctaShown && this.selected == null) {
            this.addHot(ctaX, ctaY, ctaW, ctaH, new Runnable() {
               public void run() {
                  BattlePassScreen.this.tab = Tab.PREMIUM;
                  Sounds.tab();
               }
            });
         }
         if (claimable && ctaShown && this.selected == null) {
            // The id is copied into a final local so the click action can use it after this frame.
            final String id = q.id;
            this.addHot(ctaX, ctaY, ctaW, ctaH, new Runnable() {
               public void run() {
                  BPNetwork.toServer(new ClaimQuestPacket(id));
                  Sounds.claimRare();
               }
            });
         }
      }
   }

   /**
    * The left 44% holds the badge, title, description, perks and buy button. The right panel holds
    * a showcase grid and a comparison table anchored to its bottom.
    */
   private void drawPremium(int px, int top, int pw, int contentH) {
      int gap = 12, inner = pw - PAD * 2;
      int leftW = (int) ((inner - gap) * 0.44), rightW = inner - gap - leftW;
      int lx = px + PAD, rx = lx + leftW + gap;
      int ly = top + 8;

      String badge = tr("battlepass.premium.badge");
      double bw = Draw.textWidth(badge, F_SMALL) + 24.0;
      Theme.badge(lx, ly, bw, 16.0, null, 0.0, 0);
      Theme.diamond(lx + 8, ly + 8, 3.0, Theme.GOLD_LIGHT);
      Draw.text(badge, lx + 15, ly + 4, F_SMALL, Theme.GOLD_LIGHT, false);
      ly += 24;

      Draw.text(tr("battlepass.premium.title1"), lx, ly, F_HEAD, Theme.TEXT_TITLE, true);
      ly += 14;
      Draw.text(this.st.seasonName, lx, ly, F_HEAD, Theme.GOLD_LIGHT, true);
      // The second title part starts one space after the season name.
      double uw = Draw.textWidth(this.st.seasonName + " ", F_HEAD);
      Draw.text(tr("battlepass.premium.title2"), lx + uw, ly, F_HEAD, Theme.TEXT_TITLE, true);
      ly += 18;

      for (String line : Draw.wrap(tr("battlepass.premium.desc1") + " " + tr("battlepass.premium.desc2"),
         leftW, F_SMALL)) {
         Draw.text(line, lx, ly, F_SMALL, Theme.TEXT_MUTED, false);
         ly += 11;
      }
      ly += 6;

      for (String perk : this.st.perks()) {
         Draw.rect(lx, ly, 12.0, 12.0, Theme.FRAME_INNER);
         Draw.rect(lx + 1, ly + 1, 10.0, 10.0, Theme.GOLD_DEEP);
         Theme.diamond(lx + 6, ly + 6, 2.5, Theme.TEXT_TITLE);
         Draw.text(clip(perk, leftW - 18, F_SMALL), lx + 17, ly + 2, F_SMALL, Theme.TEXT_BODY, false);
         ly += 15;
      }
      ly += 6;

      // When premium is owned, a green label appears with no click region.
      if (this.st.premiumOwned) {
         String owned = tr("battlepass.premium.owned");
         Theme.buttonTinted(lx, ly, Draw.textWidth(owned, F_SMALL) + 24.0, 16.0, owned, F_SMALL, false, true, Theme.GREEN);
      } else {
         String buy = tr("battlepass.premium.unlock_btn");
         double bbw = Draw.textWidth(buy, F_MID) + 30.0, bbh = 18.0;
         Theme.buttonTinted(lx, ly, bbw, bbh, buy, F_MID, this.hover(lx, ly, bbw, bbh), true, Theme.GOLD_DEEP);
         if (this.selected == null) {
            this.addHot(lx, ly, bbw, bbh, new Runnable() {
               public void run() {
                  BattlePassScreen.this.buyPremium();
               }
            });
         }
         // The price line is shown only for a positive price.
         if (ClientBattlePass.premiumPrice > 0) {
            String price = tr("battlepass.premium.price",
               BattlePassState.fmt(ClientBattlePass.premiumPrice), ClientBattlePass.currencyName);
            Draw.text(clip(price, leftW, F_SMALL), lx, ly + bbh + 6.0, F_SMALL, Theme.GOLD_LIGHT, false);
         }
      }

      int rTop = top + 6, rH = contentH - 12;
      Theme.panel(rx, rTop, rightW, rH, null, 0.0);
      int ix = rx + 8;
      int iy = rTop + 6;
      Draw.text(tr("battlepass.premium.exclusives"), ix, iy, F_MID, Theme.GOLD_LIGHT, true);
      Draw.textRight(tr("battlepass.premium.tiers_count"), rx + rightW - 8, iy + 2, F_SMALL, Theme.TEXT_DIM, false);
      iy += 14;
      Theme.rule(ix, iy, rightW - 16);
      iy += 7;

      List<BattlePassState.Showcase> sc = this.st.showcase();
      int gridW = rightW - 16;

      int cols = 4;
      // Ceiling division. An empty showcase gives 0 rows, and Math.max below then keeps the
      // cell-height division safe.
      int gridRows = (sc.size() + cols - 1) / cols;
      int cellGap = 5;
      int nameH = 10;
      int rowH = 14;

      int tableH = rowH * this.st.compare().size();
      // The table's bottom sits 8 units above the panel's bottom, and the grid gets whatever
      // height is left above it.
      int tableY = rTop + rH - 8 - tableH;

      int cellByW = (gridW - cellGap * (cols - 1)) / cols;
      int availH = tableY - 8 - iy;
      int cellByH = (availH - gridRows * nameH - cellGap * (gridRows - 1)) / Math.max(1, gridRows);
      // The cell fits both the width and the height left for the grid, but is at least 18. With
      // gridW 200, cellByW is 46. With availH 120 and 8 items in 2 rows, cellByH is 47, so the
      // cell is 46.
      int cell = Math.max(18, Math.min(cellByW, cellByH));

      int gridContentW = cols * cell + cellGap * (cols - 1);
      int gx0 = ix + (gridW - gridContentW) / 2;

      for (int i = 0; i < sc.size(); i++) {
         int gxi = i % cols, gyi = i / cols;
         int cxp = gx0 + gxi * (cell + cellGap);
         int cyp = iy + gyi * (cell + nameH + cellGap);
         BattlePassState.Showcase s = sc.get(i);
         Theme.well(cxp, cyp, cell, cell, 0xFF1D2733, 0xFF10161E);
         Draw.roundBorder(cxp, cyp, cell, cell, 0.0, 1.0, s.rarity().color);
         Draw.item(s.stack(), cxp + cell / 2.0, cyp + cell / 2.0, cell * 0.6);
         Draw.textCentered(clip(s.name(), cell + cellGap, F_SMALL), cxp + cell / 2.0, cyp + cell + 1,
            F_SMALL, Theme.TEXT_MUTED, false);
      }

      int tableW = gridW;
      // The label column takes half the width and the rest is split between free and premium, with
      // c2 getting any odd unit.
      int c0 = (int) (tableW * 0.50), c1 = (tableW - c0) / 2, c2 = tableW - c0 - c1;
      List<BattlePassState.CompareRow> rows = this.st.compare();
      Draw.rect(ix - 1, tableY - 1, tableW + 2, tableH + 2, Theme.FRAME_INNER);
      for (int i = 0; i < rows.size(); i++) {
         BattlePassState.CompareRow row = rows.get(i);
         int ryy = tableY + i * rowH;
         Draw.rect(ix, ryy, tableW, rowH, (i % 2 == 0) ? Theme.ROW_NORMAL : 0xFF131B24);
         Draw.rect(ix + c0 + c1, ryy, c2, rowH, 0x1AB98B2E);
         Draw.text(clip(row.label(), c0 - 8, F_SMALL), ix + 4, ryy + 3, F_SMALL, Theme.TEXT_BODY, false);
         Draw.textCentered(row.free(), ix + c0 + c1 / 2.0, ryy + 3, F_SMALL, Theme.TEXT_DIM, false);
         Draw.textCentered(row.prem(), ix + c0 + c1 + c2 / 2.0, ryy + 3, F_SMALL, Theme.GOLD_LIGHT, true);
      }
   }

   /**
    * The backdrop region is registered first, then one covering the dialog, then the close and
    * action buttons. Because clicks are checked in reverse, the buttons win, then the dialog
    * region, which does nothing, and only clicks outside reach the backdrop.
    */
   private void drawModal() {
      final BattlePassState.Reward s = this.selected;
      Rarity r = s.rarity;
      Draw.rect(0.0, 0.0, this.field_146294_l, this.field_146295_m, 0xC0060A08);
      this.addHot(0, 0, this.field_146294_l, this.field_146295_m, new Runnable() {
         public void run() {
            BattlePassScreen.this.closeModal();
         }
      });

      int mw = Math.min(230, this.field_146294_l - 40);
      List<String> descLines = Draw.wrap(tr(s.rarity.descKey()), mw - 24, F_SMALL);
      // 128 fixed units plus 11 per wrapped description line.
      int mh = 128 + descLines.size() * 11;
      int mxp = (this.field_146294_l - mw) / 2, myp = (this.field_146295_m - mh) / 2;
      Theme.panel(mxp, myp, mw, mh, null, 0.0);
      Draw.rect(mxp, myp, mw, 2.0, r.color);
      // swallows clicks inside the dialog so they don't reach the backdrop
      this.addHot(mxp, myp, mw, mh, new Runnable() {
         public void run() {
         }
      });

      double clx = mxp + mw - 7 - 12, cly = myp + 6;
      Theme.buttonTinted(clx, cly, 12.0, 12.0, "X", F_SMALL, this.hover(clx, cly, 12.0, 12.0), true, Theme.WOOD_BASE);
      this.addHot(clx, cly, 12.0, 12.0, new Runnable() {
         public void run() {
            BattlePassScreen.this.closeModal();
         }
      });

      int cx = mxp + mw / 2, yy = myp + 8;
      String rn = tr(r.key());
      String track = tr("battlepass.modal.tier", tr(s.track ? "battlepass.premium" : "battlepass.free"), s.tier);
      Draw.textCentered(rn, cx, yy, F_SMALL, r.nameColor, false);
      yy += 11;
      Draw.textCentered(track, cx, yy, F_SMALL, Theme.TEXT_DIM, false);
      yy += 14;

      int holder = 40, hxp = cx - holder / 2;
      Theme.well(hxp, yy, holder, holder, 0xFF1D2733, 0xFF10161E);
      Draw.roundBorder(hxp, yy, holder, holder, 0.0, 1.0, r.color);
      Draw.item(s.stack, cx, yy + holder / 2.0, 24.0);
      if (s.qty > 1) Draw.textRight("x" + s.qty, hxp + holder - 2, yy + holder - 10, F_SMALL, Theme.TEXT_TITLE, true);
      yy += holder + 6;
      Draw.textCentered(clip(s.name, mw - 16, F_MID), cx, yy, F_MID, Theme.TEXT_TITLE, true);
      yy += 13;
      for (String line : descLines) { Draw.textCentered(line, cx, yy, F_SMALL, Theme.TEXT_MUTED, false); yy += 11; }
      yy += 4;
      Theme.rule(mxp + 10, yy, mw - 20);
      yy += 6;

      String cta; boolean enabled; int base;
      if (s.state == BattlePassState.State.READY) { cta = tr("battlepass.cta.claim"); enabled = true; base = Theme.GREEN; }
      else if (s.state == BattlePassState.State.CLAIMED) { cta = tr("battlepass.cta.claimed"); enabled = false; base = Theme.WOOD_BASE; }
      else if (s.state == BattlePassState.State.PREMIUM_LOCKED) { cta = tr("battlepass.cta.premium"); enabled = true; base = Theme.GOLD_DEEP; }
      else { cta = tr("battlepass.cta.reach", s.tier); enabled = false; base = Theme.WOOD_BASE; }
      int btnX = mxp + 10, btnW = mw - 20, btnH = 15;
      Theme.buttonTinted(btnX, yy, btnW, btnH, clip(cta, btnW - 6, F_SMALL), F_SMALL,
         this.hover(btnX, yy, btnW, btnH), enabled, base);
      // The action reads s.state when clicked, not as it was when drawn.
      this.addHot(btnX, yy, btnW, btnH, new Runnable() {
         public void run() {
            if (s.state == BattlePassState.State.READY) {
               BattlePassScreen.this.claimReward(s);
            } else if (s.state == BattlePassState.State.PREMIUM_LOCKED) {
               BattlePassScreen.this.closeModal();
               BattlePassScreen.this.tab = Tab.PREMIUM;
               Sounds.tab();
            } else {
               Sounds.denied();
            }
         }
      });
   }

   /**
    * Returns s unchanged when it fits. Otherwise it returns the longest prefix that still fits
    * with ".." appended, or just ".." when no character fits. null gives "".
    */
   private static String clip(String s, double maxW, double px) {
      if (s == null) return "";
      if (Draw.textWidth(s, px) <= maxW) return s;
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < s.length(); i++) {
         if (Draw.textWidth(sb.toString() + s.charAt(i) + "..", px) > maxW) break;
         sb.append(s.charAt(i));
      }
      return sb + "..";
   }

   private void openReward(BattlePassState.Reward rw) {
      this.selected = rw;
      Sounds.modal();
   }

   /**
    * The sound plays only when a modal was actually open.
    */
   private void closeModal() { if (this.selected != null) { this.selected = null; Sounds.close(); } }

   /**
    * Sends one claim for the reward's tier and track, plays a sound chosen by rarity, and closes
    * the modal. No local state is changed here.
    */
   private void claimReward(BattlePassState.Reward rw) {
      BPNetwork.toServer(new ClaimTierPacket(rw.tier, rw.track));
      if (rw.rarity == Rarity.LEGENDARY) Sounds.claimLegendary();
      else if (rw.rarity == Rarity.EPIC || rw.rarity == Rarity.RARE) Sounds.claimRare();
      else Sounds.claimCommon();
      this.closeModal();
   }

   /**
    * Sends one packet for each READY reward on either track, using the tiers built on the last
    * draw.
    */
   private void claimAll() {
      int sent = 0;
      for (BattlePassState.Tier t : this.tiers) {
         if (t.free.state == BattlePassState.State.READY) { BPNetwork.toServer(new ClaimTierPacket(t.num, false)); sent++; }
         if (t.premium.state == BattlePassState.State.READY) { BPNetwork.toServer(new ClaimTierPacket(t.num, true)); sent++; }
      }
      if (sent > 0) Sounds.claimAll(); else Sounds.denied();
   }

   private void buyPremium() { BPNetwork.toServer(new BuyPremiumPacket()); Sounds.buy(); }

   /**
    * Converts GUI units to pixels by multiplying by f, and flips y against mc.field_71440_d
    * because OpenGL puts the scissor origin at the bottom-left. With f 2, y 50, h 100 and 480, the
    * box starts at 180. Widths and heights below 0 become 0.
    */
   private void scissor(int x, int y, int w, int h) {
      Minecraft mc = Minecraft.func_71410_x();
      ScaledResolution sr = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
      int f = sr.func_78325_e();
      GL11.glEnable(GL11.GL_SCISSOR_TEST);
      GL11.glScissor(x * f, mc.field_71440_d - (y + h) * f, Math.max(0, w * f), Math.max(0, h * f));
   }
   private void unscissor() { GL11.glDisable(GL11.GL_SCISSOR_TEST); }

   /**
    * Only button 0 counts. The first region containing the point, searching from the last
    * registered, runs, and no other region does.
    */
   protected void func_73864_a(int mouseX, int mouseY, int button) {
      if (button != 0) return;
      for (int i = this.hots.size() - 1; i >= 0; i--) {
         Hot h = this.hots.get(i);
         if (h.has(mouseX, mouseY)) { h.run.run(); return; }
      }
   }

   /**
    * Escape closes an open modal and is consumed. Every other key, including Escape with no modal,
    * goes to the superclass.
    */
   protected void func_73869_a(char typedChar, int keyCode) {
      if (keyCode == Keyboard.KEY_ESCAPE && this.selected != null) { this.closeModal(); return; }
      super.func_73869_a(typedChar, keyCode);
   }

   /**
    * Plays the close sound.
    */
   public void func_146281_b() { Sounds.close(); }
}
