package ru.mirelio.battlepass.quest;

import net.minecraft.util.ResourceLocation;

/**
 * Определение задачи. Неизменяемо; прогресс игрока хранится отдельно.
 */
public final class Quest {

    public final String id;
    public final QuestCategory category;
    public final String title;
    public final String description;
    /** Строковый id objective-типа (ключ в {@link Objectives}), напр. {@code "break_block"}. */
    public final String objective;
    /**
     * Фильтр цели: полный id ("minecraft:coal_ore"), несколько через запятую
     * ("minecraft:coal_ore,modid:tin_ore") или пусто для любой цели. Значение без ':' сравнивается
     * с частью id после первого ':'. Сравнение без учёта регистра.
     */
    public final String target;
    public final int amount;
    public final int xp;
    /**
     * id предмета для иконки в GUI; если не задан — {@code "minecraft:paper"}.
     */
    public final String icon;
    /**
     * Задача только для владельцев Premium-трека.
     */
    public final boolean premium;

    public Quest(String id, QuestCategory category, String title, String description,
                 String objective, String target, int amount, int xp, String icon) {
        this(id, category, title, description, objective, target, amount, xp, icon, false);
    }

    public Quest(String id, QuestCategory category, String title, String description,
                 String objective, String target, int amount, int xp, String icon, boolean premium) {
        this.id = id;
        this.category = category;
        // A missing title falls back to the id. A missing description or target becomes empty, and
        // a missing objective becomes BREAK_BLOCK.
        this.title = title == null ? id : title;
        this.description = description == null ? "" : description;
        this.objective = objective == null ? Objectives.BREAK_BLOCK : objective;
        this.target = target == null ? "" : target;
        // amount is at least 1 and xp at least 0. For example, amount 0 becomes 1 and xp -5
        // becomes 0.
        this.amount = Math.max(1, amount);
        this.xp = Math.max(0, xp);
        this.icon = (icon == null || icon.isEmpty()) ? "minecraft:paper" : icon;
        this.premium = premium;
        // Constructing any Quest, including through Builder, registers its objective id as a side
        // effect.
        Objectives.register(this.objective); // нестандартные objective id попадают в реестр
    }

    /** Учитывает ли эта задача событие objective-типа с данной целью. */
    public boolean matches(String objectiveId, ResourceLocation targetId) {
        // Objective ids are compared case-sensitively; only the target is matched ignoring case.
        if (!objective.equals(objectiveId)) return false;
        if (target.isEmpty()) return true; // гейт по типу достаточен
        if (targetId == null) return false; // цель задана, но событие без цели
        String id = targetId.toString();
        // The path is everything after the first ':', so for "minecraft:coal_ore" it is
        // "coal_ore".
        String path = id.indexOf(':') >= 0 ? id.substring(id.indexOf(':') + 1) : id;
        // несколько целей через запятую; каждая — полный id или голый путь
        if (target.indexOf(',') < 0) return matchOne(target.trim(), id, path);
        // For example, target "minecraft:coal_ore, tin_ore" matches "minecraft:coal_ore" and any
        // "<namespace>:tin_ore". Tokens are trimmed, and empty ones, as in "a,,b", never match.
        for (String t : target.split(",")) {
            if (matchOne(t.trim(), id, path)) return true;
        }
        return false;
    }

    /** Один токен фильтра: полный id или голый путь (без ':'). Пустой ничего не матчит. */
    private static boolean matchOne(String wanted, String fullId, String path) {
        if (wanted.isEmpty()) return false;
        if (wanted.equalsIgnoreCase(fullId)) return true; // полный id, без учёта регистра
        // A token containing ':' must equal the full id, while a bare "coal_ore" also matches
        // "modid:coal_ore".
        return wanted.indexOf(':') < 0 && wanted.equalsIgnoreCase(path); // голый путь
    }

    /** Builder для удобного задания квестов из кода. */
    public static Builder builder(String id) {
        return new Builder(id);
    }

    public static final class Builder {
        private final String id;
        private QuestCategory category = QuestCategory.DAILY;
        private String title;
        private String description;
        private String objective = Objectives.BREAK_BLOCK;
        private String target = "";
        private String icon = "minecraft:paper";
        private int amount = 1;
        /**
         * Builder defaults are DAILY, BREAK_BLOCK, an empty target, amount 1 and 100 xp. An unset
         * title becomes the id in the constructor.
         */
        private int xp = 100;
        private boolean premium = false;

        private Builder(String id) { this.id = id; }

        public Builder daily() { this.category = QuestCategory.DAILY; return this; }
        public Builder weekly() { this.category = QuestCategory.WEEKLY; return this; }
        public Builder category(QuestCategory c) { this.category = c; return this; }
        public Builder title(String t) { this.title = t; return this; }
        public Builder description(String d) { this.description = d; return this; }
        public Builder objective(String o) { this.objective = o; return this; }
        public Builder target(String t) { this.target = t; return this; }
        public Builder amount(int a) { this.amount = a; return this; }
        public Builder xp(int x) { this.xp = x; return this; }
        /** Предмет иконки GUI ("minecraft:paper"). */
        public Builder icon(String i) { this.icon = i; return this; }
        /** Задача только для владельцев premium. */
        public Builder premium(boolean p) { this.premium = p; return this; }

        public Quest build() {
            return new Quest(id, category, title, description, objective, target, amount, xp, icon, premium);
        }
    }
}
