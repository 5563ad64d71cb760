/*
 * Sprite particle that rises, slows, spreads and fades over 20 to 29 ticks, taking world light
 * instead of glowing.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Ground dust thrown up by a skull impact: billows upward, spreads and settles out, lit by the world. */
public class DustBlastParticle extends FxSpriteParticle {
    DustBlastParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd, sprites, 20 + level.random.nextInt(10), 0.6F);
        // Extra lift added on top of the spawner's velocity.
        this.yd += 0.03;
        // Strong drag: 0.92 per tick leaves under half the speed after ten ticks.
        this.friction = 0.92F;
        // After 20 ticks the size is about 2.19 times its start, 0.6 becoming about 1.3.
        this.growth = 1.04F;
        // Makes getLightColor fall back to the level's light at the particle.
        this.glow = false;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new DustBlastParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
