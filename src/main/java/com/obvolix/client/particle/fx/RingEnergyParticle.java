/*
 * Sprite particle with a fixed 15-tick life that keeps its spawn velocity, grows fast and fades
 * linearly through FxSpriteParticle.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Energy ring: stays in place and widens quickly as it fades. */
public class RingEnergyParticle extends FxSpriteParticle {
    RingEnergyParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // Lifetime 15 ticks, starting size 0.4.
        super(level, x, y, z, xd, yd, zd, sprites, 15, 0.4F);
        // 1.12^15 is about 5.5, so the size ends near 2.2.
        this.growth = 1.12F;
    }

    /**
     * The provider keeps the sprite set and forwards the spawn arguments.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new RingEnergyParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
