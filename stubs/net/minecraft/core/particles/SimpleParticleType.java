// Stand-in for Minecraft's SimpleParticleType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
