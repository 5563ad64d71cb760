package com.obvolix.client.render.geckolib;

import com.obvolix.entity.HomingSkullEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/**
 * Wither-skull geo model using vanilla wither textures.
 *
 *   • Textures: vanilla wither.png at low charge, vanilla wither_invulnerable.png
 *     at max charge or when the skull is a Mjölnir skull.
 */
public class HomingSkullGeoModel extends DefaultedEntityGeoModel<HomingSkullEntity> {

    /** Geo asset location for the homing skull. */
    private static final ResourceLocation ASSET_SUBPATH = ResourceLocation.fromNamespaceAndPath("obvolix", "homing_skull");

    /**
     * Shown below charge level 3 unless the skull is a Mjölnir skull.
     */
    private static final ResourceLocation VANILLA_WITHER_TEXTURE = ResourceLocation.withDefaultNamespace(
            "textures/entity/wither/wither.png");
    /**
     * Shown at charge level 3 or above, or for any Mjölnir skull regardless of charge.
     */
    private static final ResourceLocation VANILLA_WITHER_INVULNERABLE_TEXTURE = ResourceLocation.withDefaultNamespace(
            "textures/entity/wither/wither_invulnerable.png");

    /**
     * The single asset path drives the defaulted geo, animation and model lookups.
     */
    public HomingSkullGeoModel() { super(ASSET_SUBPATH); }

    /**
     * Charge 0..2 without Mjölnir gives the plain texture; charge 3 or more, or Mjölnir, gives the
     * invulnerable one.
     */
    @Override
    public ResourceLocation getTextureResource(HomingSkullEntity animatable) {
        // Mjölnir skulls and fully charged skulls use the invulnerable texture.
        return (!animatable.isMjolnir() && animatable.getChargeLevel() < 3) ? VANILLA_WITHER_TEXTURE
                : VANILLA_WITHER_INVULNERABLE_TEXTURE;
    }
}
