// Stand-in for GeckoLib's GeoEntityRenderer, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.renderer;

public class GeoEntityRenderer<T extends net.minecraft.world.entity.Entity> extends net.minecraft.client.renderer.entity.EntityRenderer<T> {
}
