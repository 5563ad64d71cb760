// Stand-in for Minecraft's RenderType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer;

public class RenderType {
}
