// Stand-in for GeckoLib's AnimationController, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animation;

public class AnimationController<T> {
}
