// Stand-in for Minecraft's OverlayTexture: only its "no overlay" value.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /**
     * The game's no-overlay value is not 0.
     */
    public static final int f_118083_ = 0;

    private OverlayTexture() {
    }
}
