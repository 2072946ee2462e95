// Stand-in for Forge/FML 1.7.10; not part of the mod.
// Finds every @Mod class on the launch class path, builds it through the LaunchClassLoader and
// sends it the lifecycle events through its @Mod.EventHandler methods.
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.relauncher.Side;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.launchwrapper.Launch;

public class Loader {

    private static final Loader INSTANCE = new Loader();
    private static final byte[] MOD_DESC = "Lcpw/mods/fml/common/Mod;".getBytes(StandardCharsets.US_ASCII);

    private final List<ModContainer> mods = new ArrayList<ModContainer>();
    private File configDir = new File("config");
    ModContainer active;

    public static Loader instance() { return INSTANCE; }

    public File getConfigDir() { return configDir; }

    public static boolean isModLoaded(String modid) {
        for (ModContainer m : INSTANCE.mods) if (m.getModId().equals(modid)) return true;
        return false;
    }

    public List<ModContainer> getModList() { return mods; }

    public ModContainer activeModContainer() { return active; }

    /** Discovers and constructs the mods, then sends pre-init and init. */
    public void loadMods(Side side, File gameDir) {
        configDir = new File(gameDir, "config");
        configDir.mkdirs();
        List<String> names = new ArrayList<String>();
        // A class counts as a candidate when its bytes contain the @Mod type descriptor anywhere,
        // not through FML's annotation scan; the annotation check below then drops candidates that
        // are not annotated.
        for (URL url : Launch.classLoader.getSources()) scan(new File(url.getPath()), names);
        for (String name : names) {
            try {
                final Class<?> c = Class.forName(name, true, Launch.classLoader);
                final Mod ann = c.getAnnotation(Mod.class);
                if (ann == null) continue;
                // The mod object is built with its no-argument constructor only, and no
                // @Mod.Instance or @SidedProxy fields are filled in, as real FML does.
                final Object mod = c.newInstance();
                mods.add(new ModContainer() {
                    public String getModId() { return ann.modid(); }
                    public String getName() { return ann.name().isEmpty() ? ann.modid() : ann.name(); }
                    public Object getMod() { return mod; }
                });
                System.out.println("[FML] constructed mod " + ann.modid() + " (" + name + ")");
            } catch (Throwable t) {
                throw new RuntimeException("cannot construct mod " + name, t);
            }
        }
        // Only pre-init and init are sent, in classpath scan order; real FML also sends
        // construction, post-init and load-complete events and orders mods by their declared
        // dependencies.
        post(new FMLPreInitializationEvent(side));
        post(new FMLInitializationEvent());
    }

    /** Sends a lifecycle event to every mod's matching @Mod.EventHandler method. */
    public void post(Object event) {
        for (ModContainer m : mods) {
            active = m;
            for (Method method : m.getMod().getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(m.getMod(), event);
                    } catch (Exception e) {
                        throw new RuntimeException("mod " + m.getModId() + " failed on " + event.getClass().getSimpleName(),
                                e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        active = null;
    }

    private static void scan(File f, List<String> out) {
        try {
            if (f.isDirectory()) {
                Path root = f.toPath();
                try (Stream<Path> s = Files.walk(root)) {
                    for (Object o : s.toArray()) {
                        Path p = (Path) o;
                        if (p.toString().endsWith(".class") && contains(Files.readAllBytes(p))) {
                            out.add(className(root.relativize(p).toString().replace(File.separatorChar, '/')));
                        }
                    }
                }
            } else if (f.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(f)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (!entry.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            if (contains(readAll(in))) out.add(className(entry.getName()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[FML] cannot scan " + f + ": " + e);
        }
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static boolean contains(byte[] data) {
        outer:
        for (int i = 0; i + MOD_DESC.length <= data.length; i++) {
            for (int j = 0; j < MOD_DESC.length; j++) if (data[i + j] != MOD_DESC[j]) continue outer;
            return true;
        }
        return false;
    }
}
