// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.common.launcher;

import cpw.mods.fml.relauncher.Side;

/** The dedicated server tweaker. */
public class FMLServerTweaker extends FMLTweaker {
    @Override
    protected Side side() { return Side.SERVER; }

    @Override
    public String getLaunchTarget() { return "net.minecraft.server.MinecraftServer"; }
}
