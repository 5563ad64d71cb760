// Stand-in for Minecraft's LightTexture, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer;

public class LightTexture {
    /** Block light 15 and sky light 15, packed as (block << 4) | (sky << 20). */
    public static final int FULL_BRIGHT = pack(15, 15);

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
