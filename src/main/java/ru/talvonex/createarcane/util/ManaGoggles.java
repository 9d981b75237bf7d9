/*
 * Adds a mana readout to the goggle tooltip of blocks that store mana. On every fourth tick the
 * server reads the block each goggle-wearing player is looking at and sends its mana and capacity
 * in a Payload. The client keeps these values in RECEIVED with a timestamp. append uses a received
 * value younger than two seconds, otherwise calls read on the block entity's own level, then adds
 * a title, the amount over capacity and a 20-cell bar. read takes mana tanks from the fluid
 * handler first and a ManaReceiver second.
 */
package ru.talvonex.createarcane.util;

import com.simibubi.create.content.equipment.goggles.GogglesItem;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ManaReceiver;

public final class ManaGoggles {
    /**
     * Keyed by block position; each array holds mana, capacity and receipt time in milliseconds.
     * receive writes it and append reads it.
     */
    private static final Map<BlockPos, long[]> RECEIVED = new HashMap<>();

    public record Payload(BlockPos pos, int mana, int capacity) implements CustomPacketPayload {
        public static final Type<Payload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "mana_goggles"));
        /**
         * Writes the position, then mana and capacity as variable-length ints, in the order the
         * constructor takes them.
         */
        public static final StreamCodec<ByteBuf, Payload> CODEC = StreamCodec.composite(BlockPos.STREAM_CODEC, Payload::pos, ByteBufCodecs.VAR_INT, Payload::mana, ByteBufCodecs.VAR_INT, Payload::capacity, Payload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @Nullable
    public static int[] read(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return null;
        // A null context asks for the block's fluid handler without a specific side.
        IFluidHandler fluids = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
        if (fluids != null) {
            long amount = 0, capacity = 0;
            boolean mana = false;
            for (int i = 0; i < fluids.getTanks(); i++) {
                FluidStack stack = fluids.getFluidInTank(i);
                // A filled tank counts when it holds the mana fluid. An empty tank counts when it
                // would accept a 1 mB mana stack, so an empty mana tank still reports 0 over its
                // capacity.
                boolean tankMana = stack.isEmpty()
                        ? fluids.isFluidValid(i, new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), 1))
                        : stack.getFluid().isSame(CreateArcaneEngineering.MANA_SOURCE.get());
                if (tankMana) {
                    mana = true;
                    amount += stack.getAmount();
                    capacity += fluids.getTankCapacity(i);
                }
            }
            // Totals are summed as longs and clamped to Integer.MAX_VALUE, so several large tanks
            // do not wrap the int result.
            if (mana) return new int[]{(int) Math.min(Integer.MAX_VALUE, amount), (int) Math.min(Integer.MAX_VALUE, capacity)};
        }
        // Fallback when no tank counted as mana. A receiver with zero capacity yields null, and
        // then append shows nothing.
        if (be instanceof ManaReceiver receiver && receiver.getManaCapacity() > 0)
            return new int[]{receiver.getMana(), receiver.getManaCapacity()};
        return null;
    }

    public static void append(List<Component> tooltip, BlockEntity be, boolean first) {
        int[] value = null;
        long[] fresh = RECEIVED.get(be.getBlockPos());
        // A server value counts as fresh for two seconds, far longer than the four-tick send
        // interval. The local read is used only once updates for this position stop arriving.
        if (fresh != null && System.currentTimeMillis() - fresh[2] < 2_000)
            value = new int[]{(int) fresh[0], (int) fresh[1]};
        if (value == null && be.getLevel() != null) value = read(be.getLevel(), be.getBlockPos());
        if (value == null) return;
        // A blank line separates this section from earlier tooltip content unless this is the
        // first section.
        if (!first) tooltip.add(Component.empty());
        tooltip.add(Component.literal("    ").append(Component.translatable("goggles.create_arcane_engineering.mana")));
        // %,d groups digits with the default locale's separator, so 12000 shows as 12,000 in an
        // English locale.
        tooltip.add(Component.literal("     ").append(Component.literal(String.format("%,d", value[0])).withStyle(ChatFormatting.LIGHT_PURPLE))
                .append(Component.literal(" / " + String.format("%,d", value[1]) + " ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.translatable("goggles.create_arcane_engineering.mb").withStyle(ChatFormatting.DARK_GRAY)));
        tooltip.add(Component.literal("     ").append(bar(value[0], value[1])));
    }

    private static MutableComponent bar(int mana, int capacity) {
        // The fill fraction is rounded to 20 cells, so 500 of 1000 gives 10. A capacity of zero or
        // less gives an empty bar.
        int cells = 20, filled = capacity <= 0 ? 0 : (int) Math.round((double) mana / capacity * cells);
        // Any nonzero mana shows at least one cell: 10 of 1000 rounds to 0 and is raised to 1.
        if (mana > 0 && filled == 0) filled = 1;
        // The clamps keep the bar at exactly 20 cells even when mana exceeds capacity.
        return Component.literal("|".repeat(Math.min(cells, filled))).withStyle(ChatFormatting.LIGHT_PURPLE)
                .append(Component.literal("|".repeat(Math.max(0, cells - filled))).withStyle(ChatFormatting.DARK_GRAY));
    }

    private static void receive(Payload payload) {
        RECEIVED.put(payload.pos(), new long[]{payload.mana(), payload.capacity(), System.currentTimeMillis()});
        // Pruning runs only once more than 64 positions are cached, and it drops entries older
        // than five seconds. The map can stay above 64 while every entry is recent.
        if (RECEIVED.size() > 64) RECEIVED.entrySet().removeIf(entry -> System.currentTimeMillis() - entry.getValue()[2] > 5_000);
    }

    @EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {}

        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            // Registers the payload as server-to-client under this version string; the handler
            // only caches the values.
            event.registrar("mana-goggles-1").playToClient(Payload.TYPE, Payload.CODEC,
                    (Payload payload, IPayloadContext context) -> receive(payload));
        }
    }

    @EventBusSubscriber(modid = "create_arcane_engineering")
    public static final class Sync {
        private Sync() {}

        @SubscribeEvent
        public static void tick(ServerTickEvent.Post event) {
            // Sending every fourth tick keeps values well inside append's two-second freshness
            // window.
            if (event.getServer().getTickCount() % 4 != 0) return;
            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                if (!GogglesItem.isWearingGoggles(player)) continue;
                // Picks within the player's block interaction range without stopping at fluids;
                // misses and non-block hits send nothing.
                HitResult hit = player.pick(player.blockInteractionRange(), 1, false);
                if (!(hit instanceof BlockHitResult block) || hit.getType() != HitResult.Type.BLOCK) continue;
                ServerLevel level = player.serverLevel();
                // Values come from the server's level. Blocks with no readout send no packet, so
                // their cache entry simply ages out.
                int[] value = read(level, block.getBlockPos());
                if (value != null) PacketDistributor.sendToPlayer(player,
                        new Payload(block.getBlockPos(), value[0], value[1]));
            }
        }
    }

    private ManaGoggles() {}
}
