/*
 * A client-bound record describes one spell effect: a kind, a position, a second vector ax/ay/az,
 * a radius, a tier count, a color, a duration and an id. A hand-written codec sends it. The
 * encoder, the decoder's read sequence and the record's component order all line up, so a new
 * field has to be added at the same place in all three.
 */
package ru.talvonex.createarcane.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** FX-пакет заклинаний для клиентского рендера спелл-кругов. */
public record SpellFxPayload(int kind, double x, double y, double z, double ax, double ay, double az, float radius,
        int tiers, int color, int duration, int id) implements CustomPacketPayload {
    public static final Type<SpellFxPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "spell_fx"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SpellFxPayload> CODEC = StreamCodec.of(
        (buf, m) -> {
            buf.writeVarInt(m.kind);
            buf.writeDouble(m.x);
            buf.writeDouble(m.y);
            buf.writeDouble(m.z);
            buf.writeDouble(m.ax);
            buf.writeDouble(m.ay);
            buf.writeDouble(m.az);
            buf.writeFloat(m.radius);
            buf.writeVarInt(m.tiers);
            // Color is written as a fixed 4-byte int rather than a VarInt. A color value with its
            // top bit set is negative as an int, and a negative VarInt always takes 5 bytes.
            buf.writeInt(m.color);
            buf.writeVarInt(m.duration);
            buf.writeVarInt(m.id);
        },
        buf -> new SpellFxPayload(buf.readVarInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
            buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readVarInt(),
            buf.readInt(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
