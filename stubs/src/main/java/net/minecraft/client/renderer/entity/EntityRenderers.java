// Stand-in for Minecraft's EntityRenderers: the registered renderer providers and their built renderers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> BUILT = new HashMap<>();

    private EntityRenderers() {
    }

    /** Host: the renderer of a type, built once from its provider; null when none is registered. */
    public static EntityRenderer<?> renderer(EntityType<?> type) {
        EntityRendererProvider<?> p = PROVIDERS.get(type);
        return p == null ? null : BUILT.computeIfAbsent(type, t -> p.create(new EntityRendererProvider.Context()));
    }

    /** Host: renders one frame of an entity through its type's renderer; false when it has none. */
    @SuppressWarnings("unchecked")
    public static boolean render(Entity e) {
        EntityRenderer<Entity> r = (EntityRenderer<Entity>) renderer(e.m_6095_());
        if (r != null) r.render(e);
        return r != null;
    }
}
