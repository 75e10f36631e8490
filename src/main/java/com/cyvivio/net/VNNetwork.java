/*
 * Creates the mod's channel cyvivio:main and, in init, registers its two message types, each with
 * its encode, decode and handle methods.
 */
package com.cyvivio.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Canal de red del mod (cliente<->servidor). */
public final class VNNetwork {
    /**
     * Both sides accept only an exactly equal protocol string, so a peer with another value is
     * refused.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CH = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cyvivio", "main"),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    public static void init() {
        // Ids follow call order from 0, so OpenRingPacket gets 0 and TravelRequestPacket gets 1;
        // reordering these calls changes the ids.
        int id = 0;
        CH.registerMessage(id++, OpenRingPacket.class,
                OpenRingPacket::encode, OpenRingPacket::decode, OpenRingPacket::handle);
        CH.registerMessage(id++, TravelRequestPacket.class,
                TravelRequestPacket::encode, TravelRequestPacket::decode, TravelRequestPacket::handle);
    }

    private VNNetwork() {}
}
