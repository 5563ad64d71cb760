// Stand-in for Minecraft's OverlayTexture, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No hurt tint and no white flash: u = 0, v = 10 (the untinted row). */
    public static final int NO_OVERLAY = pack(0, 10);

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
