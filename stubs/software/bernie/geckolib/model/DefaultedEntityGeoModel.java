// Stand-in for GeckoLib's DefaultedEntityGeoModel, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.model;

public class DefaultedEntityGeoModel<T> {
}
