// Plain stand-in for net.minecraftforge.network.simple.SimpleChannel (Forge 47).
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        byIndex.put(index, new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    public List<Class<?>> messages() { return byIndex.values().stream().<Class<?>>map(Message::type).toList(); }

    /**
     * Encodes, then decodes and handles the message within this call, with the client's player as
     * sender, while Forge sends it to the server.
     */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Message<M> out = (Message<M>) byIndex.values().stream().filter(m -> m.type == message.getClass()).findFirst().orElseThrow();
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(out.index);
        out.encoder.accept(message, buffer);
        receive(byIndex.get(buffer.m_130242_()), buffer, new NetworkEvent.Context(Minecraft.m_91087_().player));
    }

    private static <M> void receive(Message<M> in, FriendlyByteBuf buffer, NetworkEvent.Context context) {
        in.handler.accept(in.decoder.apply(buffer), () -> context);
    }
}
