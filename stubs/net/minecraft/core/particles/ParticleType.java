// Stand-in for Minecraft's ParticleType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
