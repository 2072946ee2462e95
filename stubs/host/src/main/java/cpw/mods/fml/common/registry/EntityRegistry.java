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
        private final Class<? extends Entity> entityClass;
        private final String entityName;
        private final int modId;

        EntityRegistration(ModContainer container, Class<? extends Entity> entityClass, String entityName, int modId) {
            this.container = container; this.entityClass = entityClass; this.entityName = entityName; this.modId = modId;
        }

        public ModContainer getContainer() { return container; }
        public Class<? extends Entity> getEntityClass() { return entityClass; }
        public String getEntityName() { return entityName; }
        public int getModEntityId() { return modId; }
    }

    private static final EntityRegistry INSTANCE = new EntityRegistry();
    private final Map<Class<? extends Entity>, EntityRegistration> byClass = new HashMap<Class<? extends Entity>, EntityRegistration>();

    public static EntityRegistry instance() { return INSTANCE; }

    public static void registerModEntity(Class<? extends Entity> entityClass, String entityName, int id, Object mod,
                                         int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        ModContainer mc = FMLCommonHandler.instance().findContainerFor(mod);
        INSTANCE.byClass.put(entityClass, new EntityRegistration(mc, entityClass, entityName, id));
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
