// Stand-in for Minecraft's BlockEntityRenderers: the registered renderer providers and their built renderers.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> BUILT = new HashMap<>();

    private BlockEntityRenderers() {
    }

    /** Host: renders one frame of a block entity of the given type; false when the type has no renderer. */
    @SuppressWarnings("unchecked")
    public static boolean render(BlockEntityType<?> type, BlockEntity be, float partialTick) {
        BlockEntityRendererProvider<?> p = PROVIDERS.get(type);
        if (p == null) return false;
        BlockEntityRenderer<BlockEntity> r = (BlockEntityRenderer<BlockEntity>) BUILT.computeIfAbsent(
                type, t -> p.create(new BlockEntityRendererProvider.Context()));
        r.m_6922_(be, partialTick, new PoseStack(), new MultiBufferSource() {}, 0xF000F0, 0);
        return true;
    }
}
