// Stand-in for Minecraft's CubeDefinition, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** One box of a part, before baking. */
public final class CubeDefinition {
    private final int texU;
    private final int texV;
    private final float x;
    private final float y;
    private final float z;
    private final float width;
    private final float height;
    private final float depth;
    private final CubeDeformation grow;
    private final boolean mirror;

    CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth, CubeDeformation grow,
                   boolean mirror) {
        this.texU = texU;
        this.texV = texV;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.grow = grow;
        this.mirror = mirror;
    }

    /**
     * Minecraft multiplies the texture size by a per-box texture scale here, but this stub passes
     * the texture size unchanged.
     */
    public ModelPart.Cube bake(int texWidth, int texHeight) {
        return new ModelPart.Cube(texU, texV, x, y, z, width, height, depth, grow.growX, grow.growY, grow.growZ, mirror, texWidth,
                texHeight);
    }
}
