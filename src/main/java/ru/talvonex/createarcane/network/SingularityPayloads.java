/*
 * Declares the client-bound packet that carries a batch of singularity rips and registers it on
 * the mod event bus. A RipBatch holds a core position and a list of Rip entries, each a block
 * position paired with a block state id. The codec writes the core, then the entry count, then
 * each pair, and reads them back in that same order. On the client the decoded batch is handed to
 * SingularityClient.acceptRips.
 */
package ru.talvonex.createarcane.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import ru.talvonex.createarcane.client.SingularityClient;

/** S2C-пакеты разломов сингулярности: ядро и список разломанных блоков. */
@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD)
public final class SingularityPayloads {

    /**
     * The private constructor keeps this static registration holder from being instantiated
     * elsewhere.
     */
    private SingularityPayloads() {}

    /** Единичный разлом: позиция блока и id его состояния. */
    public record Rip(BlockPos pos, int stateId) {}

    /** Пачка разломов вокруг ядра сингулярности. */
    public record RipBatch(BlockPos core, List<Rip> rips) implements CustomPacketPayload {
        /**
         * The packet id sits under the mod namespace; the registrar pairs this id with the codec
         * on both sides.
         */
        public static final Type<RipBatch> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "singularity_rip"));
        public static final StreamCodec<RegistryFriendlyByteBuf, RipBatch> CODEC = StreamCodec.of(
            (buf, m) -> {
                buf.writeBlockPos(m.core);
                // The count goes ahead of the entries so the reader knows how many pairs follow; a
                // batch with 0 rips encodes as just the core and a 0.
                buf.writeVarInt(m.rips.size());
                for (Rip r : m.rips) {
                    buf.writeBlockPos(r.pos);
                    buf.writeVarInt(r.stateId);
                }
            },
            buf -> {
                BlockPos core = buf.readBlockPos();
                // The count sizes the list up front, and each loop pass must read the position and
                // then the state id, exactly as the writer emitted them.
                int n = buf.readVarInt();
                List<Rip> rips = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    rips.add(new Rip(buf.readBlockPos(), buf.readVarInt()));
                }
                return new RipBatch(core, rips);
            });

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The channel is play-phase and client-bound only; the handler ignores the context and
        // forwards the whole batch.
        event.registrar("singularity-1").playToClient(RipBatch.TYPE, RipBatch.CODEC,
            (msg, ctx) -> SingularityClient.acceptRips(msg));
    }
}
