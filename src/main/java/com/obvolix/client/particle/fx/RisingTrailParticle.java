/*
 * Small sprite particle that floats upward under negative gravity and fades over 20 to 29 ticks.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Small mote of a rising trail: floats upward, speeding up slightly, and fades. */
public class RisingTrailParticle extends FxSpriteParticle {
    RisingTrailParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // Lifetime 20 to 29 ticks at size 0.12, no growth.
        super(level, x, y, z, xd, yd, zd, sprites, 20 + level.random.nextInt(10), 0.12F);
        // Negative gravity adds upward speed each tick, so the mote rises faster as long as this
        // outweighs the base friction.
        this.gravity = -0.03F;
    }

    /**
     * The provider keeps the sprite set and forwards the spawn arguments.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new RisingTrailParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
