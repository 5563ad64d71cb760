package com.obvolix.client.particle.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * Shared base of the mod's sprite particles: plays its sprite set over its life, fades out
 * towards the end, changes size by {@link #growth} each tick and glows full-bright unless
 * {@link #glow} is cleared. It passes through blocks.
 */
abstract class FxSpriteParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    /** Factor applied to the quad size every tick: above 1 swells, below 1 shrinks. */
    protected float growth = 1F;
    protected boolean glow = true;

    protected FxSpriteParticle(ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd, SpriteSet sprites, int lifetime, float size) {
        // The velocity is assigned directly instead of going through the velocity constructor,
        // whose random spread would change the requested motion.
        super(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.sprites = sprites;
        this.lifetime = lifetime;
        this.quadSize = size;
        this.hasPhysics = false;
        // Set once here so the particle has a sprite before its first tick.
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        // super.tick moves, ages and expires the particle; sprite, size and alpha then follow the
        // new age.
        super.tick();
        setSpriteFromAge(this.sprites);
        this.quadSize *= this.growth;
        // A linear fade, e.g. age 10 of 20 gives alpha 0.5.
        this.alpha = 1F - (float) this.age / this.lifetime;
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    @Override
    protected int getLightColor(float partialTick) {
        // 0xF000F0 is full block and sky light.
        return this.glow ? 0xF000F0 : super.getLightColor(partialTick);
    }
}
