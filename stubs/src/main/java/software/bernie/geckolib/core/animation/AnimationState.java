// Stand-in for GeckoLib's AnimationState: what a controller's state handler sees in one frame.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T> {
    private final boolean moving;
    private final AnimationController<T> controller;

    public AnimationState(T animatable, boolean moving, AnimationController<T> controller) {
        this.moving = moving;
        this.controller = controller;
    }

    public boolean isMoving() {
        return moving;
    }

    /** Sets the controller's animation and keeps playing. */
    public PlayState setAndContinue(RawAnimation anim) {
        controller.setAnimation(anim);
        return PlayState.CONTINUE;
    }
}
