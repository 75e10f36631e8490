// Stand-in for Minecraft's ChestBlockEntity: the block entity of a chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no item slots here, unlike Minecraft's 27-slot chest.
 */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public static final BlockEntityType<ChestBlockEntity> TYPE =
            BlockEntityType.Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_).m_58966_(null);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
}
