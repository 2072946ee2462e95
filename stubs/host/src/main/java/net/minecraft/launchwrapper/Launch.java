// Stand-in for LaunchWrapper (net.minecraft.launchwrapper); not part of the mod.
// Starts a game as LaunchWrapper does: tweakers through the LaunchClassLoader, then the primary tweaker's target.
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Launch {

    public static File minecraftHome;
    public static File assetsDir;
    public static Map<String, Object> blackboard;
    public static LaunchClassLoader classLoader;

    public static void main(String[] args) {
        new Launch().launch(args);
    }

    private Launch() {
        List<URL> urls = new ArrayList<URL>();
        try {
            for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) {
                if (!p.isEmpty()) urls.add(new File(p).toURI().toURL());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        classLoader = new LaunchClassLoader(urls.toArray(new URL[0]));
        blackboard = new HashMap<String, Object>();
        Thread.currentThread().setContextClassLoader(classLoader);
    }

    @SuppressWarnings("unchecked")
    private void launch(String[] args) {
        List<String> rest = new ArrayList<String>();
        List<String> tweakClassNames = new ArrayList<String>();
        String profile = null;
        File gameDir = new File(".");
        for (int i = 0; i < args.length; i++) {
            if ("--tweakClass".equals(args[i]) && i + 1 < args.length) tweakClassNames.add(args[++i]);
            else if ("--version".equals(args[i]) && i + 1 < args.length) profile = args[++i];
            else if ("--gameDir".equals(args[i]) && i + 1 < args.length) { gameDir = new File(args[++i]); rest.add("--gameDir"); rest.add(gameDir.getPath()); }
            else if ("--assetsDir".equals(args[i]) && i + 1 < args.length) assetsDir = new File(args[++i]);
            else rest.add(args[i]);
        }
        minecraftHome = gameDir;
        final List<ITweaker> tweakers = new ArrayList<ITweaker>();
        final List<String> argumentList = new ArrayList<String>();
        blackboard.put("TweakClasses", tweakClassNames);
        blackboard.put("ArgumentList", argumentList);
        blackboard.put("Tweaks", tweakers);
        try {
            Set<String> visited = new HashSet<String>();
            List<ITweaker> all = new ArrayList<ITweaker>();
            // Without any --tweakClass, primary stays null and the launch ends with "Unable to
            // launch"; LaunchWrapper defaults the option to its VanillaTweaker.
            ITweaker primary = null;
            do {
                for (String name : new ArrayList<String>(tweakClassNames)) {
                    tweakClassNames.remove(name);
                    if (!visited.add(name)) continue;
                    classLoader.addClassLoaderExclusion(name.substring(0, name.lastIndexOf('.')));
                    ITweaker t = (ITweaker) Class.forName(name, true, classLoader).newInstance();
                    tweakers.add(t);
                    if (primary == null) primary = t;
                }
                for (ITweaker t : new ArrayList<ITweaker>(tweakers)) {
                    t.acceptOptions(rest, gameDir, assetsDir, profile);
                    t.injectIntoClassLoader(classLoader);
                    all.add(t);
                    tweakers.remove(t);
                }
            } while (!tweakClassNames.isEmpty());
            for (ITweaker t : all) argumentList.addAll(Arrays.asList(t.getLaunchArguments()));
            Class<?> target = Class.forName(primary.getLaunchTarget(), false, classLoader);
            Method main = target.getMethod("main", String[].class);
            main.invoke(null, (Object) argumentList.toArray(new String[0]));
        } catch (Throwable t) {
            Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
            System.err.println("Unable to launch");
            cause.printStackTrace();
            System.exit(1);
        }
    }
}
