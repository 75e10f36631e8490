package com.cyvivio.net;

import com.cyvivio.ring.RingLogic;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Cliente -> servidor: el jugador eligió un destino en la UI del anillo. Solo lleva el id; el
 * servidor vuelve a comprobar todo en {@link RingLogic#requestTravel}.
 */
public record TravelRequestPacket(String destId) {

    /** Same 64-character limit as the id in OpenRingPacket. */
    public void encode(FriendlyByteBuf b) {
        b.m_130072_(destId, 64);
    }

    public static TravelRequestPacket decode(FriendlyByteBuf b) {
        // The read limit matches the write limit in encode; change both together.
        return new TravelRequestPacket(b.m_130136_(64));
    }

    public static void handle(TravelRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the main thread; a packet without a sending player is ignored.
        ctx.get().enqueueWork(() -> {
            ServerPlayer p = ctx.get().getSender();
            if (p != null) RingLogic.requestTravel(p, msg.destId());
        });
        // Marked handled at once, before the queued work runs; the work reports nothing back.
        ctx.get().setPacketHandled(true);
    }
}
