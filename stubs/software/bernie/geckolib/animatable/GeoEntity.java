// Stand-in for GeckoLib's GeoEntity, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animatable;

/** A GeckoLib-animated entity (one animation state per entity instance). */
public interface GeoEntity extends GeoAnimatable {
}
