// Stand-in for LaunchWrapper (net.minecraft.launchwrapper); not part of the mod.
package net.minecraft.launchwrapper;

public interface IClassNameTransformer {
    String unmapClassName(String name);
    String remapClassName(String name);
}
