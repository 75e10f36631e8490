// Stand-in for GeckoLib's AnimatableManager: holds the registrar that collects an animatable's controllers.
package software.bernie.geckolib.core.animation;

import java.util.Map;

public final class AnimatableManager {
    private AnimatableManager() {
    }

    public record ControllerRegistrar(Map<String, AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.put(controller.getName(), controller);
            return this;
        }
    }
}
