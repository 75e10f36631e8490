// Stand-in for GeckoLib's GeoEntity: an entity with animation controllers and triggerable animations.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;

public interface GeoEntity {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Triggers a triggerable animation on the named controller; throws for an unknown controller or animation. */
    default void triggerAnim(String controller, String anim) {
        // GeckoLib ignores an unknown controller or animation instead of throwing.
        AnimationController<?> c = getAnimatableInstanceCache().controllers().get(controller);
        if (c == null) throw new IllegalArgumentException("No animation controller named " + controller);
        c.trigger(anim);
    }
}
