/*
 * Holds one immutable snapshot of a quest row for client rendering and sends it over the network.
 * The server sends it with write, and the client rebuilds it with read from the same fields in the
 * same order. The category travels as its enum ordinal, so both sides need the same QuestCategory
 * constant order. The shorter constructors and the external factory fill the flags and fixed
 * fields with defaults.
 */
package ru.mirelio.battlepass.quest;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

/** Lightweight quest snapshot sent to a client for rendering. */
public final class QuestView {
    public final String id;
    public final QuestCategory category;
    public final String title;
    public final String description;
    public final String objective; // quest objective id
    public final String icon;      // registry id of the quest's icon block/item
    public final int amount;
    public final int xp;
    public final int progress;
    public final boolean claimed;
    /** An external quest rather than a standard one. */
    public final boolean external;
    /** This row is a premium quest. */
    public final boolean premium;
    /** This row is shown locked. */
    public final boolean locked;

    /**
     * Standard, non-premium, unlocked row: external, premium and locked are all false.
     */
    public QuestView(String id, QuestCategory category, String title, String description,
                     String objective, String icon, int amount, int xp, int progress, boolean claimed) {
        this(id, category, title, description, objective, icon, amount, xp, progress, claimed, false, false, false);
    }

    /**
     * Sets only the external flag; premium and locked default to false.
     */
    public QuestView(String id, QuestCategory category, String title, String description,
                     String objective, String icon, int amount, int xp, int progress, boolean claimed,
                     boolean external) {
        this(id, category, title, description, objective, icon, amount, xp, progress, claimed, external, false, false);
    }

    public QuestView(String id, QuestCategory category, String title, String description,
                     String objective, String icon, int amount, int xp, int progress, boolean claimed,
                     boolean external, boolean premium, boolean locked) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.description = description;
        this.objective = objective;
        this.icon = icon;
        this.amount = amount;
        this.xp = xp;
        this.progress = progress;
        this.claimed = claimed;
        this.external = external;
        this.premium = premium;
        this.locked = locked;
    }

    /** Builds a view for an external quest. */
    public static QuestView external(String id, QuestCategory category, String title,
                                     String description, int xp, int amount, int progress,
                                     boolean premium, boolean locked) {
        // External rows get an empty description in place of null, the fixed objective "external",
        // the icon "minecraft:book" and claimed false.
        return new QuestView(id, category, title, description == null ? "" : description,
                "external", "minecraft:book", amount, xp, progress, false, true, premium, locked);
    }

    /**
     * Compares current progress with the target, so progress 5 against amount 5 counts as done; an
     * amount of 0 is met by any progress of 0 or more.
     */
    public boolean done() { return progress >= amount; }

    public void write(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, id);
        // Sent as the ordinal, which read uses as an index into values().
        buf.writeInt(category.ordinal());
        ByteBufUtils.writeUTF8String(buf, title);
        ByteBufUtils.writeUTF8String(buf, description);
        ByteBufUtils.writeUTF8String(buf, objective);
        ByteBufUtils.writeUTF8String(buf, icon);
        buf.writeInt(amount);
        buf.writeInt(xp);
        buf.writeInt(progress);
        buf.writeBoolean(claimed);
        buf.writeBoolean(external);
        buf.writeBoolean(premium);
        buf.writeBoolean(locked);
    }

    /**
     * Java evaluates constructor arguments left to right, so these reads happen in write's order;
     * an ordinal outside the enum range throws ArrayIndexOutOfBoundsException.
     */
    public static QuestView read(ByteBuf buf) {
        return new QuestView(
                ByteBufUtils.readUTF8String(buf),
                QuestCategory.values()[buf.readInt()],
                ByteBufUtils.readUTF8String(buf),
                ByteBufUtils.readUTF8String(buf),
                ByteBufUtils.readUTF8String(buf),
                ByteBufUtils.readUTF8String(buf),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean());
    }
}
