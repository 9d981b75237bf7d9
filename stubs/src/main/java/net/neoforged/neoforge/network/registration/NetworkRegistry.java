// Stand-in for NeoForge's NetworkRegistry: the registered payload channels, and the one plain connection between the server and the client's player that payloads travel; every payload is written through its codec and read back before its handler runs.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        T transmit(CustomPacketPayload payload, RegistryAccess registries) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
            codec.encode(buf, (T) payload);
            T read = codec.decode(buf);
            if (buf.isReadable())
                throw new IllegalStateException(buf.readableBytes() + " bytes left unread by the codec of " + payload.type().id());
            return read;
        }
    }

    private static final Map<ResourceLocation, Channel<?>> TO_CLIENT = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Channel<?>> TO_SERVER = new ConcurrentHashMap<>();
    @Nullable
    private static ServerPlayer connectedPlayer;
    @Nullable
    private static Player clientPlayer;

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(boolean toClient, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if ((toClient ? TO_CLIENT : TO_SERVER).putIfAbsent(type.id(), new Channel<>(codec, handler)) != null)
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
    }

    // The host names the server player whose connection is the client, and the client's own player.
    public static void connect(@Nullable ServerPlayer serverSide, @Nullable Player clientSide) {
        connectedPlayer = serverSide;
        clientPlayer = clientSide;
    }

    @SuppressWarnings("unchecked")
    private static Channel<CustomPacketPayload> channel(Map<ResourceLocation, Channel<?>> channels, CustomPacketPayload payload) {
        Channel<?> channel = channels.get(payload.type().id());
        if (channel == null) throw new IllegalStateException("Payload " + payload.type().id() + " has no handler on the receiving side");
        return (Channel<CustomPacketPayload>) channel;
    }

    // Every target's copy goes through the codec; only the connected player's client handles it.
    public static void sendToClient(ServerPlayer target, CustomPacketPayload payload) {
        Channel<CustomPacketPayload> channel = channel(TO_CLIENT, payload);
        CustomPacketPayload received = channel.transmit(payload, target.level().registryAccess());
        if (target.connection != null) target.connection.payloads.add(received);
        Player player = clientPlayer;
        // The handler runs at once on the calling thread, inside this send; NeoForge by default
        // queues payload handling onto the receiving side's main thread.
        if (target == connectedPlayer) channel.handler().handle(received, () -> player);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Channel<CustomPacketPayload> channel = channel(TO_SERVER, payload);
        ServerPlayer sender = connectedPlayer;
        if (sender == null) throw new IllegalStateException("No client is connected to a server");
        // As with sendToClient, the server-side handler runs within this call, not later on the
        // server thread.
        channel.handler().handle(channel.transmit(payload, sender.level().registryAccess()), () -> sender);
    }

    public static <T extends net.minecraft.world.inventory.AbstractContainerMenu> void openMenu(ServerPlayer target, net.minecraft.world.inventory.MenuType<T> type, int id,
            net.minecraft.network.chat.Component title, java.util.function.Consumer<RegistryFriendlyByteBuf> extraData) {
        if (target != connectedPlayer) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), target.level().registryAccess());
        extraData.accept(buf);
        net.minecraft.client.gui.screens.MenuScreens.create(type, net.minecraft.client.Minecraft.getInstance(), id, title, buf);
    }
}
