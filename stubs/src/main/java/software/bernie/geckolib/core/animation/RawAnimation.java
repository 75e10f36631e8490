// Stand-in for GeckoLib's RawAnimation: a chain of named animations, each with its loop type.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation then(String name, Animation.LoopType loop) {
        stages.add(new Stage(name, loop));
        return this;
    }

    public RawAnimation thenLoop(String name) {
        return then(name, Animation.LoopType.LOOP);
    }

    public List<Stage> stages() {
        return stages;
    }

    public record Stage(String animation, Animation.LoopType loop) {
    }
}
