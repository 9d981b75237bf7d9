/*
 * A Create kinetic block whose state lives in ArcaneBarrierBlockEntity: owner, diameter and mana.
 * It offers a shaft on no face and reports the Y axis for rotation. When a player places it, the
 * server stores that player as owner; right-clicks, with or without an item, are left unhandled so
 * vanilla handling follows. showStatus prints the barrier's size and mana above the player's
 * hotbar.
 */
package ru.talvonex.createarcane.block;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;

public final class ArcaneBarrierBlock extends KineticBlock implements IBE<ArcaneBarrierBlockEntity> {
    public ArcaneBarrierBlock(Properties properties) {
        super(properties);
    }

    /**
     * False for every direction, so no shaft connects to any face.
     */
    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction direction) {
        return false;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public Class<ArcaneBarrierBlockEntity> getBlockEntityClass() {
        return ArcaneBarrierBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ArcaneBarrierBlockEntity> getBlockEntityType() {
        return CreateArcaneEngineering.ARCANE_BARRIER_BE.get();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Ownership is set only on the server and only for a player placer; a null or non-player
        // placer leaves the owner unset by this method.
        if (!level.isClientSide && placer instanceof Player player) {
            ArcaneBarrierBlockEntity barrier = getBlockEntity(level, pos);
            if (barrier != null) {
                barrier.setOwner(player);
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * Passing to default makes the game fall back to useWithoutItem, which passes as well.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    private void showStatus(Level level, BlockPos pos, Player player) {
        if (!level.isClientSide) {
            ArcaneBarrierBlockEntity barrier = getBlockEntity(level, pos);
            if (barrier != null) {
                // The first player to see the status of an unowned barrier becomes its owner.
                if (!barrier.hasOwner()) barrier.setOwner(player);
                // The diameter is passed three times, then mana; true shows the message above the
                // hotbar rather than in chat.
                player.displayClientMessage(Component.translatable("message.create_arcane_engineering.barrier_status",
                        barrier.getDiameter(), barrier.getDiameter(), barrier.getDiameter(), barrier.getMana()), true);
            }
        }
    }
}
