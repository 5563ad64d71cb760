/*
 * Sprite particle that keeps its spawn velocity, loses speed and shrinks each tick, and fades out
 * over 10 to 14 ticks.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Flame of a jet: flies along its velocity, slowing and shrinking as it burns out. */
public class FlameJetParticle extends FxSpriteParticle {
    FlameJetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd, sprites, 10 + level.random.nextInt(5), 0.35F);
        // Speed falls to about two thirds after ten ticks.
        this.friction = 0.96F;
        // Shrinks to about 0.43 of its size after ten ticks, so 0.35 becomes about 0.15.
        this.growth = 0.92F;
    }

    /**
     * The provider keeps the sprite set and forwards the spawn arguments unchanged.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new FlameJetParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
