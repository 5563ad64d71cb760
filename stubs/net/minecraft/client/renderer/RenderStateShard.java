// Stand-in for Minecraft's RenderStateShard, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * One piece of draw state (shader, texture, blending, write mask) with the actions that switch it
 * on and off. Nothing is drawn here, so the actions only matter to whoever runs them.
 */
public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    /**
     * Shader shards here only carry a name; their setup and clear do nothing, whereas Minecraft's
     * set the active shader.
     */
    protected static final ShaderStateShard NO_SHADER = new ShaderStateShard("no_shader");
    protected static final ShaderStateShard POSITION_COLOR_SHADER = new ShaderStateShard("position_color");
    protected static final ShaderStateShard RENDERTYPE_EYES_SHADER = new ShaderStateShard("rendertype_eyes");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_SHADER = new ShaderStateShard("rendertype_entity_translucent");
    protected static final ShaderStateShard RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER = new ShaderStateShard("rendertype_entity_cutout_no_cull");
    protected static final ShaderStateShard RENDERTYPE_BEACON_BEAM_SHADER = new ShaderStateShard("rendertype_beacon_beam");

    /**
     * These run no blending setup, unlike Minecraft's, which enable blending and set the blend
     * function.
     */
    protected static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard("no_transparency", () -> {}, () -> {});
    protected static final TransparencyStateShard ADDITIVE_TRANSPARENCY = new TransparencyStateShard("additive_transparency", () -> {}, () -> {});
    protected static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});

    protected static final WriteMaskStateShard COLOR_DEPTH_WRITE = new WriteMaskStateShard(true, true);
    protected static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard(true, false);

    protected static final EmptyTextureStateShard NO_TEXTURE = new EmptyTextureStateShard();

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shaderName) {
            super("shader[" + shaderName + "]", () -> {}, () -> {});
        }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        private final boolean writeColor;
        private final boolean writeDepth;

        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            // The flags are kept but never applied; Minecraft's shard sets the color and depth
            // masks on setup.
            super("write_mask_state", () -> {}, () -> {});
            this.writeColor = writeColor;
            this.writeDepth = writeDepth;
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() {
            super("no_texture", () -> {}, () -> {});
        }

        protected Optional<ResourceLocation> cutoutTexture() {
            return Optional.empty();
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;
        private final boolean blur;
        private final boolean mipmap;

        /**
         * Binds no texture on setup, unlike Minecraft's, which sets the shader texture.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            this.texture = texture;
            this.blur = blur;
            this.mipmap = mipmap;
        }

        @Override
        protected Optional<ResourceLocation> cutoutTexture() {
            return Optional.of(texture);
        }

        @Override
        public String toString() {
            return "texture[" + texture + "(blur=" + blur + ", mipmap=" + mipmap + ")]";
        }
    }
}
