// Stand-in for Minecraft's MultiBufferSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * Hands out one vertex consumer per render type. Nothing is rasterised: it records how many
     * vertices each render type received, and how many of them were flushed by {@code endBatch}.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Counter> buffers = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new Counter());
        }

        /** Flushes every render type. */
        public void endBatch() {
            for (RenderType t : buffers.keySet()) endBatch(t);
        }

        /** Flushes one render type: its pending vertices count as drawn. */
        public void endBatch(RenderType renderType) {
            // Minecraft uploads and draws the batch here; this stub only adds the pending vertex
            // count to the drawn totals.
            Counter c = buffers.get(renderType);
            if (c == null || c.pending == 0) return;
            drawn.merge(renderType, c.pending, Integer::sum);
            c.pending = 0;
        }

        /** Vertices drawn per render type since the last {@link #resetCounts()}. */
        public Map<RenderType, Integer> drawnVertexCounts() {
            return Collections.unmodifiableMap(drawn);
        }

        public void resetCounts() {
            drawn.clear();
            for (Counter c : buffers.values()) c.pending = 0;
        }

        private static final class Counter implements VertexConsumer {
            int pending;

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                pending++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        }
    }
}
