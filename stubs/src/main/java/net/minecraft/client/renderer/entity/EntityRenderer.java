// Stand-in for Minecraft's EntityRenderer: the base of an entity type's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** Shadow radius, in blocks. */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context ctx) {
    }

    /** Host: renders one frame of the entity (nothing is drawn). */
    public void render(T entity) {
    }
}
