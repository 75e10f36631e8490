// Stand-in for Minecraft's WorldGenLevel: the level as world generation sees it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface WorldGenLevel {
    BlockState m_8055_(BlockPos pos);

    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    BlockEntity m_7702_(BlockPos pos);

    int m_6924_(Heightmap.Types type, int x, int z);

    int m_141937_();
}
