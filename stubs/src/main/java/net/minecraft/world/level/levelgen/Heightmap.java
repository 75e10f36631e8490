// Stand-in for Minecraft's Heightmap: the kinds of column heights the mods ask for.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        /** Any block but air. */
        WORLD_SURFACE_WG,
        /** Blocks with a collision shape or a fluid (the stand-in has no leaves). */
        MOTION_BLOCKING_NO_LEAVES;

        /** Whether this block counts as the top of a column. */
        public boolean counts(BlockState s) {
            // Only this air counts as empty; Minecraft's test takes any air.
            return this == WORLD_SURFACE_WG ? !s.m_60713_(Blocks.f_50016_)
                    : !s.m_60812_(null, null).m_83281_() || !s.m_60819_().m_76178_();
        }
    }
}
