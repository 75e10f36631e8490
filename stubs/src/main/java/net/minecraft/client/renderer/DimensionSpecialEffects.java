// Stand-in for Minecraft's DimensionSpecialEffects: a dimension's sky and fog settings, by effects id.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    /** Host: the registered effects, by the id a dimension type names. */
    public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    /**
     * Arguments are ignored here; the game stores them.
     */
    protected DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                      boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    /** The fog colour at a brightness. */
    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

    /** Whether the column has thick fog. */
    public abstract boolean m_5781_(int x, int z);

    public enum SkyType {
        NORMAL
    }
}
