package ru.talvonex.createarcane.climate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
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

/** Блок купола: тикает на сервере, открывает меню и возвращает биомы при сносе. */
public final class ClimateDomeBlock extends Block implements EntityBlock {

    public ClimateDomeBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new ClimateDomeBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state,
            final BlockEntityType<T> type) {
        // The dome ticks only on the server; clients get its settings through block updates.
        if (level.isClientSide || type != ClimateContent.CLIMATE_DOME_BE.get()) {
            // null gives no ticker, on the client or for a block entity of another type.
            return null;
        }
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            // The pattern match casts the generic entity; the type check above means it matches.
            if (blockEntity instanceof ClimateDomeBlockEntity dome) {
                ClimateDomeBlockEntity.serverTick(tickLevel, tickPos, tickState, dome);
            }
        };
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
            final Player player, final BlockHitResult hit) {
        // The client only swings the hand; the server opens the menu.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof ClimateDomeBlockEntity) {
            // Exactly one BlockPos goes into the buffer, because the menu factory reads one back.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inventory, menuPlayer) -> new ClimateDomeMenu(id, inventory, pos), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        // The click counts as handled even when no dome entity was found.
        return InteractionResult.SUCCESS;
    }

    /**
     * A new state of the dome block itself keeps the replaced biomes and the registration.
     */
    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState,
            final boolean movedByPiston) {
        // Only a real removal puts the original biomes back and stops the dome shielding; this
        // runs before super removes the block entity.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel server
                && level.getBlockEntity(pos) instanceof ClimateDomeBlockEntity dome) {
            // This needs the ServerLevel, so a removal on the client restores nothing.
            dome.restoreBiomes(server);
            dome.unregister();
        }
        // super comes last; it removes the block entity these calls read.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
