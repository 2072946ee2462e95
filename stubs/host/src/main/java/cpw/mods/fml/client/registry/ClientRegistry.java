// Stand-in for Forge/FML 1.7.10 (client); not part of the mod.
package cpw.mods.fml.client.registry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    private static final List<KeyBinding> KEYS = new CopyOnWriteArrayList<KeyBinding>();

    /**
     * Unlike FML, which appends every registered binding, this list keeps a repeated binding only
     * once.
     */
    public static void registerKeyBinding(KeyBinding key) { if (!KEYS.contains(key)) KEYS.add(key); }

    /** The registered bindings, which the client loop feeds with key presses. */
    public static List<KeyBinding> keyBindings() { return Collections.unmodifiableList(KEYS); }
}
