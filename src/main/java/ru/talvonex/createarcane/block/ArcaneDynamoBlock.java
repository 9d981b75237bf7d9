/*
 * A Create kinetic block that stores at most one ArcaneStaffItem in ArcaneDynamoBlockEntity, with
 * no shaft faces and a Y rotation axis. Using a staff on an empty dynamo inserts one copy, an
 * empty hand on a filled dynamo takes the staff back, and every other use falls through to default
 * handling.
 */
package ru.talvonex.createarcane.block;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ArcaneDynamoBlockEntity;
import ru.talvonex.createarcane.item.ArcaneStaffItem;

public final class ArcaneDynamoBlock extends KineticBlock implements IBE<ArcaneDynamoBlockEntity> {
    public ArcaneDynamoBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction direction) {
        return false;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public Class<ArcaneDynamoBlockEntity> getBlockEntityClass() {
        return ArcaneDynamoBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ArcaneDynamoBlockEntity> getBlockEntityType() {
        return CreateArcaneEngineering.ARCANE_DYNAMO_BE.get();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        ArcaneDynamoBlockEntity dynamo = getBlockEntity(level, pos);
        if (dynamo == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client reports success without changing anything so the hand swings; the server
        // makes the real change.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        if (stack.getItem() instanceof ArcaneStaffItem && dynamo.getStaff().isEmpty()) {
            // Only one staff is stored: using a stack of 3 leaves 2 in hand in survival, while
            // creative players keep all 3.
            dynamo.setStaff(stack.copyWithCount(1));
            if (!player.isCreative()) stack.shrink(1);
            return ItemInteractionResult.SUCCESS;
        }
        if (stack.isEmpty() && !dynamo.getStaff().isEmpty()) {
            // placeItemBackInInventory drops the staff at the player when the inventory is full,
            // so it is not lost.
            player.getInventory().placeItemBackInInventory(dynamo.removeStaff());
            return ItemInteractionResult.SUCCESS;
        }
        // Reached for a staff on a filled dynamo, an empty hand on an empty one, or any other
        // item.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
