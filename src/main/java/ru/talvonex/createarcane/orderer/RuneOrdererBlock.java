package ru.talvonex.createarcane.orderer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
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
 * Block of the Rune Orderer: ticks its block entity on the server, opens the order menu, and drops
 * the items still in flight when it is broken.
 */
public final class RuneOrdererBlock extends Block implements EntityBlock {

    public RuneOrdererBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RuneOrdererBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Planning, feeding and landing run on the server only.
        if (level.isClientSide || type != OrdererContent.RUNE_ORDERER_BE.get()) {
            // null gives no ticker, on the client or for a block entity of another type.
            return null;
        }
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            if (blockEntity instanceof RuneOrdererBlockEntity orderer) {
                RuneOrdererBlockEntity.serverTick(tickLevel, tickPos, tickState, orderer);
            }
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) {
            // On the client this only swings the hand; the server alone opens the menu.
            return InteractionResult.SUCCESS;
        }
        // The client builds its menu from the position written here.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof RuneOrdererBlockEntity) {
            // The block's name becomes the screen title, and exactly one BlockPos is written for
            // the menu factory to read.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inventory, menuPlayer) -> new RuneOrdererMenu(id, inventory, pos), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        // The click is consumed even when no orderer entity was found.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs before super removes the block entity, so flights and workbench buffers can still
        // be dropped.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof RuneOrdererBlockEntity orderer) {
            // A new state of the orderer itself keeps flights and buffers in place.
            orderer.dropFlights();
        }
        // super comes last; it removes the block entity that dropFlights reads.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
