// Stand-in for Forge/FML 1.7.10; not part of the mod.
// The client tweaker: queues Mixin's tweaker, constructs the coremods named by FMLCorePlugin
// manifests (or -Dfml.coreMods.load) and names the game's main class.
package cpw.mods.fml.common.launcher;

import cpw.mods.fml.relauncher.FMLLaunchHandler;
import cpw.mods.fml.relauncher.IFMLLoadingPlugin;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

public class FMLTweaker implements net.minecraft.launchwrapper.ITweaker {

    private List<String> args;
    private File gameDir;

    protected Side side() { return Side.CLIENT; }

    @Override
    public String getLaunchTarget() { return "net.minecraft.client.main.Main"; }

    @Override
    @SuppressWarnings("unchecked")
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
        this.args = args;
        this.gameDir = gameDir;
        FMLLaunchHandler.setSide(side());
        // Mixin's tweaker is queued whenever its class is found, which FML never does itself.
        if (getClass().getClassLoader().getResource("org/spongepowered/asm/launch/MixinTweaker.class") != null) {
            ((List<String>) Launch.blackboard.get("TweakClasses")).add("org.spongepowered.asm.launch.MixinTweaker");
        }
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader) {
        classLoader.addClassLoaderExclusion("cpw.mods.fml.relauncher.");
        Map<String, File> coreMods = new HashMap<String, File>();
        Set<String> names = new LinkedHashSet<String>();
        String fromProperty = System.getProperty("fml.coreMods.load", "");
        for (String n : fromProperty.split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
        // Only jars on the launch classpath are searched for FMLCorePlugin, whereas FML also
        // searches the mods folder.
        for (URL url : classLoader.getSources()) {
            File f = new File(url.getPath());
            if (!f.isFile() || !f.getName().endsWith(".jar")) continue;
            try (JarFile jar = new JarFile(f)) {
                if (jar.getManifest() == null) continue;
                String plugin = jar.getManifest().getMainAttributes().getValue("FMLCorePlugin");
                if (plugin != null && names.add(plugin.trim())) coreMods.put(plugin.trim(), f);
            } catch (Exception e) {
                System.err.println("[FML] cannot read " + f + ": " + e);
            }
        }
        for (String name : names) {
            try {
                IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) Class.forName(name, true, classLoader).newInstance();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("mcLocation", gameDir);
                data.put("coremodList", new ArrayList<Object>());
                data.put("runtimeDeobfuscationEnabled", Boolean.TRUE);
                data.put("coremodLocation", coreMods.get(name));
                plugin.injectData(data);
                // Only the transformer classes are used. The plugin's setup, mod-container and
                // access-transformer classes, which FML loads, are ignored.
                String[] transformers = plugin.getASMTransformerClass();
                if (transformers != null) for (String t : transformers) classLoader.registerTransformer(t);
                System.out.println("[FML] loaded coremod " + name);
            } catch (Throwable t) {
                System.err.println("[FML] coremod " + name + " failed to load: " + t);
            }
        }
    }

    @Override
    public String[] getLaunchArguments() { return args.toArray(new String[0]); }
}
