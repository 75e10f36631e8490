// Stand-in for GeckoLib's GeoEntityRenderer: loads an entity's model, texture and animations, then runs its frame hooks.
package software.bernie.geckolib.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public abstract class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    private float scale = 1f;
    private BakedGeoModel lastModel;

    protected GeoEntityRenderer(EntityRendererProvider.Context ctx, GeoModel<T> model) {
        super(ctx);
        this.model = model;
    }

    /** Adds a render layer (layers draw nothing in the stand-in). */
    public GeoEntityRenderer<T> addRenderLayer(AutoGlowingGeoLayer<T> layer) {
        return this;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        this.scale = scale;
        return this;
    }

    public float scale() {
        return scale;
    }

    /** Host: the model baked by the last {@link #render}. */
    public BakedGeoModel lastModel() {
        return lastModel;
    }

    public void preRender(PoseStack stack, T animatable, BakedGeoModel model, MultiBufferSource buffer,
                          VertexConsumer vc, boolean rerender, float partialTick, int light, int overlay,
                          float r, float g, float b, float a) {
        stack.m_85841_(scale, scale, scale);
    }

    /**
     * Abstract here, so every subclass must define it; GeckoLib's renderer gives a default of 90
     * degrees.
     */
    protected abstract float getDeathMaxRotation(T animatable);

    /** Host: one frame; throws when the model, texture or animation file is missing from the class path. */
    @Override
    public void render(T entity) {
        // The files are read from the class path and parsed on every frame here; GeckoLib bakes
        // them once at resource reload and looks them up.
        BakedGeoModel baked = new BakedGeoModel(json(model.getModelResource(entity)));
        find(model.getTextureResource(entity));
        json(model.getAnimationResource(entity));
        boolean moving = entity.m_20184_().m_165925_() > 0;
        entity.getAnimatableInstanceCache().controllers().values().forEach(c -> c.process(moving));
        // Fixed light, overlay and a zero partial tick are passed here, where the game passes each
        // frame's own values.
        preRender(new PoseStack(), entity, baked, new MultiBufferSource() {}, null, false, 0f, 0xF000F0,
                OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        lastModel = baked;
    }

    private static URL find(ResourceLocation id) {
        String path = "assets/" + id.toString().replaceFirst(":", "/");
        URL url = GeoEntityRenderer.class.getClassLoader().getResource(path);
        if (url == null) throw new IllegalStateException("Missing resource " + id + " (" + path + ")");
        return url;
    }

    private static JsonElement json(ResourceLocation id) {
        try (InputStream in = find(id).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable resource " + id, e);
        }
    }
}
