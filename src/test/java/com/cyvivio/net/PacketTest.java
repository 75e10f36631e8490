/*
 * Writes each Time Ring message into a fresh buffer and reads it back, checking that the decoded
 * value equals the original. A second test encodes 130 entries to show that the reader keeps only
 * 128.
 */
package com.cyvivio.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** The Time Ring's two messages survive the trip through FriendlyByteBuf. */
class PacketTest {

    @Test
    void ringMessagesRoundTrip() {
        // Two entries with different namespaces, non-ASCII names and both flag values, so every
        // field is exercised.
        OpenRingPacket open = new OpenRingPacket(37, List.of(
                new OpenRingPacket.Entry("overworld", "Mundo principal", new ResourceLocation("minecraft", "overworld"), true),
                new OpenRingPacket.Entry("void_nexus", "Nexo del Vacío", new ResourceLocation("cyvivio", "void_nexus"), false)));
        FriendlyByteBuf b = new FriendlyByteBuf();
        open.encode(b);
        assertEquals(open, OpenRingPacket.decode(b));

        FriendlyByteBuf t = new FriendlyByteBuf();
        new TravelRequestPacket("void_nexus").encode(t);
        assertEquals(new TravelRequestPacket("void_nexus"), TravelRequestPacket.decode(t));
    }

    @Test
    void entryCountReadBackIsCappedAt128() {
        List<OpenRingPacket.Entry> many = new ArrayList<>();
        // 130 entries, two more than the decoder keeps.
        for (int i = 0; i < 130; i++) {
            many.add(new OpenRingPacket.Entry("d" + i, "D" + i, new ResourceLocation("minecraft", "overworld"), false));
        }
        FriendlyByteBuf b = new FriendlyByteBuf();
        new OpenRingPacket(0, many).encode(b);
        assertEquals(128, OpenRingPacket.decode(b).entries().size());
    }
}
