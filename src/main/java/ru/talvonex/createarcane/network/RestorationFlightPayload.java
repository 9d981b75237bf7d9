package ru.talvonex.createarcane.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Describes a restoration flight: a core position stored as a long, plus parallel arrays where
 * index i of targets, states and durations together make one entry.
 */
public record RestorationFlightPayload(
        long core, long[] targets, int[] states, int[] durations)
        implements CustomPacketPayload {
    public static final Type<RestorationFlightPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(
                    "create_arcane_engineering", "restoration_flight"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RestorationFlightPayload>
            CODEC = StreamCodec.of((buf, p) -> {
        // The entry count comes only from targets. The loop then reads states and durations at the
        // same indexes, so both must be at least as long as targets.
        buf.writeLong(p.core); buf.writeVarInt(p.targets.length);
        for (int i = 0; i < p.targets.length; i++) {
            buf.writeLong(p.targets[i]); buf.writeVarInt(p.states[i]);
            buf.writeVarInt(p.durations[i]);
        }
    }, buf -> {
        long core = buf.readLong();
        // Caps the decoded entry count at 4096 to bound allocation; entries beyond the cap are
        // still read from the buffer and then discarded.
        int total = buf.readVarInt();
        // For example, a total of 5,000 allocates arrays of 4,096, while the loop still consumes
        // all 5,000 entries so the buffer ends aligned.
        int count = Math.min(total, 4096);
        long[] targets = new long[count]; int[] states = new int[count];
        int[] durations = new int[count];
        for (int i = 0; i < total; i++) {
            long target = buf.readLong();
            int state = buf.readVarInt();
            int duration = buf.readVarInt();
            if (i < count) {
                targets[i] = target;
                states[i] = state;
                durations[i] = duration;
            }
        }
        // The arrays hold at most 4,096 entries, whatever total was sent.
        return new RestorationFlightPayload(core, targets, states, durations);
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
