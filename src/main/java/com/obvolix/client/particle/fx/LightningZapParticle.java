/*
 * Very short sprite particle living 4 to 6 ticks, running through its sprite frames quickly and
 * drifting with decaying velocity.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Brief electric spark: flickers through its sprites for a few ticks while drifting. */
public class LightningZapParticle extends FxSpriteParticle {
    LightningZapParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // With only 4 to 6 ticks, setSpriteFromAge steps through the sprite set in a few frames,
        // so each sprite shows for about a tick.
        super(level, x, y, z, xd, yd, zd, sprites, 4 + level.random.nextInt(3), 0.25F);
        // Drag of 0.9 per tick.
        this.friction = 0.9F;
    }

    /**
     * The provider keeps the sprite set and forwards the spawn arguments.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new LightningZapParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
