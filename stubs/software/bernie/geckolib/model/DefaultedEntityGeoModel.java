// Stand-in for GeckoLib's DefaultedEntityGeoModel, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * An entity model whose files follow the default layout for one asset path "ns:path":
 * geo/entity/path.geo.json, textures/entity/path.png and animations/entity/path.animation.json.
 */
public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation modelPath;
    private final ResourceLocation texturePath;
    private final ResourceLocation animationsPath;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        this.modelPath = withPath(assetSubpath, "geo/entity/", ".geo.json");
        this.texturePath = withPath(assetSubpath, "textures/entity/", ".png");
        this.animationsPath = withPath(assetSubpath, "animations/entity/", ".animation.json");
    }

    private static ResourceLocation withPath(ResourceLocation base, String prefix, String suffix) {
        return ResourceLocation.fromNamespaceAndPath(base.getNamespace(), prefix + base.getPath() + suffix);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return modelPath;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texturePath;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animationsPath;
    }
}
