// Stand-in for GeckoLib's AnimatableInstanceCache, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animatable.instance;

public class AnimatableInstanceCache {
}
