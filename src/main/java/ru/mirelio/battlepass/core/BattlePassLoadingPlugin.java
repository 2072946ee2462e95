package ru.mirelio.battlepass.core;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;

/**
 * FML coremod: registers {@code mixins.battlepass.json} with Mixin when the Mixin library is present
 * and records in {@link #mixinsEnabled} that the mixins are applied.
 */
public class BattlePassLoadingPlugin implements IFMLLoadingPlugin {

    /** True once the mod's mixin config is registered with Mixin. */
    public static boolean mixinsEnabled = false;

    public BattlePassLoadingPlugin() {
        if (BattlePassLoadingPlugin.class.getClassLoader().getResource("org/spongepowered/asm/launch/MixinBootstrap.class") == null) {
            return;
        }
        MixinBootstrap.init();
        Mixins.addConfiguration("mixins.battlepass.json");
        mixinsEnabled = true;
    }

    @Override
    public String[] getASMTransformerClass() { return new String[0]; }

    @Override
    public String getModContainerClass() { return null; }

    @Override
    public String getSetupClass() { return null; }

    @Override
    public void injectData(Map<String, Object> data) { }

    @Override
    public String getAccessTransformerClass() { return null; }
}
