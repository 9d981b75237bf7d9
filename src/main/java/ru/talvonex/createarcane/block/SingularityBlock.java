/*
 * One block class serves every part of the singularity multiblock, and its behaviour switches on
 * the SingularityPartType given at construction. Core and capacitor parts get dedicated block
 * entities, while every other part gets a generic one; only the core is ticked, and only on the
 * server. A player who places a core becomes its owner and starts its placement logic.
 * Right-clicking a core inspects it, a capacitor reports its stored mana, and a breaker searches
 * the surrounding box for a core to shut down. Breaking a core notifies it before removal.
 */
package ru.talvonex.createarcane.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.SingularityCapacitorBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityCoreBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityPartBlockEntity;

public final class SingularityBlock extends Block implements EntityBlock {
    /**
     * Fixed for each registered block instance. Every method here branches on it, so each part
     * type needs its own registered block.
     */
    private final SingularityPartType partType;

    public SingularityBlock(final SingularityPartType partType, final BlockBehaviour.Properties properties) {
        super(properties);
        this.partType = partType;
    }

    public SingularityPartType partType() {
        return this.partType;
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        // Every part type gets a block entity: the default branch covers STABILIZER, LENS, BREAKER
        // and ANTI_STABILIZER.
        return switch (this.partType) {
            case CORE -> new SingularityCoreBlockEntity(pos, state);
            case CAPACITOR -> new SingularityCapacitorBlockEntity(pos, state);
            default -> new SingularityPartBlockEntity(pos, state);
        };
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // A ticker is returned only on the server and only for the core's type, so capacitor and
        // generic part entities are never ticked from here.
        if (level.isClientSide || type != CreateArcaneEngineering.SINGULARITY_CORE_BE.get())
            return null;
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            // The lambda is typed for the generic T, so the instanceof check is what permits
            // calling the core's tick.
            if (blockEntity instanceof SingularityCoreBlockEntity core)
                core.tick();
        };
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Owner and placement setup happen only on the server and only when the placer is a
        // player; otherwise the core is left as created.
        if (level.isClientSide || !(placer instanceof Player player))
            return;
        if (level.getBlockEntity(pos) instanceof SingularityCoreBlockEntity core) {
            core.setOwner(player);
            core.onPlaced();
        }
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hit) {
        // On the client, the three interactive parts answer SUCCESS and the real work waits for
        // the server call. Every other part answers PASS, so the interaction can fall through to
        // other handling.
        if (level.isClientSide)
            return this.partType == SingularityPartType.CORE || this.partType == SingularityPartType.CAPACITOR || this.partType == SingularityPartType.BREAKER
                ? InteractionResult.SUCCESS
                : InteractionResult.PASS;
        return switch (this.partType) {
            case CORE -> {
                if (level.getBlockEntity(pos) instanceof SingularityCoreBlockEntity core)
                    core.inspect(player);
                yield InteractionResult.SUCCESS;
            }
            case CAPACITOR -> {
                if (level.getBlockEntity(pos) instanceof SingularityCapacitorBlockEntity capacitor)
                    player.displayClientMessage(Component.translatable("message.create_arcane_engineering.singularity_capacitor",
                        capacitor.getMana(), capacitor.getManaCapacity()), true);
                yield InteractionResult.SUCCESS;
            }
            case BREAKER -> {
                // The breaker is a separate part, so it looks for a core nearby
                final SingularityCoreBlockEntity core = findCore(level, pos);
                // If no core is within range, the player is told so instead, and the click still
                // counts as handled.
                if (core == null)
                    player.displayClientMessage(Component.translatable("message.create_arcane_engineering.singularity_breaker_no_core"), true);
                else
                    core.emergencyShutdown();
                yield InteractionResult.SUCCESS;
            }
            // Stabilizer, lens and anti-stabilizer parts have no click action.
            default -> InteractionResult.PASS;
        };
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
        // The core is told of its removal only when the block actually changes, not on a state
        // update, and before super.onRemove discards the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof SingularityCoreBlockEntity core)
            core.onRemoved();
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    private static SingularityCoreBlockEntity findCore(final Level level, final BlockPos pos) {
        // Scans a 7 by 3 by 7 box (147 positions) centred on the breaker and returns the first
        // core in iteration order. For example, a core at pos.offset(3, 1, -2) is found, but one
        // at pos.offset(4, 0, 0) is not. If several cores are in range, only the first found is
        // shut down.
        for (BlockPos check : BlockPos.betweenClosed(pos.offset(-3, -1, -3), pos.offset(3, 1, 3))) {
            if (level.getBlockEntity(check) instanceof SingularityCoreBlockEntity core)
                return core;
        }
        return null;
    }
}
