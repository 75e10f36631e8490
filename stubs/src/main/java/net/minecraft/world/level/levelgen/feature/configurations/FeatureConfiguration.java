// Stand-in for Minecraft's FeatureConfiguration: the config of a configured feature.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {}
