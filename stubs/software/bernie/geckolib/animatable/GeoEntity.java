// Stand-in for GeckoLib's GeoEntity, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animatable;

public interface GeoEntity {
}
