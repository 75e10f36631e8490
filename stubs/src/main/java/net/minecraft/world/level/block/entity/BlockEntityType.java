// Stand-in for Minecraft's BlockEntityType: how to create a block entity, and for which blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<T> factory;
    public final Set<Block> validBlocks;

    private BlockEntityType(BlockEntitySupplier<T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<T> factory;
        private final Set<Block> blocks;

        private Builder(BlockEntitySupplier<T> factory, Set<Block> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        /**
         * Set.of throws IllegalArgumentException when a block is passed twice, while Minecraft's
         * builder copies the blocks into a set and drops duplicates.
         */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<T> factory, Block... blocks) {
            return new Builder<>(factory, Set.of(blocks));
        }

        /** The data fixer type is not used by the stand-in (the mod passes null). */
        public BlockEntityType<T> m_58966_(Object dataFixerType) { return new BlockEntityType<>(factory, blocks); }
    }
}
