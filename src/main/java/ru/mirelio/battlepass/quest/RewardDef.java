package ru.mirelio.battlepass.quest;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * One tier's reward. The command template is not written to the wire; the
 * client copy is used to draw the card (icon item, name, rarity, item-or-command tag).
 */
public final class RewardDef {

    public static final String TYPE_ITEM = "item";
    public static final String TYPE_COMMAND = "command";
    public static final String PLAYER_PLACEHOLDER = "{player}";

    public final String type;    // "item" | "command"
    public final String item;    // granted registry id ("" if none)
    public final int count;
    public final int meta;
    public final String command; // command template ("" if none)
    public final String icon;    // registry id to draw on the card
    public final String name;    // custom card title ("" if none)
    public final String rarity;  // lower-cased, "common" if unset

    public RewardDef(String type, String item, int count, int meta, String command,
                     String icon, String name, String rarity) {
        // Anything other than "command", in any letter case, becomes an item reward, including
        // null.
        this.type = TYPE_COMMAND.equalsIgnoreCase(type) ? TYPE_COMMAND : TYPE_ITEM;
        this.item = item == null ? "" : item;
        // A count of 0 or below becomes 1, and a negative meta becomes 0.
        this.count = Math.max(1, count);
        this.meta = Math.max(0, meta);
        this.command = command == null ? "" : command;
        // The icon falls back first to the granted item, then to paper. For example, a command
        // reward with no icon and no item draws paper.
        String ic = (icon == null || icon.isEmpty()) ? this.item : icon;
        this.icon = ic.isEmpty() ? "minecraft:paper" : ic;
        this.name = name == null ? "" : name;
        this.rarity = (rarity == null || rarity.isEmpty()) ? "common" : rarity.toLowerCase();
    }

    public boolean isCommand() { return TYPE_COMMAND.equals(type); }

    /** The command with {player} substituted. */
    public String resolvedCommand(String playerName) {
        // Every occurrence of the placeholder is replaced, and the name is inserted as given.
        return command.replace(PLAYER_PLACEHOLDER, playerName);
    }

    /** The granted item stack, or null for command rewards / unknown ids. */
    public ItemStack grantStack() {
        if (isCommand()) return null;
        return stackOf(item, count, meta);
    }

    /** The icon stack drawn on the card (always resolvable, falls back to a default item). */
    public ItemStack iconStack() {
        // Command rewards draw a single icon with meta 0, whatever count and meta hold.
        ItemStack s = stackOf(icon, isCommand() ? 1 : count, isCommand() ? 0 : meta);
        // Falls back to a fixed item so iconStack() never returns null.
        return s != null ? s : new ItemStack(Items.field_151121_aF);
    }

    /** Resolves an id to an ItemStack: registered Item first, then Block. */
    public static ItemStack stackOf(String id, int count, int meta) {
        if (id == null || id.isEmpty()) return null;
        Item it = (Item) Item.field_150901_e.func_82594_a(id);
        if (it != null) return new ItemStack(it, count, meta);
        Block bl = (Block) Block.field_149771_c.func_82594_a(id);
        // A block is accepted only if it has an item form.
        if (bl != null && Item.func_150898_a(bl) != null) return new ItemStack(bl, count, meta); // unknown ids give air
        return null;
    }

    /**
     * The command is not sent, so the client copy reads it as "" while isCommand() still holds.
     * The order must match read().
     */
    public void write(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, type);
        ByteBufUtils.writeUTF8String(buf, item);
        buf.writeInt(count);
        buf.writeInt(meta);
        ByteBufUtils.writeUTF8String(buf, icon);
        ByteBufUtils.writeUTF8String(buf, name);
        ByteBufUtils.writeUTF8String(buf, rarity);
    }

    public static RewardDef read(ByteBuf buf) {
        String type = ByteBufUtils.readUTF8String(buf);
        String item = ByteBufUtils.readUTF8String(buf);
        int count = buf.readInt();
        int meta = buf.readInt();
        String icon = ByteBufUtils.readUTF8String(buf);
        String name = ByteBufUtils.readUTF8String(buf);
        String rarity = ByteBufUtils.readUTF8String(buf);
        // The values go through the constructor again, and since they are already normalized they
        // come out unchanged.
        return new RewardDef(type, item, count, meta, "", icon, name, rarity);
    }
}
