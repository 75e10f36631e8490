// Stand-in for Minecraft's DamageType: a kind of damage, known in this host by its key (tags hold these).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public record DamageType(ResourceKey<DamageType> key) {}
