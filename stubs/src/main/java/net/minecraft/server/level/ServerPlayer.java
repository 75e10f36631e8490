// Stand-in for Minecraft's ServerPlayer: a player on the server, with its messages, level changes,
// respawn point and advancements.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import standin.Out;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    @Nullable private BlockPos respawnPos;
    private ResourceKey<Level> respawnDim = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.f_8924_ = server;
    }

    /**
     * Here actionBar is ignored and each message is printed via Out.say under the player's name;
     * Minecraft sends it to chat or the action bar.
     */
    @Override
    public void m_5661_(Component message, boolean actionBar) { Out.say(name(), message); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public PlayerAdvancements m_8960_() { return advancements; }

    /** Moves the player, into another level if {@code level} is not his. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            setLevel(level);
            m_7678_(x, y, z, yaw, pitch);
            level.m_7967_(this);
        } else {
            m_7678_(x, y, z, yaw, pitch);
        }
    }

    /** The respawn block, or null for the world spawn. */
    @Nullable
    public BlockPos m_8961_() { return respawnPos; }

    public ResourceKey<Level> m_8963_() { return respawnDim; }

    public void setRespawnPosition(ResourceKey<Level> dim, @Nullable BlockPos pos) {
        respawnDim = dim;
        respawnPos = pos;
    }

    /**
     * After the parent's handling, this stub prints its own line of the damage type path and the
     * attacker's name.
     */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        Entity by = source.m_7639_();
        Out.line(name() + " murió: " + source.type().m_135782_().getPath() + (by != null ? " (" + by.m_7755_().getString() + ")" : ""));
    }
}
