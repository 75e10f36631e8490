// Stand-in for Minecraft's DamageTypeTags: the damage type tags the mods name (by their member names).
// The mods never say which types a tag holds, so each starts empty.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268549_ = new TagKey<>(new ResourceLocation("minecraft", "f_268549_"));
    public static final TagKey<DamageType> f_268745_ = new TagKey<>(new ResourceLocation("minecraft", "f_268745_"));

    private DamageTypeTags() {}
}
