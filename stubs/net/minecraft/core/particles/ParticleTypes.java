// Stand-in for Minecraft's ParticleTypes, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core.particles;

public class ParticleTypes {
}
