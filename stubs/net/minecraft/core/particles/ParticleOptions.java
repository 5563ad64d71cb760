// Stand-in for Minecraft's ParticleOptions, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
