// Stand-in for Minecraft's ServerLevel: a level of the server, with its players and spawn.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level implements WorldGenLevel {
    public ServerLevel(MinecraftServer server, ResourceKey<Level> key, DimensionType type, List<BlockState> layers,
                       List<ResourceLocation> features) {
        super(server, key, type, layers, features);
    }

    /** Particles do nothing: returns the number of players they reached, none. */
    public int m_8767_(ParticleOptions p, double x, double y, double z, int count, double dx, double dy, double dz,
                       double speed) {
        // Always 0 here; Minecraft counts each player the particles were sent to.
        return 0;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** The shared spawn: on the surface at 0,0. */
    public BlockPos m_220360_() { return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0); }

    @Override public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
