// Stand-in for Minecraft's RenderBuffers, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer;

public class RenderBuffers {
    /**
     * Minecraft's also holds outline and crumbling sources; this stub has one.
     */
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
