// Stand-in for GeckoLib's GeckoLibUtil, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.util;

public class GeckoLibUtil {
}
