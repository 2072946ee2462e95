// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
package net.minecraft.client.renderer.texture;

public class TextureManager { }
