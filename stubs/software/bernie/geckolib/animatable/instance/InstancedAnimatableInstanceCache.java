// Stand-in for GeckoLib's InstancedAnimatableInstanceCache, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

/** The cache of one animatable instance (an entity): a single manager, made on first use. */
public class InstancedAnimatableInstanceCache extends AnimatableInstanceCache {
    private AnimatableManager<?> manager;

    public InstancedAnimatableInstanceCache(GeoAnimatable animatable) {
        super(animatable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        if (manager == null) manager = new AnimatableManager<>(animatable);
        return (AnimatableManager<T>) manager;
    }
}
