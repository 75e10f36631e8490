/*
 * Checks the built Void Nexus level: where a visit lands, the pad's spiral stair and the loot
 * tables of the shrine chests. place runs a fresh SiteFeature with a fixed seed at a given spot
 * and returns whether it built. This shows sites refused within two chunks of the pad or shrine,
 * and islands refused outside a height band.
 */
package com.cyvivio.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivio.VNRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import org.junit.jupiter.api.Test;
import standin.TestHost;

/** The Void Nexus: the pad under /cyvivio visit, the shrine's chests, where the other sites build. */
class SiteFeatureTest {
    static final ServerLevel NEXUS = TestHost.SERVER.m_129880_(
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("cyvivio", "void_nexus")));

    @Test
    void visitLandsOnThePadsCrystalHeart() {
        TestHost.join("S8a");
        var out = TestHost.run("cyvivio visit S8a", "info S8a").toString();
        // Feet at 151 stand on the crystal block at 150 in the pad's centre column 8,8.
        assertTrue(out.contains("S8a: cyvivio:void_nexus 8.50 151.00 8.50"), out);
        assertTrue(NEXUS.m_8055_(new BlockPos(8, 150, 8)).m_60713_(VNRegistry.VOID_CRYSTAL_BLOCK.get()));
        // the spiral stair's 40th step, 40 blocks under the pad
        double a = 40 * 2.0 / 23.0;
        // a = 80/23 ≈ 3.478 rad; with radius 11.5 around 8,8 this rounds to x -3, z 4, at y 110 =
        // 150 - 40, one block down per step.
        var step = new BlockPos((int) Math.round(8 + 11.5 * Math.cos(a)), 110, (int) Math.round(8 + 11.5 * Math.sin(a)));
        assertTrue(NEXUS.m_8055_(step).m_60713_(VNRegistry.NEXUS_BRICK_STAIRS.get()));
    }

    @Test
    void shrineChestsKeepTheirLootTables() {
        assertEquals(SiteFeature.LOOT_RING, ((RandomizableContainerBlockEntity) NEXUS.m_7702_(new BlockPos(120, 74, 120))).lootTable());
        assertEquals(SiteFeature.LOOT_RUIN, ((RandomizableContainerBlockEntity) NEXUS.m_7702_(new BlockPos(122, 74, 122))).lootTable());
    }

    static boolean place(String kind, int x, int y, int z) {
        // Seed 8 makes each placement repeatable between runs.
        return new SiteFeature().m_142674_(new FeaturePlaceContext<>(NEXUS, RandomSource.create(8),
                new BlockPos(x, y, z), new SiteFeature.Cfg(kind)));
    }

    @Test
    void sitesKeepTwoChunksAwayAndIslandsToTheirHeights() {
        String[] kinds = {"pad", "shrine", "ruin", "island", "spire"};
        for (int i = 0; i < 5; i++) {
            String k = kinds[i];
            // chunks -2,2 (pad), 5,9 and 9,7 (shrine); then -3,0 and 7,10, just outside
            assertEquals(false, place(k, -32, 200, 47) || place(k, 80, 200, 159) || place(k, 159, 200, 112), k);
            // Pad and shrine (i 0 and 1) are refused even at these spots, while ruin, island and
            // spire build.
            boolean site = i > 1;
            assertEquals(site, place(k, -33, 200, 0), k);
            assertEquals(site, place(k, 112, 200, 160), k);
        }
        // Islands build only from height 150 through 235: 149 and 236 fail, and both ends succeed.
        assertEquals(false, place("island", -2000, 149, 0) || place("island", -2000, 236, 40));
        assertTrue(place("island", -2000, 150, 80) && place("island", -2000, 235, 120));
    }
}
