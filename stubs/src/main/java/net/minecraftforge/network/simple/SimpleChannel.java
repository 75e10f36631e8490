// Stand-in for Forge's SimpleChannel: a loopback that encodes each message into a buffer, decodes it
// again and hands it to its handler, as the other side would.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final boolean versionsMatch;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    /** Host-internal: made by NetworkRegistry. */
    public SimpleChannel(ResourceLocation name, boolean versionsMatch) {
        this.name = name;
        this.versionsMatch = versionsMatch;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> m = new Message<>(index, encoder, decoder, handler);
        byIndex.put(index, m);
        byType.put(type, m);
    }

    /** Server to client: the client shown becomes the target player's, which then handles the message. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft.m_91087_().f_91074_ = (ServerPlayer) target.target().get();
        deliver(message, null);
    }

    /** Client to server: the sender is the client's player. */
    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.m_91087_().f_91074_);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        // When the version check fails, every message is dropped silently here; Forge instead
        // refuses the connection during login.
        if (!versionsMatch) return;
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Message not registered on " + name + ": " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.index);
        out.encoder.accept(message, buf);
        Message<Object> in = (Message<Object>) byIndex.get(buf.m_130242_());
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        in.handler.accept(in.decoder.apply(buf), () -> ctx);
    }
}
