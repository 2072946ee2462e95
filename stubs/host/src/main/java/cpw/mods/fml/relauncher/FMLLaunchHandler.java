// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.relauncher;

/** Knows which side was launched; Mixin's FML agent reads it through side(). */
public class FMLLaunchHandler {
    static Side side;

    public static Side side() { return side; }
    public static void setSide(Side s) { side = s; }
}
