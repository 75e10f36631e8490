/*
 * Registers client rendering on the mod event bus: renderers for the dragon and seraph entities,
 * the altar's block entity renderer, and the visual effects of the void_nexus dimension. Each
 * entity renderer pairs a GeckoLib model class with a glow layer, a shadow radius and no death
 * tilt. The model class names the geometry, texture and animation files. The seraph renderer also
 * applies the entity's scale and hides armor and hand-item bones on every frame.
 */
package com.cyvivio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyvivio.VNRegistry;
import com.cyvivio.entity.CelestialDragonEntity;
import com.cyvivio.entity.VoidSeraphEntity;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

@Mod.EventBusSubscriber(modid = "cyvivio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(VNRegistry.CELESTIAL_DRAGON.get(), DragonRenderer::new);
        e.registerEntityRenderer(VNRegistry.VOID_SERAPH.get(), SeraphRenderer::new);
        e.registerBlockEntityRenderer(VNRegistry.ALTAR_BE.get(), AltarRenderer::new);
    }

    /** Fog tint and no extra fog for the Void dimension. */
    @SubscribeEvent
    public static void dimensionEffects(RegisterDimensionSpecialEffectsEvent e) {
        // These effects are keyed by the cyvivio:void_nexus id.
        e.register(new ResourceLocation("cyvivio", "void_nexus"),
                new DimensionSpecialEffects(Float.NaN, true, DimensionSpecialEffects.SkyType.NORMAL, false, false) {
                    /** Darken the fog with brightness, keeping a slightly higher blue floor. */
                    @Override
                    public Vec3 m_5927_(Vec3 fogColor, float brightness) {
                        // Each channel is scaled by a factor with a floor. At brightness 0 the fog
                        // keeps 6% of red and green and 9% of blue. At brightness 1 every factor
                        // is 1, so the color is unchanged.
                        return fogColor.m_82542_(brightness * 0.94f + 0.06f, brightness * 0.94f + 0.06f,
                                brightness * 0.91f + 0.09f);
                    }

                    @Override
                    public boolean m_5781_(int x, int z) {
                        // Returning false for every column means no position is treated as foggy.
                        return false;
                    }
                });
    }

    /**
     * GeckoLib asks this class for three resource paths. The entity argument is ignored, so every
     * dragon shares the same files.
     */
    public static final class DragonModel extends GeoModel<CelestialDragonEntity> {
        @Override
        public ResourceLocation getModelResource(CelestialDragonEntity a) {
            return new ResourceLocation("cyvivio", "geo/entity/celestial_dragon.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(CelestialDragonEntity a) {
            return new ResourceLocation("cyvivio", "textures/entity/celestial_dragon.png");
        }

        @Override
        public ResourceLocation getAnimationResource(CelestialDragonEntity a) {
            return new ResourceLocation("cyvivio", "animations/entity/celestial_dragon.animation.json");
        }
    }

    public static final class DragonRenderer extends GeoEntityRenderer<CelestialDragonEntity> {
        public DragonRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new DragonModel());
            // glowmask layer
            addRenderLayer(new AutoGlowingGeoLayer<>(this));
            // Shadow radius under the dragon, in blocks, set after the parent constructor runs.
            this.f_114477_ = 2.0f;
        }

        @Override
        protected float getDeathMaxRotation(CelestialDragonEntity animatable) {
            return 0f; // no death roll-over
        }
    }

    /** Seraph model; its geometry comes from the dragonminez race models. */
    public static final class SeraphModel extends GeoModel<VoidSeraphEntity> {
        @Override
        public ResourceLocation getModelResource(VoidSeraphEntity a) {
            // Geometry comes from the dragonminez namespace, so those assets must be present for
            // the model to load. Texture and animation stay in this mod's namespace.
            return new ResourceLocation("dragonminez", "geo/entity/races/voidborn_serafin_male.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(VoidSeraphEntity a) {
            return new ResourceLocation("cyvivio", "textures/entity/void_seraph.png");
        }

        @Override
        public ResourceLocation getAnimationResource(VoidSeraphEntity a) {
            return new ResourceLocation("cyvivio", "animations/entity/void_seraph.animation.json");
        }
    }

    public static final class SeraphRenderer extends GeoEntityRenderer<VoidSeraphEntity> {

        // armor and held-item bones, hidden on every frame
        private static final String[] HIDDEN = {"armorHead", "armorBody", "armorLeggingsBody",
                "armorRightArm", "armorLeftArm", "armorRightLeg", "armorLeftLeg", "armorRightBoot",
                "armorLeftBoot", "right_hand_item", "left_hand_item"};

        public SeraphRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new SeraphModel());
            addRenderLayer(new AutoGlowingGeoLayer<>(this));
            // Render scale is read from the entity class's SCALE constant.
            this.withScale(VoidSeraphEntity.SCALE);
            // Smaller shadow radius than the dragon's 2.0.
            this.f_114477_ = 1.4f;
        }

        @Override
        public void preRender(PoseStack stack, VoidSeraphEntity animatable, BakedGeoModel model,
                              MultiBufferSource buffer, VertexConsumer vc, boolean rerender,
                              float partialTick, int light, int overlay, float r, float g, float b, float a) {
            super.preRender(stack, animatable, model, buffer, vc, rerender, partialTick, light, overlay, r, g, b, a);
            // Runs after the parent's preRender on every frame. A bone name the model lacks is
            // skipped, because getBone yields an empty Optional.
            for (String n : HIDDEN)
                model.getBone(n).ifPresent(bone -> bone.setHidden(true));
        }

        @Override
        protected float getDeathMaxRotation(VoidSeraphEntity animatable) {
            // Zero keeps the seraph upright while dying, matching the dragon.
            return 0f;
        }
    }
}
