/*
 * Opens the Time Ring screen on the client, building it from the received packet and replacing the
 * current screen.
 */
package com.cyvivio.client;

import com.cyvivio.net.OpenRingPacket;

import net.minecraft.client.Minecraft;

/** Client-only dispatch target for {@link OpenRingPacket}. */
public final class ClientHooks {
    private ClientHooks() {
    }

    public static void openRing(OpenRingPacket msg) {
        Minecraft.m_91087_().m_91152_(new TimeRingScreen(msg));
    }
}
