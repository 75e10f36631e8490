// Stand-in for Minecraft's EntityType: a kind of entity, its factory, size and flags, and its name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ =
            Builder.m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0).vanilla("lightning_bolt");
    public static final EntityType<Player> PLAYER =
            Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F).vanilla("player");
    public static final EntityType<ItemEntity> ITEM =
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).vanilla("item");

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    @Nullable private final EntityFactory<T> factory;
    private final float width, height;
    private final boolean fireImmune;
    private final int trackingRange;
    @Nullable private final ResourceLocation vanillaId;

    private EntityType(Builder<T> b, @Nullable ResourceLocation vanillaId) {
        this.factory = b.factory;
        this.width = b.width;
        this.height = b.height;
        this.fireImmune = b.fireImmune;
        this.trackingRange = b.trackingRange;
        this.vanillaId = vanillaId;
    }

    /** A new entity of this type in the level, or null for a type that cannot be made so (the player). */
    @Nullable
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public float width() { return width; }

    public float height() { return height; }

    public boolean fireImmune() { return fireImmune; }

    /** Blocks within which players see (track) entities of this type; 0 for types that track nobody. */
    public int trackingBlocks() { return trackingRange * 16; }

    @Nullable
    public ResourceLocation key() { return vanillaId != null ? vanillaId : ForgeRegistries.ENTITY_TYPES.getKey(this); }

    /** The translated name: {@code entity.<namespace>.<path>}. */
    public Component description() {
        ResourceLocation id = key();
        return Component.m_237115_(id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.getPath());
    }

    /** Host: the type of the id, vanilla or registered. */
    public static EntityType<?> byKey(ResourceLocation id) {
        for (EntityType<?> t : new EntityType<?>[] {f_20465_, ITEM}) if (id.equals(t.vanillaId)) return t;
        return ForgeRegistries.ENTITY_TYPES.getValue(id);
    }

    @Override
    public String toString() { return String.valueOf(key()); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;
        /**
         * Defaults to 0, so a type built without a tracking range is seen by nobody; Minecraft's
         * builder defaults to 5 chunks.
         */
        private int trackingRange;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here; Minecraft's builder keeps it for the type.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20719_() {
            fireImmune = true;
            return this;
        }

        /** Client tracking range, in chunks. */
        public Builder<T> m_20702_(int chunks) {
            trackingRange = chunks;
            return this;
        }

        /** Update interval to clients; this host sends no updates. */
        public Builder<T> m_20717_(int ticks) { return this; }

        public EntityType<T> m_20712_(String name) { return new EntityType<>(this, null); }

        private EntityType<T> vanilla(String path) { return new EntityType<>(this, new ResourceLocation("minecraft", path)); }
    }
}
