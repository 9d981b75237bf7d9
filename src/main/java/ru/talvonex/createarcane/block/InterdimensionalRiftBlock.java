package ru.talvonex.createarcane.block;

import net.minecraft.core.BlockPos;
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

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.InterdimensionalRiftBlockEntity;

/**
 * One class serves the two rift cores, the projector and the activator; the cores drive the rift,
 * the other two only mark their places in the structure.
 */
public final class InterdimensionalRiftBlock extends Block implements EntityBlock {
    /**
     * The part type is fixed per registered block and is not stored in the block state, so every
     * state of one block is the same part.
     */
    private final InterdimensionalRiftPartType partType;

    public InterdimensionalRiftBlock(final InterdimensionalRiftPartType partType, final BlockBehaviour.Properties properties) {
        super(properties);
        this.partType = partType;
    }

    public InterdimensionalRiftPartType partType() {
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
        // All four part types share one block entity type.
        return new InterdimensionalRiftBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Server only; tick itself returns at once for parts that are not cores.
        if (level.isClientSide || type != CreateArcaneEngineering.INTERDIMENSIONAL_RIFT_BE.get())
            return null;
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            // This skips a block entity of another class at this position rather than failing a
            // cast.
            if (blockEntity instanceof InterdimensionalRiftBlockEntity part)
                part.tick();
        };
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Owner and placement setup happen only on the server and only for a player placer.
        if (level.isClientSide || !(placer instanceof Player player))
            return;
        // With no rift block entity at the position, the placement stays unowned and shows no
        // ghost outline, without error.
        if (level.getBlockEntity(pos) instanceof InterdimensionalRiftBlockEntity part) {
            part.setOwner(player);
            // A core shows the ghost outline of its missing parts once placed.
            part.onPlaced();
        }
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
        // Core cleanup runs only when the block changes type, and before super removes the block
        // entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof InterdimensionalRiftBlockEntity part)
            part.onRemoved();
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
