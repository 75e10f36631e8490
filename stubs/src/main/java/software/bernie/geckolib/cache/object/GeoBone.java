// Stand-in for GeckoLib's GeoBone: a bone of a model that can be hidden.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private boolean hidden;

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
