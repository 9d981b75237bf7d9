package ru.talvonex.createarcane.exo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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

import ru.talvonex.createarcane.item.EmergencyPhaseModuleItem;

/**
 * The exo pedestal: an exo piece or phase module used on it is set down, any other click opens
 * its menu, and breaking it drops what it holds.
 */
public final class ExoPedestalBlock extends Block implements EntityBlock {
    public ExoPedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ExoPedestalBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only: infusion, top-ups and the reachable-mana scan all run there.
        if (level.isClientSide || type != ExoContent.EXO_PEDESTAL_BE.get()) return null;
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            // The pattern match casts the generic entity; the type check above means it matches.
            if (blockEntity instanceof ExoPedestalBlockEntity pedestal)
                ExoPedestalBlockEntity.serverTick(tickLevel, tickPos, tickState, pedestal);
        };
    }

    /**
     * Sets down an exo armor piece or phase module. Every refusal returns
     * PASS_TO_DEFAULT_BLOCK_INTERACTION, which hands the click to useWithoutItem and so opens the
     * menu.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other item, or a missing pedestal, falls through to the menu.
        if (!(stack.getItem() instanceof ExoArmorItem || stack.getItem() instanceof EmergencyPhaseModuleItem)
            || !(level.getBlockEntity(pos) instanceof ExoPedestalBlockEntity pedestal))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client only guesses from the synced piece; the server decides.
        if (level.isClientSide)
            return pedestal.armor().isEmpty() ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // An occupied pedestal refuses the item, and the click opens the menu instead.
        if (!pedestal.place(stack)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The pedestal keeps a one-item copy, so one item leaves the hand.
        stack.shrink(1);
        // SUCCESS ends the click here, so the menu does not open as well.
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success so the hand swings; only the server opens the menu.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The menu factory reads the pedestal's position back from the buffer.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof ExoPedestalBlockEntity)
            serverPlayer.openMenu(new SimpleMenuProvider(
                (id, inventory, menuPlayer) -> new ExoPedestalMenu(id, inventory, pos), getName()),
                buf -> buf.writeBlockPos(pos));
        // The click is consumed even if no pedestal entity was found.
        return InteractionResult.SUCCESS;
    }

    /**
     * Only a change to a different block drops the contents; a new state of the pedestal keeps
     * them.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs before super removes the block entity, so the held piece is still there to drop.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ExoPedestalBlockEntity pedestal)
            pedestal.dropContents(level);
        // super comes last; it removes the block entity that dropContents reads.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
