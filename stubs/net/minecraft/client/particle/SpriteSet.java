// Stand-in for Minecraft's SpriteSet, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    /** The sprite for a particle {@code age} ticks into a life of {@code lifetime} ticks. */
    TextureAtlasSprite get(int age, int lifetime);

    TextureAtlasSprite get(RandomSource random);
}
