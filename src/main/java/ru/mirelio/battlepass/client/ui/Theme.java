/*
 * Builds the themed widgets by layering Draw fills from back to front, so each later rect paints
 * over the earlier ones. Many share one frame look: a larger rect in one frame color, a rect one
 * unit smaller inside it in another, then a vertical gradient body and accent lines on top. Colors
 * are fixed ARGB constants; those with alpha below FF, such as GOLD_FAINT, blend over what lies
 * beneath.
 */
package ru.mirelio.battlepass.client.ui;

import java.util.List;

import org.lwjgl.opengl.GL11;

public final class Theme {

    private Theme() {}

    public static final int FRAME_OUTER   = 0xFF32240F;

    public static final int FRAME_INNER   = 0xFF120A04;

    public static final int PANEL_TOP     = 0xFF1C2531;

    public static final int PANEL_BOTTOM  = 0xFF0A0E13;

    public static final int PANEL_RAIL    = 0xFFB98B2E;

    public static final int GOLD          = 0xFFB98B2E;

    public static final int GOLD_LIGHT    = 0xFFC9A85E;

    public static final int GOLD_DEEP     = 0xFF8A6620;

    public static final int GOLD_FAINT    = 0x66B98B2E;

    public static final int TEXT_TITLE    = 0xFFF4E9CE;

    public static final int TEXT_BODY     = 0xFFEAE0C8;

    public static final int TEXT_MUTED    = 0xFFC9BCA0;

    public static final int TEXT_DIM      = 0xFF8C826E;

    public static final int WOOD_BASE     = 0xFF6B4A1E;

    public static final int WOOD_FRAME    = 0xFF4A3418;

    public static final int WOOD_SHADOW   = 0xFF0C0803;

    public static final int WOOD_DISABLED = 0xFF5A5147;

    public static final int ROW_NORMAL    = 0xFF17202B;

    public static final int ROW_HOVER     = 0xFF243447;

    public static final int ROW_SELECTED  = 0xFF2F6B3A;

    public static final int GREEN         = 0xFF2F6B3A;

    public static final int GREEN_LIGHT   = 0xFF44A055;

    /**
     * The 3-unit outer rect is mostly covered by the 2-unit one, which leaves a 1-unit ring of
     * FRAME_OUTER around a 2-unit ring of FRAME_INNER. A null title skips the heading, and titlePx
     * matters only when a title is given; the underline is as wide as the title and sits at y +
     * titlePx * 2.2.
     */
    public static void panel(double x, double y, double w, double h, String title, double titlePx) {

        Draw.rect(x - 3, y - 3, w + 6, h + 6, FRAME_OUTER);
        Draw.rect(x - 2, y - 2, w + 4, h + 4, FRAME_INNER);
        Draw.roundRectGradientV(x, y, w, h, 0, PANEL_TOP, PANEL_BOTTOM);
        Draw.rect(x, y, w, 2, GOLD);
        if (title != null) {
            double tw = Draw.textWidth(title, titlePx);
            Draw.text(title, x + (w - tw) / 2.0, y + titlePx * 0.75, titlePx, TEXT_TITLE, false);
            Draw.rect(x + w / 2.0 - tw / 2.0, y + titlePx * 2.2, tw, 1, GOLD_FAINT);
        }
    }

    /**
     * Same two-ring frame as panel, but the colors are swapped and each ring is one unit thinner,
     * so the well reads as recessed.
     */
    public static void well(double x, double y, double w, double h, int top, int bottom) {
        Draw.rect(x - 2, y - 2, w + 4, h + 4, FRAME_INNER);
        Draw.rect(x - 1, y - 1, w + 2, h + 2, FRAME_OUTER);
        Draw.roundRectGradientV(x, y, w, h, 0, top, bottom);
    }

    public static void button(double x, double y, double w, double h, String text, double px,
                              boolean hover, boolean enabled) {
        buttonTinted(x, y, w, h, text, px, hover, enabled, WOOD_BASE);
    }

    public static void buttonTinted(double x, double y, double w, double h, String text, double px,
                                    boolean hover, boolean enabled, int base) {

        Draw.rect(x - 2, y - 2, w + 4, h + 4, WOOD_SHADOW);
        Draw.rect(x - 1, y - 1, w + 2, h + 2, WOOD_FRAME);
        // A disabled button ignores both the tint and hover.
        int b = enabled ? base : WOOD_DISABLED;
        // Hover only lightens the top; the bottom is always the base darkened by 18.
        int top = enabled && hover ? Draw.lighten(b, 24) : b;
        Draw.roundRectGradientV(x, y, w, h, 0, top, Draw.darken(b, 18));

        Draw.rect(x, y, w, 1, 0x66FFFFFF);
        Draw.rect(x, y + h - 1, w, 1, 0x55000000);
        if (text != null) {
            // px * 0.78 stands in for the glyph height; with h 20 and px 9 the text lands about
            // 6.5 below y.
            Draw.textCentered(text, x + w / 2.0, y + (h - px * 0.78) / 2.0, px,
                    enabled ? 0xFFF6EBD3 : TEXT_MUTED, true);
        }
    }

    public static void row(double x, double y, double w, double h, boolean hover, boolean selected) {
        // Selected takes priority over hover.
        Draw.rect(x, y, w, h, selected ? ROW_SELECTED : (hover ? ROW_HOVER : ROW_NORMAL));
        Draw.rect(x, y, w, 1, 0x22FFFFFF);
    }

    public static void premiumRow(double x, double y, double w, double h, boolean hover, double time) {

        Draw.rect(x - 2, y - 2, w + 4, h + 4, hover ? GOLD_FAINT : 0x44B98B2E);
        Draw.rect(x - 1, y - 1, w + 2, h + 2, FRAME_INNER);

        Draw.roundRectGradientV(x, y, w, h, 0, hover ? 0xFF4A3A18 : 0xFF3E3114, 0xFF1D1708);

        Draw.roundRectGradientV(x, y, w, h * 0.55, 0, 0x33B98B2E, 0x00B98B2E);

        // a light sheen sweeps across the row once per period
        double period = 6.0;
        // p runs from 0 to 1 over each period, so the sheen makes one full sweep every 6 units of
        // time.
        double p = (time % period) / period;
        double sheenW = Math.max(18, w * 0.18);
        // sx goes from x - sheenW to x + w + sheenW, so the band enters fully outside the left
        // edge and leaves fully outside the right. For w 200, sheenW is 36, and at p 0.5 the band
        // covers x+100 to x+136.
        double sx = x - sheenW + p * (w + sheenW * 2);
        // The band is clipped to the row so it never spills past its edges; when it lies wholly
        // outside, clipR is not above clipL and nothing is drawn.
        double clipL = Math.max(x, sx), clipR = Math.min(x + w, sx + sheenW);
        if (clipR > clipL) {
            Draw.rectGradientH(clipL, y + 1, clipR - clipL, h - 2, 0x00FFFFFF, 0x1AFFFFFF);
        }

        Draw.rect(x, y, w, 1, GOLD_LIGHT);
        Draw.rect(x, y + h - 1, w, 1, Draw.withAlpha(GOLD_DEEP, 0.8));
        Draw.roundBorder(x, y, w, h, 0, 1, GOLD);

        // Small square dots at the four inside corners.
        Draw.rect(x + 1, y + 1, 2, 2, GOLD_LIGHT);
        Draw.rect(x + w - 3, y + 1, 2, 2, GOLD_LIGHT);
        Draw.rect(x + 1, y + h - 3, 2, 2, GOLD_LIGHT);
        Draw.rect(x + w - 3, y + h - 3, 2, 2, GOLD_LIGHT);
    }

    public static void premiumTag(double x, double y, String text, double px) {
        double tw = Draw.textWidth(text, px);
        // Four units of padding on each side of the text; the height uses the same 0.78
        // glyph-height estimate.
        double w = tw + 8, h = px * 0.78 + 5;
        Draw.rect(x - 1, y - 1, w + 2, h + 2, FRAME_INNER);
        Draw.roundRectGradientV(x, y, w, h, 0, GOLD_LIGHT, GOLD_DEEP);
        Draw.text(text, x + 4, y + 2.5, px, 0xFF3A2B08, false);
    }

    public static void rule(double x, double y, double w) {
        Draw.rect(x, y, w, 1, GOLD_FAINT);
    }

    public static void badge(double x, double y, double w, double h, String text, double px, int textColor) {
        Draw.rect(x, y, w, h, 0xFF141C26);
        Draw.roundBorder(x, y, w, h, 0, 1, GOLD);
        if (text != null) {
            Draw.textCentered(text, x + w / 2.0, y + (h - px * 0.78) / 2.0, px, textColor, false);
        }
    }

    public static void bar(double x, double y, double w, double h, float pct, int fillTop, int fillBottom) {
        Draw.rect(x - 1, y - 1, w + 2, h + 2, FRAME_INNER);
        Draw.rect(x, y, w, h, 0xFF0D1218);
        // pct is clamped to 0–1; a fill narrower than half a unit is skipped entirely.
        double fw = Math.max(0f, Math.min(1f, pct)) * w;
        if (fw > 0.5) {
            Draw.roundRectGradientV(x, y, fw, h, 0, fillTop, fillBottom);
            Draw.rect(x, y, fw, 1, 0x55FFFFFF);
        }
    }

    /**
     * Sizes itself to the widest of the title and body lines plus padding. It sits right of the
     * cursor, flips to the left if it would pass the right edge, and is then kept two units inside
     * the screen. The top clamp runs last, so a tooltip taller than the screen stays pinned to the
     * top.
     */
    public static void tooltip(double mouseX, double mouseY, int screenW, int screenH,
                               String title, List<String> body, double px) {
        final double pad = 5;
        double lineH = px * 1.15;
        double w = Draw.textWidth(title, px);
        for (String s : body) w = Math.max(w, Draw.textWidth(s, px));
        w += pad * 2;
        // Height is the title line plus, when there is a body, a 3-unit gap for the rule and one
        // line per entry; with px 9 and two lines it is 10 + 10.35 + 3 + 20.7 = 44.05.
        double h = pad * 2 + lineH + (body.isEmpty() ? 0 : 3 + body.size() * lineH);

        double x = mouseX + 9, y = mouseY - 4;
        if (x + w > screenW - 2) x = mouseX - w - 9;
        if (x < 2) x = 2;
        if (y + h > screenH - 2) y = screenH - 2 - h;
        if (y < 2) y = 2;

        Draw.rect(x - 2, y - 2, w + 4, h + 4, FRAME_INNER);
        Draw.rect(x - 1, y - 1, w + 2, h + 2, FRAME_OUTER);
        Draw.roundRectGradientV(x, y, w, h, 0, PANEL_TOP, PANEL_BOTTOM);
        Draw.rect(x, y, w, 1, GOLD);

        double ty = y + pad;
        Draw.text(title, x + pad, ty, px, TEXT_TITLE, false);
        ty += lineH;
        if (!body.isEmpty()) {
            rule(x + pad, ty + 1, w - pad * 2);
            ty += 3;
            for (String s : body) {
                Draw.text(s, x + pad, ty, px, TEXT_MUTED, false);
                ty += lineH;
            }
        }
    }

    /**
     * Rotating the square 45 degrees about its centre puts its corners halfSize times the square
     * root of two from (cx, cy).
     */
    public static void diamond(double cx, double cy, double halfSize, int color) {
        GL11.glPushMatrix();
        GL11.glTranslated(cx, cy, 0);
        GL11.glRotatef(45f, 0, 0, 1f);
        Draw.rect(-halfSize, -halfSize, halfSize * 2, halfSize * 2, color);
        GL11.glPopMatrix();
    }
}
