// Stand-in for Minecraft's MultiBufferSource: the render target handed to renderers (nothing is drawn).
package net.minecraft.client.renderer;

/**
 * Empty here; the game's has getBuffer.
 */
public interface MultiBufferSource {
}
