// Stand-in for Minecraft's ParticleType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    /** True when this particle is spawned even past the client's particle limit. */
    public boolean getOverrideLimiter() { return overrideLimiter; }
}
