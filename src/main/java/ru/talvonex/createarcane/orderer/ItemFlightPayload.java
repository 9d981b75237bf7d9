/*
 * Sends a client-bound visual of an item travelling between two points over a number of ticks.
 * send maps both endpoints to world coordinates through SableCompat, trims the stack to a single
 * item, and sends the packet to players within 96 blocks of the start point. The nested
 * Registration class registers the channel, so the client passes each message to
 * ItemFlightRenderer.add. The codec writes the stack with the vanilla ItemStack codec, then both
 * points as six doubles, then the tick count.
 */
package ru.talvonex.createarcane.orderer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import ru.talvonex.createarcane.client.ItemFlightRenderer;
import ru.talvonex.createarcane.util.SableCompat;

/**
 * S2C: визуал полёта предмета между станциями, рисуется клиентским
 * рендерером ({@link ItemFlightRenderer}).
 */
public record ItemFlightPayload(ItemStack stack, Vec3 from, Vec3 to, int ticks) implements CustomPacketPayload {

    public static final Type<ItemFlightPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "item_flight"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemFlightPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                // The vanilla item codec needs the registry-aware buffer to encode item
                // components.
                ItemStack.STREAM_CODEC.encode(buf, payload.stack());
                // Each point is written as x, y, z; the decoder builds its two Vec3 values from
                // reads in that same order.
                buf.writeDouble(payload.from().x).writeDouble(payload.from().y).writeDouble(payload.from().z);
                buf.writeDouble(payload.to().x).writeDouble(payload.to().y).writeDouble(payload.to().z);
                buf.writeVarInt(payload.ticks());
            },
            buf -> new ItemFlightPayload(
                    ItemStack.STREAM_CODEC.decode(buf),
                    new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                    new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                    buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    static void send(ServerLevel level, ItemStack stack, Vec3 from, Vec3 to, int ticks) {
        // Координаты переводятся в мировую систему (SableCompat).
        from = SableCompat.world(level, from);
        to = SableCompat.world(level, to);
        // The range check uses the converted start point only, so a player near the destination
        // but more than 96 blocks from the start gets nothing. Passing null as the excluded player
        // leaves nobody out.
        PacketDistributor.sendToPlayersNear(level, null, from.x, from.y, from.z, 96,
                new ItemFlightPayload(stack.copyWithCount(1), from, to, ticks));
    }

    @EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {

        private Registration() {}

        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            // The context is unused; the decoded fields go straight into the client flight
            // renderer.
            event.registrar("item-flight-1").playToClient(TYPE, CODEC, (msg, ctx) ->
                    ItemFlightRenderer.add(msg.stack(), msg.from(), msg.to(), msg.ticks()));
        }
    }
}
