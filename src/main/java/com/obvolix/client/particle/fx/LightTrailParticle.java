/*
 * Tinted sprite speck whose colour comes from its provider, slowing, shrinking and fading over 10
 * to 15 ticks.
 */
package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Light-trail speck tinted by its provider: drifts with its velocity, slowing and shrinking as it fades. */
public class LightTrailParticle extends FxSpriteParticle {
    LightTrailParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                       SpriteSet sprites, float r, float g, float b) {
        // Lifetime is 10 plus 0 to 5 ticks at a small starting size of 0.18.
        super(level, x, y, z, xd, yd, zd, sprites, 10 + level.random.nextInt(6), 0.18F);
        // 0.9 per tick leaves about a third of the speed after ten ticks.
        this.friction = 0.9F;
        this.growth = 0.92F;
        // rCol, gCol and bCol multiply the sprite's colour when it is drawn.
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    /**
     * Each provider instance fixes one tint, so a single class can serve several coloured particle
     * types.
     */
    public record Provider(SpriteSet sprites, float r, float g, float b) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new LightTrailParticle(level, x, y, z, xd, yd, zd, sprites, r, g, b);
        }
    }
}
