// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.entity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.world.World;

public class EntityList {
    private static final Map<String, Class<? extends Entity>> byName = new HashMap<String, Class<? extends Entity>>();
    private static final Map<Class<? extends Entity>, String> names = new HashMap<Class<? extends Entity>, String>();
    private static final List<String> MOBS = Arrays.asList("Creeper", "Skeleton", "Spider", "Giant", "Zombie", "Slime", "Ghast",
            "PigZombie", "Enderman", "CaveSpider", "Silverfish", "Blaze", "LavaSlime", "EnderDragon", "WitherBoss", "Bat", "Witch",
            "Squid", "Wolf", "SnowMan", "Ozelot", "VillagerGolem", "Villager");
    private static final List<String> ANIMALS = Arrays.asList("Pig", "Sheep", "Cow", "Chicken", "MushroomCow", "EntityHorse");

    public static void addMapping(Class<? extends Entity> type, String name) {
        byName.put(name, type);
        names.put(type, name);
    }

    public static String func_75621_b(Entity entity) {
        String name = names.get(entity.getClass());
        if (name != null) return name;
        if (entity instanceof EntityMob) return ((EntityMob) entity).type;
        if (entity instanceof EntityAnimal) return ((EntityAnimal) entity).type;
        return null;
    }

    /** A new entity of the EntityList name, or null when there is no such entity. */
    public static Entity func_75620_a(String name, World world) {
        Class<? extends Entity> type = byName.get(name);
        try {
            if (type != null) return type.getConstructor(World.class).newInstance(world);
        } catch (Exception e) {
            // Minecraft prints a failed construction and returns null; this stub throws instead.
            throw new RuntimeException("cannot create " + name, e);
        }
        // Unregistered vanilla names get one shared generic class here, where Minecraft has a
        // class for each mob.
        if (ANIMALS.contains(name)) return new EntityAnimal(world, name);
        if (MOBS.contains(name)) return new EntityMob(world, name);
        return null;
    }
}
