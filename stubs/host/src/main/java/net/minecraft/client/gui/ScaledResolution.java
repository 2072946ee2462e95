// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The GUI scale: the largest factor up to the guiScale option (0: any) that keeps at least 320x240 scaled units. */
public class ScaledResolution {
    private final int scale, width, height;
    private final double widthD, heightD;

    public ScaledResolution(Minecraft mc, int width, int height) {
        int s = 1, max = mc.guiScale == 0 ? 1000 : mc.guiScale;
        while (s < max && width / (s + 1) >= 320 && height / (s + 1) >= 240) s++;
        scale = s;
        widthD = (double) width / s;
        heightD = (double) height / s;
        this.width = (int) Math.ceil(widthD);
        this.height = (int) Math.ceil(heightD);
    }

    public int func_78325_e() { return scale; }
    public int func_78326_a() { return width; }
    public int func_78328_b() { return height; }
    public double func_78327_c() { return widthD; }
    public double func_78324_d() { return heightD; }
}
