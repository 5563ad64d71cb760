// Stand-in for GeckoLib's AnimatableManager, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animation;

public class AnimatableManager<T> {
}
