// Stand-in for Minecraft's CollisionContext, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
