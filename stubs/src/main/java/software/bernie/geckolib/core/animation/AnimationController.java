// Stand-in for GeckoLib's AnimationController: a named animation channel with a state handler and triggers.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new LinkedHashMap<>();
    private RawAnimation current;
    private String triggered;
    private boolean pending;

    /**
     * transitionTicks is ignored here; GeckoLib blends into each new animation over that many
     * ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation anim) {
        triggerable.put(name, anim);
        return this;
    }

    public String getName() {
        return name;
    }

    /** Host: plays a triggerable animation; refuses a name this controller does not hold. */
    public void trigger(String anim) {
        RawAnimation a = triggerable.get(anim);
        if (a == null) throw new IllegalArgumentException("Controller " + name + " has no triggerable animation " + anim);
        triggered = anim;
        current = a;
        pending = true;
    }

    /** Host: the name of the last triggered animation, or null. */
    public String lastTriggered() {
        return triggered;
    }

    /** Host: the animation now set (by a trigger or the state handler), or null. */
    public RawAnimation currentAnimation() {
        return current;
    }

    void setAnimation(RawAnimation anim) {
        current = anim;
    }

    /** Host: one frame; a fresh trigger plays for that frame instead of the state handler's choice. */
    public PlayState process(boolean moving) {
        if (pending) {
            pending = false;
            return PlayState.CONTINUE;
        }
        PlayState s = handler.handle(new AnimationState<>(animatable, moving, this));
        if (s == PlayState.STOP) current = null;
        return s;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }
}
