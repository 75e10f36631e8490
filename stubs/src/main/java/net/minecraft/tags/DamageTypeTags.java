// Stand-in for Minecraft's DamageTypeTags: the damage type tags the mods name (by their member names),
// each holding this host's own damage type of its kind.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    /** is_fall. */
    public static final TagKey<DamageType> f_268549_ = tag("f_268549_", DamageTypes.FALL);
    /** is_fire. */
    public static final TagKey<DamageType> f_268745_ = tag("f_268745_", DamageTypes.ON_FIRE);

    private DamageTypeTags() {}

    private static TagKey<DamageType> tag(String name, ResourceKey<DamageType> member) {
        TagKey<DamageType> t = new TagKey<>(new ResourceLocation("minecraft", name));
        t.members.add(new DamageType(member));
        return t;
    }
}
