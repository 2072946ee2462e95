// Stand-in for Minecraft 1.7.10; not part of the mod.
// Runs a command line for a sender: looks the command up, checks the sender's permission, reports errors
// as Minecraft does. Holds the vanilla give and op commands besides the ones mods register.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class ServerCommandManager implements ICommandManager {
    private final Map<String, ICommand> commands = new TreeMap<String, ICommand>();

    /**
     * Only give and op are registered here; Minecraft's manager registers its whole vanilla
     * command set.
     */
    public ServerCommandManager() {
        func_71560_a(new CommandBase() {
            public String func_71517_b() { return "give"; }
            public int func_82362_a() { return 2; }
            public String func_71518_a(ICommandSender s) { return "/give <player> <item> [amount] [data]"; }
            public void func_71515_b(ICommandSender sender, String[] args) {
                if (args.length < 2) throw new CommandException("Usage: " + func_71518_a(sender));
                EntityPlayerMP player = func_82359_c(sender, args[0]);
                Item item = (Item) Item.field_150901_e.func_82594_a(args[1]);
                if (item == null) throw new CommandException("There is no such item with name " + args[1]);
                // Amount and data are parsed without bounds, while vanilla give limits the amount
                // to 1 through 64.
                ItemStack stack = new ItemStack(item, args.length > 2 ? number(args[2]) : 1, args.length > 3 ? number(args[3]) : 0);
                String what = stack.toString();
                if (!player.field_71071_by.func_70441_a(stack)) player.func_71019_a(stack, false);
                sender.func_145747_a(new ChatComponentText("Given " + what + " to " + player.func_70005_c_()));
            }
        });
        func_71560_a(new CommandBase() {
            public String func_71517_b() { return "op"; }
            public int func_82362_a() { return 3; }
            public String func_71518_a(ICommandSender s) { return "/op <player>"; }
            public void func_71515_b(ICommandSender sender, String[] args) {
                if (args.length != 1) throw new CommandException("Usage: " + func_71518_a(sender));
                MinecraftServer.func_71276_C().func_71203_ab().addOp(args[0]);
                sender.func_145747_a(new ChatComponentText("Opped " + args[0]));
            }
        });
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new CommandException("'" + s + "' is not a valid number");
        }
    }

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    public int func_71556_a(ICommandSender sender, String line) {
        line = line.trim();
        if (line.startsWith("/")) line = line.substring(1);
        String[] parts = line.split(" ");
        ICommand cmd = commands.get(parts[0]);
        if (cmd == null) {
            // Messages here are literal English text; Minecraft sends translation keys that the
            // client renders.
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Unknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!cmd.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "You do not have permission to use this command."));
            return 0;
        }
        try {
            cmd.func_71515_b(sender, Arrays.copyOfRange(parts, 1, parts.length));
            return 1;
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + e.getMessage()));
        } catch (Throwable t) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "An unknown error occurred while attempting to perform this command"));
            t.printStackTrace();
        }
        return 0;
    }

    /** Tab completion: command names for the first word, then what the command offers. */
    public List<String> func_71558_b(ICommandSender sender, String line) {
        if (line.startsWith("/")) line = line.substring(1);
        String[] parts = line.split(" ", -1);
        List<String> out = new ArrayList<String>();
        if (parts.length == 1) {
            for (ICommand c : commands.values()) if (c.func_71517_b().startsWith(parts[0]) && c.func_71519_b(sender)) out.add(c.func_71517_b());
            return out;
        }
        ICommand cmd = commands.get(parts[0]);
        if (cmd != null && cmd.func_71519_b(sender)) {
            List<String> l = cmd.func_71516_a(sender, Arrays.copyOfRange(parts, 1, parts.length));
            if (l != null) out.addAll(l);
        }
        return out;
    }
}
