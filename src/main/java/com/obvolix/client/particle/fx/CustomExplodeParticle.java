/*
 * Short sprite burst that keeps its spawn velocity, swells slightly each tick and fades out over 8
 * to 12 ticks.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Explosion burst at a skull impact: stays where it is, swells a little and plays through in about half a second. */
public class CustomExplodeParticle extends FxSpriteParticle {
    CustomExplodeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // Lifetime is 8 plus 0 to 4 ticks; starting size is 1.0 to 1.5.
        super(level, x, y, z, xd, yd, zd, sprites, 8 + level.random.nextInt(5), 1.0F + level.random.nextFloat() * 0.5F);
        // Over a 12-tick life the size grows by 1.03^12, about 1.43, so a 1.5 start ends near 2.1.
        this.growth = 1.03F;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new CustomExplodeParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
