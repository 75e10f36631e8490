// Stand-in for GeckoLib's AnimatableInstanceCache: one animatable's controllers, built on first use.
package software.bernie.geckolib.core.animatable.instance;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;

public class AnimatableInstanceCache {
    private final GeoEntity animatable;
    private Map<String, AnimationController<?>> controllers;

    public AnimatableInstanceCache(GeoEntity animatable) {
        this.animatable = animatable;
    }

    /** Host: the controllers by name, from the animatable's registerControllers on first call. */
    public Map<String, AnimationController<?>> controllers() {
        if (controllers == null) {
            controllers = new LinkedHashMap<>();
            animatable.registerControllers(new AnimatableManager.ControllerRegistrar(controllers));
        }
        return controllers;
    }
}
