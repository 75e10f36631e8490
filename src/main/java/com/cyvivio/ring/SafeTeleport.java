/*
 * Looks for a landing block by walking rings of columns outward from a centre and returning the
 * first column that yields a standing height. column chooses, from the m_6042_().f_63856_() flag,
 * between a preferred-height search followed by a heightmap lookup, and a wide vertical scan.
 * nearest scans alternately up and down from a start height within the level's limits. ok and
 * clear decide whether a floor block plus the two blocks above it form a usable spot.
 */
package com.cyvivio.ring;

import com.cyvivio.VNConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Finds a safe two-block standing spot near a target column.
 */
public final class SafeTeleport {

    private SafeTeleport() {}

    /** A 2-block safe column near {@code (cx, cz)}, preferring {@code preferredY}. Null if none. */
    public static BlockPos find(ServerLevel level, double cx, double cz, Integer preferredY) {
        int radius = VNConfig.RING_SAFE_SEARCH_RADIUS.get();
        int bx = (int) Math.floor(cx);
        int bz = (int) Math.floor(cz);
        // Rings grow by 4 blocks up to the configured radius, so radius 10 tries r = 0, 4 and 8; a
        // radius below 0 tries nothing and returns null.
        for (int r = 0; r <= radius; r += 4) {
            // About one point per 4 blocks of circumference but never fewer than 8: r = 4 gives
            // max(8, 6) = 8, r = 12 gives 18, and r = 0 a single point.
            int n = r == 0 ? 1 : Math.max(8, (int) (2 * Math.PI * r / 4));
            for (int i = 0; i < n; i++) {
                double a = Math.PI * 2 * i / n;
                // Points are rounded to whole blocks, so neighbouring angles on small rings can
                // land on the same column and check it twice.
                int x = bx + (int) Math.round(Math.cos(a) * r);
                int z = bz + (int) Math.round(Math.sin(a) * r);
                // Skip columns outside the world border.
                if (!level.m_6857_().m_156093_(x, z)) {
                    continue;
                }
                BlockPos p = column(level, x, z, preferredY);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    private static BlockPos column(ServerLevel level, int x, int z, Integer preferredY) {
        level.m_6325_(x >> 4, z >> 4);         // ensure loaded
        // One above the level minimum, so the floor block under the feet is still inside the
        // level.
        int minY = level.m_141937_() + 1;
        if (!level.m_6042_().f_63856_()) {
            // Try near the preferred height first, then the top of the heightmap.
            if (preferredY != null) {
                // A preferred height is searched 24 blocks up and down before the heightmap is
                // used.
                BlockPos p = nearest(level, x, z, preferredY, 24, minY);
                if (p != null) {
                    return p;
                }
            }
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // A heightmap value at or below minY is treated as an empty column.
            if (y <= minY) {
                return null;
            }
            BlockPos p = new BlockPos(x, y, z);
            // The heightmap top is tested as a single height, with no scan around it.
            return ok(level, p) ? p : null;
        }
        // Otherwise search a wide vertical band around the preferred or default height.
        int start = preferredY != null
                ? preferredY : Math.min(72, level.m_143344_() - 6);
        return nearest(level, x, z, start, 96, minY);
    }

    /** Nearest {@link #ok} 2-block spot within {@code range} below/above {@code startY}. */
    private static BlockPos nearest(ServerLevel level, int x, int z, int startY, int range, int minY) {
        // Feet stay at least 3 below both upper bounds, so the head block also fits inside the
        // level.
        int maxY = Math.min(level.m_151558_() - 3, level.m_141937_() + level.m_143344_() - 3);
        for (int d = 0; d <= range; d++) {
            // Order is start, start + 1, start - 1, start + 2, start - 2 and so on, so a tie goes
            // to the higher spot and d = 0 is tried once.
            for (int s = 0; s < (d == 0 ? 1 : 2); s++) {
                int y = startY + (s == 0 ? d : -d);
                // Out-of-range heights are skipped rather than ending the loop, so the other
                // direction keeps going.
                if (y < minY || y > maxY) {
                    continue;
                }
                BlockPos p = new BlockPos(x, y, z);
                if (ok(level, p)) {
                    return p;
                }
            }
        }
        return null;
    }

    public static boolean ok(ServerLevel level, BlockPos feet) {
        BlockPos below = feet.m_7495_();
        BlockState floor = level.m_8055_(below);
        // The floor must pass m_60783_ for its upward face.
        if (!floor.m_60783_(level, below, Direction.UP)) {
            return false;
        }
        // These blocks and this tag are refused as a floor even when the face check passes.
        if (floor.m_60713_(Blocks.f_50450_) || floor.m_60713_(Blocks.f_50128_) || floor.m_204336_(BlockTags.f_13087_)
                || floor.m_60713_(Blocks.f_50070_) || floor.m_60713_(Blocks.f_50685_)) {
            return false;
        }
        // This floor block is only rejected near the top of the build height.
        if (floor.m_60713_(Blocks.f_50752_) && below.m_123342_() >= level.m_151558_() - 2) {
            return false;
        }
        // Both the feet block and the block above must pass clear.
        return clear(level, feet) && clear(level, feet.m_7494_());
    }

    private static boolean clear(ServerLevel level, BlockPos p) {
        BlockState s = level.m_8055_(p);
        // The block must have an m_83281_ shape and an m_76178_ fluid state, and a further list of
        // blocks and tags is refused even then.
        if (!s.m_60812_(level, p).m_83281_()) {
            return false;
        }
        if (!s.m_60819_().m_76178_()) {
            return false;
        }
        return !s.m_204336_(BlockTags.f_13076_) && !s.m_60713_(Blocks.f_50033_) && !s.m_60713_(Blocks.f_152499_)
                && !s.m_60713_(Blocks.f_50685_) && !s.m_60713_(Blocks.f_50128_) && !s.m_60713_(Blocks.f_50450_)
                && !s.m_204336_(BlockTags.f_13087_) && !s.m_60713_(Blocks.f_50142_) && !s.m_60713_(Blocks.f_50257_)
                && !s.m_60713_(Blocks.f_50446_) && !s.m_60713_(Blocks.f_50070_);
    }
}
