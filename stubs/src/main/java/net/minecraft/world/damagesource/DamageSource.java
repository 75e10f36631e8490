// Stand-in for Minecraft's DamageSource: a hit's damage type and the entity behind it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity causing;

    /**
     * Drops direct; Minecraft keeps it apart from the causing entity.
     */
    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.causing = causing;
    }

    public ResourceKey<DamageType> type() { return type; }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }

    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(new DamageType(type)); }

    /** The entity behind the hit (the attacker). */
    @Nullable
    public Entity m_7639_() { return causing; }
}
