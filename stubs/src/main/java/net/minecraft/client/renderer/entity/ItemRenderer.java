// Stand-in for Minecraft's ItemRenderer: draws nothing in the world, only counts its calls and keeps the last pose.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /** Host: how many items were rendered in the world so far. */
    public int rendered;
    /** Host: the transform the last item was rendered with. */
    public Matrix4f lastPose;

    public void m_269128_(ItemStack stack, ItemDisplayContext ctx, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffer, Level level, int seed) {
        rendered++;
        lastPose = new Matrix4f(pose.top());
    }
}
