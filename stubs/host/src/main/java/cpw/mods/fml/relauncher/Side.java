// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.relauncher;

/**
 * No isClient or isServer helpers here, unlike FML's Side.
 */
public enum Side {
    CLIENT, SERVER
}
