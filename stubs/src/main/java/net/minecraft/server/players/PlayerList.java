// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import standin.Out;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** Host: a player joins, in the overworld at its spawn. */
    public ServerPlayer join(String name) {
        if (getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already in the game");
        ServerLevel level = server.m_129880_(Level.OVERWORLD);
        BlockPos spawn = level.m_220360_();
        ServerPlayer p = new ServerPlayer(server, level, name);
        p.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        players.add(p);
        level.m_7967_(p);
        return p;
    }

    /** Host: a player logs out: PlayerLoggedOutEvent, then he leaves his level and the list. */
    public void leave(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.m_146870_();
        players.remove(p);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equals(name)) return p;
        return null;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** Broadcast to every player: printed once, with receiver "*". */
    public void m_240416_(Component msg, boolean overlay) { Out.say("*", msg); }
}
