package ru.mirelio.battlepass.quest;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Реестр objective-типов — строковых id (см. {@link Quest#objective}), известных движку.
 * Встроенные типы регистрируются сразу, остальные добавляются через {@link #register(String)}.
 */
public final class Objectives {
    private Objectives() {}

    public static final String BREAK_BLOCK = "break_block";
    public static final String PLACE_BLOCK = "place_block";
    public static final String KILL_ENTITY = "kill_entity";
    public static final String CRAFT_ITEM = "craft_item";
    public static final String PICKUP_ITEM = "pickup_item";
    public static final String CONSUME_ITEM = "consume_item";
    public static final String FISH = "fish";
    public static final String BREED = "breed";
    public static final String TRAVEL = "travel";

    /**
     * The set keeps insertion order, so all() lists the built-in ids first and then custom ids in
     * registration order.
     */
    private static final Set<String> REGISTERED = new LinkedHashSet<>();

    static {
        for (String s : new String[] {
                BREAK_BLOCK, PLACE_BLOCK, KILL_ENTITY, CRAFT_ITEM, PICKUP_ITEM,
                CONSUME_ITEM, FISH, BREED, TRAVEL,
        }) REGISTERED.add(s);
    }

    /** Зарегистрировать objective id (повторы игнорируются, null и пустые строки тоже). */
    public static void register(String id) {
        // Ids are case-sensitive, so "Fish" is stored separately from FISH.
        if (id != null && !id.isEmpty()) REGISTERED.add(id);
    }

    /** Зарегистрирован ли уже id. */
    public static boolean isRegistered(String id) {
        // Null is never stored, so isRegistered(null) is false.
        return REGISTERED.contains(id);
    }

    /** Неизменяемое представление известных objective-типов. */
    public static Set<String> all() {
        // This is a live read-only view: later register calls show up in a set that was already
        // returned.
        return Collections.unmodifiableSet(REGISTERED);
    }
}
