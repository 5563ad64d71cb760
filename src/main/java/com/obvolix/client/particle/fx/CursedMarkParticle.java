/*
 * Sprite particle with a fixed 40-tick life and constant size 0.5, keeping the spawn velocity and
 * the base friction, fading linearly through FxSpriteParticle.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Cursed mark rune: hangs in place over its target and fades. */
public class CursedMarkParticle extends FxSpriteParticle {
    CursedMarkParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // No growth, friction or lift is set, so only the given velocity moves it and the size
        // never changes.
        super(level, x, y, z, xd, yd, zd, sprites, 40, 0.5F);
    }

    /**
     * Each provider holds the sprite set and passes the spawn position and velocity straight
     * through.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new CursedMarkParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
