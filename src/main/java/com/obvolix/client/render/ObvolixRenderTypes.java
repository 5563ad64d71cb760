package com.obvolix.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The mod's own render types. Extends {@link RenderType} only to reach its
 * state shards; never instantiated.
 */
public final class ObvolixRenderTypes extends RenderType {

    /** Untextured position+colour triangles, translucent, no depth write: bolts, trails and the fx engine. */
    public static final RenderType LIGHTNING_TRAIL = create("obvolix_lightning_trail",
            DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.TRIANGLES, 1536, false, true,
            CompositeState.builder()
                    .setShaderState(POSITION_COLOR_SHADER)
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .setWriteMaskState(COLOR_WRITE)
                    .createCompositeState(false));

    /** One emissive type per texture, made on first use. */
    private static final Map<ResourceLocation, RenderType> CM_EYES = new HashMap<>();

    /**
     * This is never called. It exists only because extending RenderType requires a constructor.
     */
    private ObvolixRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                               boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
    }

    /**
     * Textured entity-format triangles drawn full-bright (eyes shader), blended by
     * vertex alpha so textured effects can fade.
     */
    public static RenderType getCMEyes(ResourceLocation texture) {
        // There is one instance per texture, and later calls return the cached one. All of them
        // share the name "obvolix_cm_eyes" and differ only in texture.
        return CM_EYES.computeIfAbsent(texture, tex -> create("obvolix_cm_eyes",
                DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.TRIANGLES, 1536, false, true,
                CompositeState.builder()
                        .setShaderState(RENDERTYPE_EYES_SHADER)
                        .setTextureState(new TextureStateShard(tex, false, false))
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                        .setWriteMaskState(COLOR_WRITE)
                        .createCompositeState(false)));
    }
}
