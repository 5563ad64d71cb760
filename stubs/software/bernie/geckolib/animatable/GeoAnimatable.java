// Stand-in for GeckoLib's GeoAnimatable, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

/** Something GeckoLib animates: it names its animation controllers and keeps their state in a cache. */
public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();
}
