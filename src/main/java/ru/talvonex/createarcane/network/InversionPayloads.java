/*
 * Registers two server-to-client payloads under the "inversion-1" channel version and forwards
 * each to InversionClient. WhiteFireState turns a burning flag on or off for one entity by id.
 * WhiteHoleSync carries the complete list of hole positions in one message, and only the list is
 * passed on.
 */
package ru.talvonex.createarcane.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import ru.talvonex.createarcane.client.InversionClient;

@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD)
public final class InversionPayloads {
    private InversionPayloads() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        var registrar = event.registrar("inversion-1");
        registrar.playToClient(WhiteFireState.TYPE, WhiteFireState.CODEC,
                (payload, context) -> InversionClient.acceptWhiteFire(payload));
        registrar.playToClient(WhiteHoleSync.TYPE, WhiteHoleSync.CODEC,
                (payload, context) -> InversionClient.acceptWhiteHoles(payload.holes()));
    }

    /**
     * entityId goes as a VarInt, and burning goes as a single boolean byte.
     */
    public record WhiteFireState(int entityId, boolean burning) implements CustomPacketPayload {
        public static final Type<WhiteFireState> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "white_fire"));
        public static final StreamCodec<RegistryFriendlyByteBuf, WhiteFireState> CODEC =
                StreamCodec.of((buf, p) -> {
                    buf.writeVarInt(p.entityId); buf.writeBoolean(p.burning);
                }, buf -> new WhiteFireState(buf.readVarInt(), buf.readBoolean()));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record WhiteHoleSync(List<Vec3> holes) implements CustomPacketPayload {
        public static final Type<WhiteHoleSync> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "white_holes"));
        public static final StreamCodec<RegistryFriendlyByteBuf, WhiteHoleSync> CODEC =
                StreamCodec.of((buf, p) -> {
                    // A count prefix comes first, then three doubles (24 bytes) per hole. Two
                    // holes encode as a one-byte count plus 48 bytes.
                    buf.writeVarInt(p.holes.size());
                    for (Vec3 hole : p.holes) {
                        buf.writeDouble(hole.x); buf.writeDouble(hole.y); buf.writeDouble(hole.z);
                    }
                }, buf -> {
                    // The list is sized from the count sent in the message.
                    int count = buf.readVarInt();
                    List<Vec3> list = new ArrayList<>(count);
                    // Left-to-right argument evaluation keeps the x, y, z read order.
                    for (int i = 0; i < count; i++) list.add(new Vec3(
                            buf.readDouble(), buf.readDouble(), buf.readDouble()));
                    return new WhiteHoleSync(list);
                });

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
