// Stand-in for Mojang's math Axis: rotations about an axis, in degrees.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** Rotation about +Y. */
    Axis f_252436_ = deg -> new Quaternionf().rotationY((float) Math.toRadians(deg));

    Quaternionf m_252977_(float degrees);
}
