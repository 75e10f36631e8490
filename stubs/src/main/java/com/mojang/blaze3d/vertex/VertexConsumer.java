// Stand-in for Mojang's VertexConsumer: a sink for drawn vertices (nothing is drawn).
package com.mojang.blaze3d.vertex;

/**
 * Declares no methods, unlike Mojang's, which takes vertex data.
 */
public interface VertexConsumer {
}
