// Stand-in for GeckoLib's AnimatableManager, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** The animation controllers of one animatable instance, by name. */
public class AnimatableManager<T extends GeoAnimatable> {
    /**
     * Controllers are built once, in the constructor, from what the animatable registers, keyed by
     * name in registration order.
     */
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<? extends GeoAnimatable> c : registrar.controllers()) {
            controllers.put(c.getName(), (AnimationController<T>) c);
        }
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    public void tryTriggerAnimation(String controllerName, String animName) {
        // A null controller name finds nothing here and triggers nothing, whereas GeckoLib then
        // tries every controller.
        AnimationController<T> c = controllers.get(controllerName);
        if (c != null) c.tryTriggerAnimation(animName);
    }

    /** Collects the controllers an animatable registers. */
    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            Collections.addAll(this.controllers, controllers);
            return this;
        }
    }
}
