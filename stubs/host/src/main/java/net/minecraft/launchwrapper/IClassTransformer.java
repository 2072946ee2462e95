// Stand-in for LaunchWrapper (net.minecraft.launchwrapper); not part of the mod.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
