// Stand-in for GeckoLib's PlayState, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
