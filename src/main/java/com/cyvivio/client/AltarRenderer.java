/*
 * Draws up to four sphere items floating above the altar block entity, one for each sphere the
 * altar holds. On every frame it reads the level's game time and the ritual tick count. It turns
 * that count into a 0..1 progress value. Each sphere's angle, radius, height and scale are then
 * derived from both values.
 */
package com.cyvivio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.cyvivio.VNRegistry;
import com.cyvivio.block.AltarBlockEntity;
import com.cyvivio.item.Sphere;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Floating altar spheres. During a ritual they orbit, draw inward and rise. */
public class AltarRenderer implements BlockEntityRenderer<AltarBlockEntity> {

    public AltarRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void m_6922_(AltarBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffer,
                       int light, int overlay) {
        // Game time comes from the level, so nothing can be placed without one.
        if (be.m_58904_() == null) return;
        float time = be.m_58904_().m_46467_() + partialTick;
        // 0..1 progress of the active ritual (0 when idle)
        float prog = be.ritualTicks() > 0
                ? Math.min(1f, (be.ritualTicks() + partialTick) / AltarBlockEntity.RITUAL_TICKS)
                : 0f;
        for (int i = 0; i < 4; i++) {
            Sphere s = Sphere.values()[i];
            if (!be.has(s)) continue;
            // rest around a circle → orbit, shrink the radius and rise as the ritual advances
            double angle = i * Math.PI / 2 + Math.PI / 4 + (prog > 0 ? time * 0.12 * (0.4 + prog) : 0);
            // Radius falls from 0.55 at rest to 0.55 × 0.15 = 0.0825 at full progress.
            double rad = 0.55 * (1.0 - prog * 0.85);
            // Height bobs by 0.05 around 1.15 and climbs up to 1.4 higher by the ritual's end.
            double y = 1.15 + Math.sin(time * 0.08 + i) * 0.05 + prog * 1.4;
            // The push here and the pop below keep one sphere's transforms from carrying over to
            // the next.
            pose.m_85836_();
            pose.m_85837_(0.5 + Math.cos(angle) * rad, y, 0.5 + Math.sin(angle) * rad);
            pose.m_252781_(Axis.f_252436_.m_252977_(time * 3f + i * 90));
            float sc = 0.55f + prog * 0.3f;
            pose.m_85841_(sc, sc, sc);
            // Index i picks both the sphere kind checked above and the item drawn. The item is lit
            // at full brightness and uses the index as its seed.
            Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(VNRegistry.SPHERE_ITEMS.get(i).get()),
                    ItemDisplayContext.GROUND, 0xF000F0, OverlayTexture.f_118083_, pose, buffer,
                    be.m_58904_(), i);
            pose.m_85849_();
        }
    }

    @Override
    public boolean m_5932_(AltarBlockEntity be) {
        return false;
    }
}
