// Stand-in for Minecraft's RenderType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing: vertex format, primitive mode and the draw state it switches on. */
public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> MEMO = new HashMap<>();

    /**
     * Unlike Minecraft's RenderType, this stub offers no getters such as format() or mode(), so
     * these values are only stored.
     */
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                             boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** One render type per factory and texture, made on first use. */
    private static RenderType memoized(String name, ResourceLocation texture, boolean flag, ShaderStateShard shader,
                                       TransparencyStateShard transparency, WriteMaskStateShard writeMask, VertexFormat format) {
        String key = name + "|" + texture + "|" + flag;
        synchronized (MEMO) {
            // The composite state has no lightmap, overlay or cull shards, which Minecraft's
            // entity types set, so entity_cutout_no_cull here turns off no culling.
            return MEMO.computeIfAbsent(key, k -> create(name, format, VertexFormat.Mode.QUADS, 1536, true, transparency != NO_TRANSPARENCY,
                    CompositeState.builder().setShaderState(shader).setTextureState(new TextureStateShard(texture, false, false))
                            .setTransparencyState(transparency).setWriteMaskState(writeMask).createCompositeState(true)));
        }
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return memoized("entity_cutout_no_cull", texture, true, RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER, NO_TRANSPARENCY,
                COLOR_DEPTH_WRITE, DefaultVertexFormat.NEW_ENTITY);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return memoized("entity_translucent", texture, true, RENDERTYPE_ENTITY_TRANSLUCENT_SHADER, TRANSLUCENT_TRANSPARENCY,
                COLOR_DEPTH_WRITE, DefaultVertexFormat.NEW_ENTITY);
    }

    /** Additive, full-bright texture that writes no depth: the glowing-eyes layer. */
    public static RenderType eyes(ResourceLocation texture) {
        return memoized("eyes", texture, false, RENDERTYPE_EYES_SHADER, ADDITIVE_TRANSPARENCY, COLOR_WRITE,
                DefaultVertexFormat.NEW_ENTITY);
    }

    public static RenderType beaconBeam(ResourceLocation texture, boolean translucent) {
        return memoized("beacon_beam", texture, translucent, RENDERTYPE_BEACON_BEAM_SHADER,
                translucent ? TRANSLUCENT_TRANSPARENCY : NO_TRANSPARENCY, translucent ? COLOR_WRITE : COLOR_DEPTH_WRITE,
                DefaultVertexFormat.BLOCK);
    }

    /** The shards a composite render type switches on, in order. */
    public static final class CompositeState {
        final EmptyTextureStateShard textureState;
        final ShaderStateShard shaderState;
        final TransparencyStateShard transparencyState;
        final WriteMaskStateShard writeMaskState;
        final boolean outline;

        private CompositeState(EmptyTextureStateShard textureState, ShaderStateShard shaderState,
                               TransparencyStateShard transparencyState, WriteMaskStateShard writeMaskState, boolean outline) {
            this.textureState = textureState;
            this.shaderState = shaderState;
            this.transparencyState = transparencyState;
            this.writeMaskState = writeMaskState;
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = NO_TEXTURE;
            private ShaderStateShard shaderState = NO_SHADER;
            private TransparencyStateShard transparencyState = NO_TRANSPARENCY;
            private WriteMaskStateShard writeMaskState = COLOR_DEPTH_WRITE;

            CompositeStateBuilder() {
            }

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard textureState) {
                this.textureState = textureState;
                return this;
            }

            public CompositeStateBuilder setShaderState(ShaderStateShard shaderState) {
                this.shaderState = shaderState;
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard transparencyState) {
                this.transparencyState = transparencyState;
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard writeMaskState) {
                this.writeMaskState = writeMaskState;
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(textureState, shaderState, transparencyState, writeMaskState, outline);
            }
        }
    }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        private CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                                    boolean sortOnUpload, CompositeState state) {
            // Every shard's actions are empty in this stub, so setting up or clearing a render
            // type changes no draw state, unlike Minecraft.
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {
                state.textureState.setupRenderState();
                state.shaderState.setupRenderState();
                state.transparencyState.setupRenderState();
                state.writeMaskState.setupRenderState();
            }, () -> {
                state.textureState.clearRenderState();
                state.shaderState.clearRenderState();
                state.transparencyState.clearRenderState();
                state.writeMaskState.clearRenderState();
            });
            this.state = state;
        }

        /** The render type's name, with its texture when it has one, e.g. "eyes[minecraft:textures/x.png]". */
        @Override
        public String toString() {
            // Minecraft's composite type prints its name with its whole composite state, while
            // this stub prints only the name and texture.
            Optional<ResourceLocation> texture = state.textureState.cutoutTexture();
            return texture.map(t -> name + "[" + t + "]").orElse(name);
        }
    }
}
