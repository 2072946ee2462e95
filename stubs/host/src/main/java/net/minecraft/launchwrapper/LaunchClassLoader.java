// Stand-in for LaunchWrapper (net.minecraft.launchwrapper); not part of the mod.
// Loads game and mod classes from its own URLs through the registered transformers (Mixin's);
// excluded packages and everything it does not hold (the JDK) are left to the parent loader.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchClassLoader extends URLClassLoader {

    private final List<URL> sources;
    private final ClassLoader parent = getClass().getClassLoader();
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
    private final Map<String, Class<?>> cachedClasses = new ConcurrentHashMap<String, Class<?>>();
    private final Set<String> invalidClasses = new HashSet<String>();
    private final Set<String> classLoaderExceptions = new HashSet<String>();
    private final Set<String> transformerExceptions = new HashSet<String>();
    private IClassNameTransformer renameTransformer;

    public LaunchClassLoader(URL[] sources) {
        super(sources, LaunchClassLoader.class.getClassLoader());
        this.sources = new ArrayList<URL>(Arrays.asList(sources));
        // LaunchWrapper sends fewer prefixes to the parent (java., sun., org.lwjgl.,
        // org.apache.logging. and its own package) and makes javax., ASM and Guava transformer
        // exclusions; this stub sets no transformer exclusions.
        for (String p : new String[] {"java.", "javax.", "sun.", "org.lwjgl.", "org.apache.logging.",
                "net.minecraft.launchwrapper.", "io.netty.", "com.google.", "org.objectweb.asm.", "org.junit.", "junit."}) {
            addClassLoaderExclusion(p);
        }
    }

    public void registerTransformer(String transformerClassName) {
        try {
            IClassTransformer t = (IClassTransformer) loadClass(transformerClassName).newInstance();
            transformers.add(t);
            if (t instanceof IClassNameTransformer && renameTransformer == null) renameTransformer = (IClassNameTransformer) t;
        } catch (Exception e) {
            throw new RuntimeException("cannot register transformer " + transformerClassName, e);
        }
    }

    public List<IClassTransformer> getTransformers() { return transformers; }
    public List<URL> getSources() { return sources; }
    public void addClassLoaderExclusion(String toExclude) { classLoaderExceptions.add(toExclude); }
    public void addTransformerExclusion(String toExclude) { transformerExceptions.add(toExclude); }

    @Override
    public void addURL(URL url) {
        super.addURL(url);
        sources.add(url);
    }

    private static boolean startsWithAny(String name, Set<String> prefixes) {
        for (String p : prefixes) if (name.startsWith(p)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (startsWithAny(name, classLoaderExceptions) || findResource(name.replace('.', '/') + ".class") == null) {
                    c = parent.loadClass(name);
                } else {
                    c = findClass(name);
                }
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        if (invalidClasses.contains(name)) throw new ClassNotFoundException(name);
        if (startsWithAny(name, classLoaderExceptions)) return parent.loadClass(name);
        Class<?> cached = cachedClasses.get(name);
        if (cached != null) return cached;
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try {
                String untransformed = renameTransformer == null ? name : renameTransformer.unmapClassName(name);
                String path = untransformed.replace('.', '/') + ".class";
                URL res = findResource(path);
                byte[] bytes = getClassBytes(untransformed);
                if (bytes == null) throw new ClassNotFoundException(name);
                if (!startsWithAny(name, transformerExceptions)) {
                    for (IClassTransformer t : transformers) bytes = t.transform(untransformed, name, bytes);
                }
                // LaunchWrapper takes the code signers and the package's manifest from the jar;
                // this stub leaves the class unsigned and defines the package with no manifest
                // data.
                CodeSource cs = null;
                if (res != null) {
                    String u = res.toString();
                    int bang = u.indexOf("!/");
                    String base = bang >= 0 ? u.substring(4, bang) : u.substring(0, u.length() - path.length());
                    cs = new CodeSource(new URL(base), (CodeSigner[]) null);
                }
                int dot = name.lastIndexOf('.');
                if (dot > 0) {
                    String pkg = name.substring(0, dot);
                    if (getPackage(pkg) == null) {
                        try { definePackage(pkg, null, null, null, null, null, null, null); } catch (IllegalArgumentException ignored) { }
                    }
                }
                Class<?> c = defineClass(name, bytes, 0, bytes.length, cs);
                cachedClasses.put(name, c);
                return c;
            } catch (ClassNotFoundException e) {
                invalidClasses.add(name);
                throw e;
            } catch (Throwable t) {
                invalidClasses.add(name);
                throw new ClassNotFoundException(name, t);
            }
        }
    }

    /** The raw bytes of a class from this loader's own URLs, or null. */
    public byte[] getClassBytes(String name) throws IOException {
        URL res = findResource(name.replace('.', '/') + ".class");
        if (res == null) return null;
        URLConnection con = res.openConnection();
        con.setUseCaches(false);
        InputStream in = con.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
