/*
 * Carries a reactor block position and an overload tick count to the client. The position is
 * written as a packed BlockPos, followed by the ticks as a VarInt.
 */
package ru.talvonex.createarcane.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ReactorWarningPayload(BlockPos pos, int overloadTicks) implements CustomPacketPayload {
    public static final Type<ReactorWarningPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "reactor_warning"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ReactorWarningPayload> CODEC =
            StreamCodec.of((buf, p) -> {
                buf.writeBlockPos(p.pos); buf.writeVarInt(p.overloadTicks);
            }, buf -> new ReactorWarningPayload(buf.readBlockPos(), buf.readVarInt()));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
