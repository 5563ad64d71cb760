// Stand-in for Minecraft's EntityRenderDispatcher, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
