// Stand-in for Minecraft 1.7.10; not part of the mod.
package net.minecraft.command;

import java.util.List;

public interface ICommandManager {
    int func_71556_a(ICommandSender sender, String line);
    List<String> func_71558_b(ICommandSender sender, String line);
}
