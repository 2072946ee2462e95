// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.common.event;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

public class FMLPreInitializationEvent {
    private final Side side;
    private final File configDir;

    public FMLPreInitializationEvent(Side side, File configDir) { this.side = side; this.configDir = configDir; }

    public Side getSide() { return side; }
    public File getModConfigurationDirectory() { return configDir; }
}
