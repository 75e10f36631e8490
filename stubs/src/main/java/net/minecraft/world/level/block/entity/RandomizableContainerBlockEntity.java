// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container that keeps its loot table id.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    private ResourceLocation lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ResourceLocation lootTable() { return lootTable; }

    /** Sets the loot table of the container at pos, if there is one. */
    public static void m_222766_(WorldGenLevel level, RandomSource random, BlockPos pos, ResourceLocation table) {
        // The random is unused; Minecraft also draws the loot seed from it.
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity c) c.lootTable = table;
    }
}
