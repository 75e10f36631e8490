// Stand-in for Minecraft's DamageTypes: the keys of the damage types the mods name (by their member
// names), plus the plain ones this host's own damage sources use.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
    public static final ResourceKey<DamageType> f_268441_ = key("f_268441_");
    public static final ResourceKey<DamageType> f_268444_ = key("f_268444_");
    public static final ResourceKey<DamageType> f_268515_ = key("f_268515_");
    public static final ResourceKey<DamageType> f_268576_ = key("f_268576_");
    public static final ResourceKey<DamageType> f_268612_ = key("f_268612_");
    public static final ResourceKey<DamageType> f_268613_ = key("f_268613_");
    public static final ResourceKey<DamageType> f_268722_ = key("f_268722_");
    public static final ResourceKey<DamageType> f_268724_ = key("f_268724_");
    public static final ResourceKey<DamageType> f_286979_ = key("f_286979_");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        // The path is the member's own name, so the f_ keys here have paths like f_268441_, unlike
        // Minecraft, where each damage type key has its own descriptive path.
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", name));
    }
}
