/*
 * Carries the ring's cooldown and destination list from server to client and opens the ring screen
 * there. encode writes the cooldown, the entry count, then each entry's fields; decode must read
 * them back in exactly that order. handle queues ClientHooks.openRing as enqueued work, run only
 * on the client dist.
 */
package com.cyvivio.net;

import com.cyvivio.client.ClientHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Servidor -> cliente: abrir la UI del anillo. Lleva los destinos y el cooldown del anillo.
 */
public record OpenRingPacket(int cooldownTicks, List<Entry> entries) {

    public record Entry(String id, String name, ResourceLocation dimension, boolean current) {}

    public void encode(FriendlyByteBuf b) {
        b.m_130130_(cooldownTicks);
        b.m_130130_(entries.size());
        for (Entry e : entries) {
            // The 64 and 96 character limits pair with the limits decode passes for the same
            // fields.
            b.m_130072_(e.id(), 64);
            b.m_130072_(e.name(), 96);
            b.m_130085_(e.dimension());
            b.writeBoolean(e.current());
        }
    }

    public static OpenRingPacket decode(FriendlyByteBuf b) {
        int cd = b.m_130242_();
        // The count is capped at 128, so a sent count of 200 yields 128 entries.
        int n = Math.min(b.m_130242_(), 128);
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Arguments evaluate left to right, which keeps these reads in the order encode wrote
            // the fields.
            list.add(new Entry(b.m_130136_(64), b.m_130136_(96), b.m_130281_(), b.readBoolean()));
        }
        return new OpenRingPacket(cd, list);
    }

    public static void handle(OpenRingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientHooks.openRing(msg)));
        // The packet is marked handled at once; the screen opens later, when the enqueued work
        // runs.
        ctx.get().setPacketHandled(true);
    }
}
