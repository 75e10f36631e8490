// Stand-in for Minecraft's DimensionType: a level's ceiling, build limits and sky effects.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

/** {@code f_63856_}: whether the level has a ceiling. */
public record DimensionType(boolean f_63856_, int minY, int height, int logicalHeight, ResourceLocation effects) {}
