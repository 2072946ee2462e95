// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.FMLLaunchHandler;
import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private final EventBus bus = new EventBus();

    public static FMLCommonHandler instance() { return INSTANCE; }

    public EventBus bus() { return bus; }

    public Side getSide() { return FMLLaunchHandler.side(); }

    public ModContainer findContainerFor(Object mod) {
        for (ModContainer m : Loader.instance().getModList()) if (m.getMod() == mod) return m;
        return null;
    }
}
