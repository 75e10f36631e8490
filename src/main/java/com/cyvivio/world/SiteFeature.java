package com.cyvivio.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.cyvivio.VNRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraftforge.registries.RegistryObject;

/**
 * Procedural builder for several structure kinds. One feature type, five entry points (selected by
 * the {@code kind} string of the config):
 *
 * <ul>
 *   <li>{@code pad}    — the Ascension Pad in chunk 0,0 at Y=150. Circular nexus platform with a
 *       void-crystal heart, corner pillars with lanterns and a descending spiral stair.</li>
 *   <li>{@code shrine} — step pyramid in chunk 7,7 with two chests on its top.</li>
 *   <li>{@code ruin}   — small broken column hall on the ground with a chest.</li>
 *   <li>{@code island} — floating island between Y=150 and Y=235, sometimes with crystal stalactites.</li>
 *   <li>{@code spire}  — tall tapered void-stone tower with a crystal tip.</li>
 * </ul>
 *
 * Ruins, islands and spires are not placed near the pad or the shrine.
 */
public class SiteFeature extends Feature<SiteFeature.Cfg> {

  public static final int PAD_Y = 150;

  public record Cfg(String kind) implements FeatureConfiguration {
    public static final Codec<Cfg> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.fieldOf("kind").forGetter(Cfg::kind)
    ).apply(i, Cfg::new));
  }

  /** Loot tables used by the structure chests. */
  public static final ResourceLocation LOOT_RING = new ResourceLocation("cyvivio", "chests/time_ring");
  public static final ResourceLocation LOOT_RUIN = new ResourceLocation("cyvivio", "chests/ruin");

  public SiteFeature() {
    super(Cfg.CODEC);
  }

  // ---- tiny helpers to keep block calls readable ----------------------------------------------

  private static BlockState block(RegistryObject<Block> b) {
    return b.get().m_49966_();
  }

  private static void set(WorldGenLevel w, int x, int y, int z, BlockState s) {
    w.m_7731_(new BlockPos(x, y, z), s, 2);
  }

  private static void air(WorldGenLevel w, int x, int y, int z) {
    w.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 2);
  }

  private static int ground(WorldGenLevel w, int x, int z) {
    return w.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
  }

  /** True within two chunks of the pad (chunk 0,0) or the shrine (chunk 7,7). */
  private static boolean nearSpecial(BlockPos pos) {
    int cx = pos.m_123341_() >> 4;
    int cz = pos.m_123343_() >> 4;
    // This is a 5x5-chunk square around each site, not a circle. The shift floors negative
    // coordinates, so x=-1 is in chunk -1 and x=-48 is in chunk -3, outside the square.
    return (Math.abs(cx) <= 2 && Math.abs(cz) <= 2) || (Math.abs(cx - 7) <= 2 && Math.abs(cz - 7) <= 2);
  }

  /** Place a chest with the given facing and assign its loot table. */
  private static void chest(WorldGenLevel w, BlockPos pos, Direction facing, ResourceLocation loot, RandomSource rand) {
    w.m_7731_(pos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, facing), 2);
    RandomizableContainerBlockEntity.m_222766_(w, rand, pos, loot);
  }

  private static BlockState stair(Direction facing, boolean upsideDown) {
    return block(VNRegistry.NEXUS_BRICK_STAIRS).m_61124_(StairBlock.f_56841_, facing)
        .m_61124_(StairBlock.f_56842_, upsideDown ? Half.TOP : Half.BOTTOM);
  }

  private static BlockState pillar(Direction.Axis axis) {
    return block(VNRegistry.NEXUS_PILLAR).m_61124_(RotatedPillarBlock.f_55923_, axis);
  }

  // ---- entry ----------------------------------------------------------------------------------

  @Override
  public boolean m_142674_(FeaturePlaceContext<Cfg> ctx) {
    WorldGenLevel w = ctx.m_159774_();
    BlockPos pos = ctx.m_159777_();
    RandomSource rand = ctx.m_225041_();
    String kind = ctx.m_159778_().kind();

    return switch (kind) {
      // Only the feature call whose origin lies in chunk 0,0 builds the pad; the +8 centres it in
      // that chunk, so origin x=0 gives cx=8.
      case "pad"    -> pos.m_123341_() >> 4 == 0 && pos.m_123343_() >> 4 == 0 && pad(w, pos.m_123341_() + 8, pos.m_123343_() + 8);
      // Same gate for chunk 7,7: origin x=112 gives chunk 7 and cx=120.
      case "shrine" -> pos.m_123341_() >> 4 == 7 && pos.m_123343_() >> 4 == 7 && shrine(w, rand, pos.m_123341_() + 8, pos.m_123343_() + 8);
      case "ruin"   -> !nearSpecial(pos) && ruin(w, rand, pos);
      case "island" -> !nearSpecial(pos) && island(w, rand, pos);
      case "spire"  -> !nearSpecial(pos) && spire(w, rand, pos);
      default -> false;
    };
  }

  // ============================================================================================
  // Ascension Pad — chunk 0,0, Y=150.
  // ============================================================================================

  /**
   * A flat, circular nexus pad with a spiral stair descending to the ground. Center block at
   * (cx, PAD_Y, cz) is the void-crystal heart.
   */
  private boolean pad(WorldGenLevel w, int cx, int cz) {
    final int Y = PAD_Y;
    // Blocks with d up to R+0.5 count, so the disc reaches 10 blocks out on the axes. The rim,
    // pillars and spiral radius below are all sized against this.
    final int R = 10;

    // ---- 1. Terraform: flatten to Y=150, underfill with tapered void stone, carve air above.
    for (int dx = -R; dx <= R; dx++) {
      for (int dz = -R; dz <= R; dz++) {
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d > R + 0.5) continue;

        // Surface: gilded rim at d>8.8, chiseled checker ring inside, nexus bricks everywhere else.
        BlockState top;
        // The checker uses (dx+dz)%2 == 0. A negative odd sum gives -1, which also fails, so the
        // pattern stays a true parity checker across all quadrants.
        if (d > 8.8) top = block(VNRegistry.GILDED_NEXUS_BRICKS);
        else if ((dx + dz) % 2 == 0 && d > 4.5 && d < 6.6)
          top = block(VNRegistry.CHISELED_NEXUS_BRICKS);
        else top = block(VNRegistry.NEXUS_BRICKS);
        set(w, cx + dx, Y, cz + dz, top);

        // Underside: void stone tapering outward; the bottom-most block becomes a crystal in the center.
        int depth = (int) Math.round((1.0 - (d / (R + 1.0))) * 7) + 1;
        // Depth tapers from round(7)+1 = 8 at the centre to round(7*(1-10/11))+1 = 2 at d=10. The
        // crystal replaces only the lowest block, and only where d<3.
        for (int k = 1; k <= depth; k++) {
          BlockState under = (k == depth && d < 3.0) ? block(VNRegistry.VOID_CRYSTAL_BLOCK) : block(VNRegistry.VOID_STONE);
          set(w, cx + dx, Y - k, cz + dz, under);
        }

        // Headroom: clear Y+1..Y+12 above the pad.
        for (int k = 1; k <= 12; k++) air(w, cx + dx, Y + k, cz + dz);
      }
    }

    // ---- 2. Center nexus medallion: 3x3 chiseled with a void-crystal heart.
    for (int dx = -1; dx <= 1; dx++)
      for (int dz = -1; dz <= 1; dz++)
        set(w, cx + dx, Y, cz + dz, block(VNRegistry.CHISELED_NEXUS_BRICKS));
    set(w, cx, Y, cz, block(VNRegistry.VOID_CRYSTAL_BLOCK));

    // ---- 3. Four corner pillars (Y+1..Y+4) with a lantern crown.
    for (int sx = -1; sx <= 1; sx += 2) {
      for (int sz = -1; sz <= 1; sz += 2) {
        int px = cx + sx * 6;
        int pz = cz + sz * 6;
        for (int k = 1; k <= 4; k++) set(w, px, Y + k, pz, pillar(Direction.Axis.Y));
        set(w, px, Y + 5, pz, block(VNRegistry.NEXUS_LANTERN));
      }
    }

    // ---- 4. Descending spiral stair from the rim down to the ground, at most 400 steps.
    final double SR = 11.5;
    // theta advances 2/23 rad per step. At radius 11.5 that is about one block of arc per step,
    // while sy drops one per step.
    double theta = 0;
    int sy = Y;
    int iters = 0;
    // 400 steps caps the work if the ground is never reached. One full turn is about 72 steps, and
    // so 72 blocks of drop.
    while (iters < 400) {
      double x = cx + SR * Math.cos(theta);
      double z = cz + SR * Math.sin(theta);
      // Tangent of the spiral gives the direction of travel.
      double dxT = -Math.sin(theta);
      double dzT = Math.cos(theta);
      Direction desc = Math.abs(dxT) > Math.abs(dzT)
          ? (dxT > 0 ? Direction.EAST : Direction.WEST)
          : (dzT > 0 ? Direction.SOUTH : Direction.NORTH);
      // Stairs face opposite to the direction of descent.
      Direction facing = desc.m_122424_();
      int bx = (int) Math.round(x), bz = (int) Math.round(z);

      // Two-wide stair body with a support block beneath each step.
      for (int w0 = 0; w0 < 2; w0++) {
        // The two lanes sit at radius 11.5 and 12.5, just outside the pad disc.
        int wx = (int) Math.round(cx + (SR + w0) * Math.cos(theta));
        int wz = (int) Math.round(cz + (SR + w0) * Math.sin(theta));
        set(w, wx, sy, wz, stair(facing, false));
        for (int k = 1; k <= 4; k++) air(w, wx, sy + k, wz);
        set(w, wx, sy - 1, wz, block(VNRegistry.NEXUS_BRICKS)); // support column
      }
      // Every 8th step, starting at step 4, a post goes one lane farther out at radius 13.5. It
      // runs from sy-2 to sy+1 with a lantern on top.
      if (iters % 8 == 4) {
        int lx = (int) Math.round(cx + (SR + 2) * Math.cos(theta));
        int lz = (int) Math.round(cz + (SR + 2) * Math.sin(theta));
        for (int k = -2; k <= 1; k++) set(w, lx, sy + k, lz, pillar(Direction.Axis.Y));
        set(w, lx, sy + 2, lz, block(VNRegistry.NEXUS_LANTERN));
      }

      // The ground check runs before sy is lowered and looks under this step's support, so the
      // last stair drawn sits at most one block above the surface.
      if (!w.m_8055_(new BlockPos(bx, sy - 2, bz)).m_60713_(Blocks.f_50016_)) break;
      sy -= 1;
      theta += 2.0 / 23.0;
      iters++;
      // This is a second stop near the world's minimum height, after sy has already been lowered
      // for the next step.
      if (sy < w.m_141937_() + 8) break;
    }

    return true;
  }

  // ============================================================================================
  // Shrine — step pyramid with chests on top.
  // ============================================================================================

  private boolean shrine(WorldGenLevel w, RandomSource rand, int cx, int cz) {
    // The centre's surface height is the base for the whole pyramid. Columns with higher ground
    // keep their terrain; only one block at y0-1 is set there.
    int y0 = ground(w, cx, cz);
    // Fill the 25x25 footprint with void stone up to the center's ground level.
    int[] half = {12, 8, 4};
    for (int dx = -half[0]; dx <= half[0]; dx++) {
      for (int dz = -half[0]; dz <= half[0]; dz++) {
        int gg = ground(w, cx + dx, cz + dz);
        for (int yy = Math.min(gg, y0) - 1; yy < y0; yy++) set(w, cx + dx, yy, cz + dz, block(VNRegistry.VOID_STONE));
      }
    }
    // Step rings.
    int y = y0;
    // Each tier is 3 blocks tall. Only its top layer has a gilded edge; the lower layers have a
    // chiseled block on edge cells where (dx+dz) is a multiple of 4.
    for (int t = 0; t < 3; t++) {
      int h = half[t];
      for (int k = 0; k < 3; k++) {
        for (int dx = -h; dx <= h; dx++) {
          for (int dz = -h; dz <= h; dz++) {
            boolean edge = Math.abs(dx) == h || Math.abs(dz) == h;
            BlockState s;
            if (k == 2) s = edge ? block(VNRegistry.GILDED_NEXUS_BRICKS) : block(VNRegistry.NEXUS_BRICKS);
            else s = edge && ((dx + dz) & 3) == 0 ? block(VNRegistry.CHISELED_NEXUS_BRICKS) : block(VNRegistry.NEXUS_BRICKS);
            set(w, cx + dx, y + k, cz + dz, s);
          }
        }
      }
      // Three-wide stairway on each side, one block outside the tier.
      for (Direction d : Direction.Plane.HORIZONTAL) {
        for (int wi = -1; wi <= 1; wi++) {
          // The stairway sits at h+1, just outside the tier, and spreads along the axis
          // perpendicular to d. Its stair faces opposite d, toward the tier, so climbing works.
          int sx = cx + d.m_122429_() * (h + 1) + (d.m_122434_() == Direction.Axis.Z ? wi : 0);
          int sz = cz + d.m_122431_() * (h + 1) + (d.m_122434_() == Direction.Axis.X ? wi : 0);
          for (int k = 0; k < 3; k++) {
            if (k == 2) set(w, sx, y + k, sz, stair(d.m_122424_(), false));
            else set(w, sx, y + k, sz, block(VNRegistry.NEXUS_BRICKS));
          }
        }
      }
      y += 3;
    }
    // After three tiers, top = y0+9. The tiers fill y0..y0+8, so the plinth and pillars start on
    // the first layer above them.
    int top = y; // surface for the plinth is now 3 above the last ring.

    // Carve an 11x11x12 space above the top tier.
    for (int k = 1; k <= 12; k++)
      for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) air(w, cx + dx, top + k, cz + dz);

    // Four corner pillars.
    for (int sx = -1; sx <= 1; sx += 2) {
      for (int sz = -1; sz <= 1; sz += 2) {
        // The pillars stand at ±3 and span top..top+4, so they hold the ceiling at top+5. The
        // corner lanterns sit one block farther out, at ±4.
        for (int k = 0; k < 5; k++) set(w, cx + sx * 3, top + k, cz + sz * 3, pillar(Direction.Axis.Y));
        set(w, cx + sx * 4, top + 4, cz + sz * 4, block(VNRegistry.NEXUS_LANTERN));
      }
    }

    // 9x9 ceiling with a gilded border.
    for (int dx = -4; dx <= 4; dx++)
      for (int dz = -4; dz <= 4; dz++) {
        boolean e = Math.abs(dx) == 4 || Math.abs(dz) == 4;
        set(w, cx + dx, top + 5, cz + dz, e ? block(VNRegistry.GILDED_NEXUS_BRICKS) : block(VNRegistry.NEXUS_BRICKS));
      }
    set(w, cx, top + 4, cz, block(VNRegistry.NEXUS_LANTERN));

    // Central plinth — chiseled nexus block with the ring chest sitting on it.
    set(w, cx, top, cz, block(VNRegistry.CHISELED_NEXUS_BRICKS));
    // The chest goes one above the plinth, on the same top+1 layer as the carved air, which is
    // placed before it.
    chest(w, new BlockPos(cx, top + 1, cz), Direction.SOUTH, LOOT_RING, rand);
    // A second chest with ruin loot beside it.
    set(w, cx + 2, top, cz + 2, block(VNRegistry.NEXUS_BRICKS));
    chest(w, new BlockPos(cx + 2, top + 1, cz + 2), Direction.NORTH, LOOT_RUIN, rand);
    return true;
  }

  // ============================================================================================
  // Ruin — broken column hall on the ground.
  // ============================================================================================

  private boolean ruin(WorldGenLevel w, RandomSource rand, BlockPos pos) {
    int cx = pos.m_123341_(), cz = pos.m_123343_();
    int y = ground(w, cx, cz);
    // The ruin is skipped where the surface lies within 10 blocks of the world's minimum height.
    if (y < w.m_141937_() + 10) return false;

    // Broken floor disc with random chiseled blocks.
    for (int dx = -5; dx <= 5; dx++) {
      for (int dz = -5; dz <= 5; dz++) {
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d > 5.2) continue;
        // About 18% of floor cells are left out so the disc looks broken. Each kept cell replaces
        // the block just under its own surface.
        if (rand.m_188501_() < 0.18f) continue;
        int gy = ground(w, cx + dx, cz + dz) - 1;
        set(w, cx + dx, gy, cz + dz, rand.m_188503_(5) == 0 ? block(VNRegistry.CHISELED_NEXUS_BRICKS) : block(VNRegistry.NEXUS_BRICKS));
      }
    }
    // Broken columns in a ring at d≈4, heights 1..5.
    for (int i = 0; i < 8; i++) {
      double a = i * Math.PI / 4.0;
      int px = cx + (int) Math.round(4 * Math.cos(a));
      int pz = cz + (int) Math.round(4 * Math.sin(a));
      int gy = ground(w, px, pz);
      // Heights run 1..5. Only columns of 4 or more can get a lantern, with a 1-in-2 chance.
      int h = 1 + rand.m_188503_(5);
      for (int k = 0; k < h; k++) set(w, px, gy + k, pz, pillar(Direction.Axis.Y));
      if (h >= 4 && rand.m_188503_(2) == 0) set(w, px, gy + h, pz, block(VNRegistry.NEXUS_LANTERN));
    }
    // Gilded block in the middle with a chest on it.
    int gy = ground(w, cx, cz);
    set(w, cx, gy - 1, cz, block(VNRegistry.GILDED_NEXUS_BRICKS));
    // The chest sits on the surface at the centre, on the gilded block placed just below it. It
    // gets a random horizontal facing.
    chest(w, new BlockPos(cx, gy, cz), Direction.Plane.HORIZONTAL.m_235690_(rand), LOOT_RUIN, rand);
    return true;
  }

  // ============================================================================================
  // Island — floating void-stone islet between Y=150 and Y=235.
  // ============================================================================================

  private boolean island(WorldGenLevel w, RandomSource rand, BlockPos pos) {
    // The centre is jittered by -1..1 on each axis.
    int cx = pos.m_123341_() + rand.m_188503_(3) - 1;
    int cz = pos.m_123343_() + rand.m_188503_(3) - 1;
    int y = pos.m_123342_();
    // Islands are built only when the origin height is within 150..235.
    if (y < PAD_Y || y > 235) return false;

    // rad is 5..11. ecc is 0.8..1.2 and stretches x while squashing z, which makes the outline an
    // ellipse.
    int rad = 5 + rand.m_188503_(7);
    double ecc = 0.8 + rand.m_188500_() * 0.4;

    for (int dx = -rad; dx <= rad; dx++) {
      for (int dz = -rad; dz <= rad; dz++) {
        double d = Math.sqrt((dx * dx) / (ecc * ecc) + (dz * dz) * ecc * ecc) / rad;
        if (d >= 1.0) continue;
        // The underside is deepest at the centre, about 0.85*rad, and thins toward the edge.
        // Random +0..1 adds roughness.
        int depth = (int) Math.round((1.0 - d * d) * rad * 0.85) + rand.m_188503_(2);
        // The top layer is at y+1 inside d<0.8 and at y on the outer ring, which forms a low lip.
        // That top layer is soil, the two layers below it are plain stone, and ore (1 in 14)
        // appears only deeper.
        for (int k = -depth; k <= (d < 0.8 ? 1 : 0); k++) {
          BlockState b;
          if (k == (d < 0.8 ? 1 : 0)) b = block(VNRegistry.NEXUS_SOIL);
          else if (k >= (d < 0.8 ? 1 : 0) - 2) b = block(VNRegistry.VOID_STONE);
          else b = rand.m_188503_(14) == 0 ? block(VNRegistry.VOID_CRYSTAL_ORE) : block(VNRegistry.VOID_STONE);
          set(w, cx + dx, y + k, cz + dz, b);
        }
        // Stalactites hang only from the outer part (d>0.35), start below the deepest block and
        // are 2..5 long.
        if (d > 0.35 && rand.m_188503_(70) == 0) {
          int len = 2 + rand.m_188503_(4);
          for (int k = 1; k <= len; k++) set(w, cx + dx, y - depth - k, cz + dz, block(VNRegistry.VOID_CRYSTAL_BLOCK));
        }
        if (d < 0.9 && rand.m_188503_(18) == 0) set(w, cx + dx, y + (d < 0.8 ? 1 : 0) + 1, cz + dz,
            Blocks.f_152492_.m_49966_());
      }
    }
    // A chest appears only on larger islands (rad 8+) and then with a 1-in-3 chance. It sits on a
    // gilded block above the centre soil.
    if (rad >= 8 && rand.m_188503_(3) == 0) {
      set(w, cx, y + 1, cz, block(VNRegistry.GILDED_NEXUS_BRICKS));
      chest(w, new BlockPos(cx, y + 2, cz), Direction.SOUTH, LOOT_RUIN, rand);
    }
    return true;
  }

  // ============================================================================================
  // Spire — tall void-stone tower with a crystal tip.
  // ============================================================================================

  private boolean spire(WorldGenLevel w, RandomSource rand, BlockPos pos) {
    int cx = pos.m_123341_(), cz = pos.m_123343_();
    // The base starts 3 below the surface so the tower is rooted in the ground.
    int base = ground(w, cx, cz) - 3;
    // H is 14..35 and the base radius is 2.6..4.6.
    int H = 14 + rand.m_188503_(22);
    double R0 = 2.6 + rand.m_188500_() * 2.0;
    for (int h = 0; h <= H; h++) {
      // Dividing by H+2 instead of H keeps the top layer's radius above zero. For example, with
      // H=20 and R0=4, h=20 gives about 4*(2/22)^1.3 ≈ 0.18.
      double rr = R0 * Math.pow(1.0 - (double) h / (H + 2), 1.3);
      int ir = (int) Math.ceil(rr);
      for (int dx = -ir; dx <= ir; dx++)
        for (int dz = -ir; dz <= ir; dz++) {
          // The +0.4 slack lets thin upper layers still keep their centre and near neighbours.
          if (dx * dx + dz * dz > rr * rr + 0.4) continue;
          BlockState b;
          // The top 4 layers are crystal, and one more crystal block caps the tip at H+1.
          if (h > H - 4) b = block(VNRegistry.VOID_CRYSTAL_BLOCK);
          else b = rand.m_188503_(25) == 0 ? block(VNRegistry.VOID_CRYSTAL_ORE) : block(VNRegistry.VOID_STONE);
          set(w, cx + dx, base + h, cz + dz, b);
        }
    }
    set(w, cx, base + H + 1, cz, block(VNRegistry.VOID_CRYSTAL_BLOCK));
    // A few blocks on the ground two blocks out from the base's edge, in random horizontal
    // directions.
    int out = (int) Math.ceil(R0) + 2;
    for (int k = 0; k < 3; k++) {
      // Directions can repeat, so fewer than three distinct spots may be used.
      Direction d = Direction.Plane.HORIZONTAL.m_235690_(rand);
      BlockPos p = new BlockPos(cx + d.m_122429_() * out, ground(w, cx + d.m_122429_() * out, cz + d.m_122431_() * out), cz + d.m_122431_() * out);
      set(w, p.m_123341_(), p.m_123342_(), p.m_123343_(), Blocks.f_152492_.m_49966_());
    }
    return true;
  }
}
