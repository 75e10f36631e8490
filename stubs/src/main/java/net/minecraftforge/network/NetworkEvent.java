// Stand-in for Forge's NetworkEvent; its Context is what a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;
        private boolean handled;

        /** Host-internal: sender is the player a client-to-server message came from, else null. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** One thread runs everything here, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
            this.handled = handled;
        }

        public ServerPlayer getSender() {
            return sender;
        }
    }
}
