// Stand-in for GeckoLib's AutoGlowingGeoLayer: the glow layer added to a GeckoLib renderer (draws nothing).
package software.bernie.geckolib.renderer.layer;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AutoGlowingGeoLayer<T extends Entity & GeoEntity> {
    public AutoGlowingGeoLayer(GeoEntityRenderer<T> renderer) {
    }
}
