/*
 * Large sprite particle with a fixed 20-tick life that keeps its spawn velocity, swells strongly
 * and fades linearly through FxSpriteParticle.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Roar shock: a large burst that stays in place and swells as it fades. */
public class RoarParticle extends FxSpriteParticle {
    RoarParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // Lifetime 20 ticks, starting size 0.8.
        super(level, x, y, z, xd, yd, zd, sprites, 20, 0.8F);
        // 1.1^20 is about 6.7, so the size reaches roughly 5.4 by the end.
        this.growth = 1.1F;
    }

    /**
     * The provider keeps the sprite set and forwards the spawn arguments.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new RoarParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
