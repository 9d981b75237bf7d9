/*
 * Describes one visual effect for the client: a kind, two points a and b, a radius, a packed
 * color, a duration and a seed. CODEC writes the fields in a fixed order and reads them back in
 * that same order, so the writer and reader must always change together.
 */
package ru.talvonex.createarcane.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ArcaneVfxPayload(
        int kind,
        double ax,
        double ay,
        double az,
        double bx,
        double by,
        double bz,
        float radius,
        int color,
        int duration,
        long seed) implements CustomPacketPayload {
    public static final Type<ArcaneVfxPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "cinematic_vfx"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ArcaneVfxPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                // kind and duration are VarInts, which take one byte for small non-negative values
                // but five bytes for negative ones.
                buf.writeVarInt(payload.kind);
                buf.writeDouble(payload.ax);
                buf.writeDouble(payload.ay);
                buf.writeDouble(payload.az);
                buf.writeDouble(payload.bx);
                buf.writeDouble(payload.by);
                buf.writeDouble(payload.bz);
                buf.writeFloat(payload.radius);
                // color is a plain int because packed RGB values are large enough that a VarInt
                // gives no saving.
                buf.writeInt(payload.color);
                buf.writeVarInt(payload.duration);
                buf.writeLong(payload.seed);
            },
            buf -> new ArcaneVfxPayload(
                    buf.readVarInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(),
                    buf.readInt(), buf.readVarInt(), buf.readLong()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
