/*
 * Checks SafeTeleport on the shared overworld: ok judges one feet position, and find searches
 * outward for one that passes. unsafe places a block, checks the spot is refused, then restores
 * the old block so later checks start from the same ground.
 */
package com.cyvivio.ring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.TestHost;

/** A safe spot: its floor, feet and head; the world border, the band under a ceiling, ring by ring. */
class SafeTeleportTest {
    static final ServerLevel O = TestHost.SERVER.m_129880_(Level.OVERWORLD);

    static void unsafe(BlockPos pos, Block b, BlockPos feet) {
        BlockState old = O.m_8055_(pos);
        O.m_7731_(pos, b.m_49966_(), 3);
        assertFalse(SafeTeleport.ok(O, feet), b + " at " + pos);
        O.m_7731_(pos, old, 3);
    }

    @Test
    void rules() {
        BlockPos f = new BlockPos(20000, 64, 20100);
        assertTrue(SafeTeleport.ok(O, f));
        // Has no collision, so only its added membership in the tag can make the head space
        // unsafe; it is removed again after the checks.
        Block hazard = new Block(Properties.m_284310_().noCollision());
        BlockTags.f_13076_.members.add(hazard);
        unsafe(f.m_7495_(), Blocks.f_50016_, f);
        unsafe(f.m_7495_(), Blocks.f_50450_, f);
        unsafe(f, Blocks.STONE, f);
        unsafe(f.m_7494_(), hazard, f);
        // A block with no collision but marked as fluid is refused at head height too.
        unsafe(f.m_7494_(), new Block(Properties.m_284310_().noCollision().fluid()), f);
        BlockTags.f_13076_.members.remove(hazard);

        // The floor under f stays as the block just shown to fail. find must therefore move on,
        // and the first spot it accepts is 4 blocks along +x at the same height.
        O.m_7731_(f.m_7495_(), Blocks.f_50450_.m_49966_(), 3);
        assertEquals(new BlockPos(20004, 64, 20100), SafeTeleport.find(O, 20000.5, 20100.5, null));
        // Starting past the border at x 30000000.5, the result comes back inside it, at 29999997,
        // 64, 3.
        assertEquals(new BlockPos(29_999_997, 64, 3), SafeTeleport.find(O, 30_000_000.5, 0.5, null));
        // In the nether the chosen height is 32.
        assertEquals(32, SafeTeleport.find(TestHost.SERVER.m_129880_(Level.NETHER), 20000.5, 20100.5, null).m_123342_());
    }
}
