// Stand-in for GeckoLib's RawAnimation, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.animation;

public class RawAnimation {
}
