// Stand-in for Minecraft's Painting, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.decoration;

public class Painting extends HangingEntity {
}
