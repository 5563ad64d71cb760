/*
 * Sprite particle that lives 30 to 39 ticks at size 0.4 and gets an extra upward push at spawn;
 * fading and full-bright glow come from FxSpriteParticle.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Cursed Algiz rune: hovers, drifting slowly upward, and fades. */
public class CursedAlgizParticle extends FxSpriteParticle {
    CursedAlgizParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd, sprites, 30 + level.random.nextInt(10), 0.4F);
        // Added after the base constructor stores the spawn velocity, so the lift stacks on
        // whatever yd the spawner sent.
        this.yd += 0.02;
        // Velocity is scaled by this each tick: 0.96 leaves about two thirds of it after ten
        // ticks.
        this.friction = 0.96F;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new CursedAlgizParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
