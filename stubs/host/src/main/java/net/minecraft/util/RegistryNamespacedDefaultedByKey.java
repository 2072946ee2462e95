// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.util;

/** A registry that answers a name it does not hold with the object under its default name (air for blocks). */
public class RegistryNamespacedDefaultedByKey extends RegistryNamespaced {
    /**
     * Unknown ids give null here, but Minecraft returns the default object.
     */
    private final String defaultName;

    public RegistryNamespacedDefaultedByKey(String defaultName) { this.defaultName = defaultName; }

    @Override
    public Object func_82594_a(String name) {
        Object value = super.func_82594_a(name);
        return value != null ? value : super.func_82594_a(defaultName);
    }
}
