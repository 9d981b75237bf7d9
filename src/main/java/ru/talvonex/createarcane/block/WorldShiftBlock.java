package ru.talvonex.createarcane.block;

import net.minecraft.core.BlockPos;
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
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;

/**
 * One class serves every world shift part; the block entity reads the part type given at
 * construction to decide what it does.
 */
public final class WorldShiftBlock extends Block implements EntityBlock {
    /**
     * The part type is fixed per registered block and is not stored in the block state;
     * useWithoutItem reads it to tell the core apart.
     */
    private final WorldShiftPartType partType;

    public WorldShiftBlock(final WorldShiftPartType partType, final BlockBehaviour.Properties properties) {
        super(properties);
        this.partType = partType;
    }

    public WorldShiftPartType partType() {
        return this.partType;
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        // The block model is drawn even though the block carries a block entity.
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        // Every part gets the shared block entity type; what it does follows the part type.
        return new WorldShiftBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Every part ticks on the server: the core runs operations and ghosts, the other parts
        // re-register now and then. The client gets no ticker.
        if (level.isClientSide || type != CreateArcaneEngineering.WORLD_SHIFT_BE.get())
            return null;
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            // This skips a block entity of another class at this position rather than failing a
            // cast.
            if (blockEntity instanceof WorldShiftBlockEntity part)
                part.tick();
        };
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Owner and placement setup happen only on the server and only for a player placer.
        if (level.isClientSide || !(placer instanceof Player player))
            return;
        // With no world shift block entity at the position, the placement gets no owner and no
        // setup, without error.
        if (level.getBlockEntity(pos) instanceof WorldShiftBlockEntity part) {
            part.setOwner(player);
            // Owner is set before onPlaced so the placement logic can see it.
            part.onPlaced();
        }
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hit) {
        // The client only swings the hand; the server does the real work.
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        // A missing block entity still ends the click as handled, but nothing happens.
        if (level.getBlockEntity(pos) instanceof WorldShiftBlockEntity part) {
            // Sneaking on the core picks the next destination anchor; any other click shows the
            // status, which for a part other than the core only says it works on its own.
            if (this.partType == WorldShiftPartType.CORE && player.isShiftKeyDown())
                part.cycleDestination(player);
            else
                part.inspect(player);
        }
        // Both sides return SUCCESS, so the click is used up here and goes no further.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
        // Cleanup runs only when the block changes type, and before super removes the block
        // entity: the core takes its ghosts away, the other parts leave the saved registry.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof WorldShiftBlockEntity part)
            part.onRemoved();
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
