/*
 * Supplies the shock-wave ring. The provider turns each spawn request into one ring particle,
 * whose settings are the fixed constants passed to the ring base class.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;

/** Ground shock wave: a pale ring racing out to 8 blocks in 14 ticks. */
public class ShockWaveParticle extends FxRingParticle {
    ShockWaveParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z, 14, 8F, 1.2F, 1F, 0.93F, 0.8F);
    }

    public record Provider() implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            // Only the level and position reach the particle; the type and the xd, yd, zd velocity
            // arguments are dropped.
            return new ShockWaveParticle(level, x, y, z);
        }
    }
}
