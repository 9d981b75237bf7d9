package ru.talvonex.createarcane.territory;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Блок компрессора Территории: правый клик запускает заряд, при сносе
 * ещё не выданный куб выпадает в мир.
 */
public final class TerritoryCompressorBlock extends Block implements EntityBlock {

    public TerritoryCompressorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TerritoryCompressorBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Charging, compressing and handing out the cube happen on the server only.
        if (level.isClientSide || type != TerritoryContent.TERRITORY_COMPRESSOR_BE.get()) return null;
        // Other entity types never reach serverTick; the type check above already filters them
        // out.
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            if (blockEntity instanceof TerritoryCompressorBlockEntity compressor)
                TerritoryCompressorBlockEntity.serverTick(tickLevel, tickPos, tickState, compressor);
        };
    }

    /**
     * Starts a charge. The result is SUCCESS on both sides whether or not activate accepts it.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only swings the hand; activate checks the pocket dimension, accumulators and
        // mana on the server and tells the player what is missing.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The cast holds because the client returned above; a server-side level here is a
        // ServerLevel.
        if (level.getBlockEntity(pos) instanceof TerritoryCompressorBlockEntity compressor)
            compressor.activate((ServerLevel) level, player);
        // The click is consumed even when no compressor entity was found.
        return InteractionResult.SUCCESS;
    }

    /**
     * A new state of the compressor itself keeps the pending cube inside.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs before super removes the block entity, so a cube still waiting is not lost.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof TerritoryCompressorBlockEntity compressor)
            compressor.dropPending();
        // super comes last; it removes the block entity that dropPending reads.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
