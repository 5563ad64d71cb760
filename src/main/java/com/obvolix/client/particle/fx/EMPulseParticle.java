/*
 * Ring particle with fixed shape and colour; its provider ignores spawn velocity and hands
 * FxRingParticle only the position.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;

/** Electromagnetic pulse: a thin cyan ring out to 5 blocks in 10 ticks. */
public class EMPulseParticle extends FxRingParticle {
    EMPulseParticle(ClientLevel level, double x, double y, double z) {
        // Arguments are lifetime 10 ticks, max radius 5, band width 0.5 and colour 0.45, 0.8, 1.
        super(level, x, y, z, 10, 5F, 0.5F, 0.45F, 0.8F, 1F);
    }

    /**
     * Holds no sprite set, since the ring draws untextured geometry.
     */
    public record Provider() implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new EMPulseParticle(level, x, y, z);
        }
    }
}
