// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.ModContainer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;

public class EntityRegistry {

    public static class EntityRegistration {
        private final ModContainer container;
        private final String entityName;

        EntityRegistration(ModContainer container, String entityName) {
            this.container = container; this.entityName = entityName;
        }

        public ModContainer getContainer() { return container; }
        public String getEntityName() { return entityName; }
    }

    private static final EntityRegistry INSTANCE = new EntityRegistry();
    private final Map<Class<? extends Entity>, EntityRegistration> byClass = new HashMap<Class<? extends Entity>, EntityRegistration>();

    public static EntityRegistry instance() { return INSTANCE; }

    public static void registerModEntity(Class<? extends Entity> entityClass, String entityName, int id, Object mod,
                                         int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        ModContainer mc = FMLCommonHandler.instance().findContainerFor(mod);
        // The id, tracking range, update frequency and velocity flag are dropped, while Forge
        // keeps them in the registration for entity tracking.
        INSTANCE.byClass.put(entityClass, new EntityRegistration(mc, entityName));
        EntityList.addMapping(entityClass, mc.getModId() + "." + entityName);
    }

    public EntityRegistration lookupModSpawn(Class<? extends Entity> clazz, boolean keepLooking) {
        for (Class<?> c = clazz; c != null && Entity.class.isAssignableFrom(c); c = keepLooking ? c.getSuperclass() : null) {
            EntityRegistration r = byClass.get(c);
            if (r != null) return r;
        }
        return null;
    }
}
