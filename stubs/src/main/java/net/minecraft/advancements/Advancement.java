// Stand-in for Minecraft's Advancement: an advancement read from data/<ns>/advancements.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the id; Minecraft's also carries criteria, display and rewards.
 */
public record Advancement(ResourceLocation id) {}
