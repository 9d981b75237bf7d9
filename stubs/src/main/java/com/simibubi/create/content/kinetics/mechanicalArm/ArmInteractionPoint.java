// Stand-in for Create's ArmInteractionPoint: a block a mechanical arm can hand items to: a blaze burner or anything with an item handler.
package com.simibubi.create.content.kinetics.mechanicalArm;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class ArmInteractionPoint {
    protected final Level level;
    protected final BlockPos pos;
    protected BlockState cachedState;

    public ArmInteractionPoint(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.cachedState = state;
    }

    /**
     * Only blaze burners and blocks with an item handler count in this stub, while Create chooses
     * through its registered interaction point types.
     */
    public static boolean isInteractable(Level level, BlockPos pos, BlockState state) {
        return state.getBlock() instanceof BlazeBurnerBlock || handler(level, pos) != null;
    }

    public static ArmInteractionPoint create(Level level, BlockPos pos, BlockState state) {
        return isInteractable(level, pos, state) ? new ArmInteractionPoint(level, pos, state) : null;
    }

    // Returns what was not taken.
    public ItemStack insert(ArmBlockEntity armBlockEntity, ItemStack stack, boolean simulate) {
        if (cachedState.getBlock() instanceof BlazeBurnerBlock) {
            ItemStack input = stack.copy();
            boolean taken = BlazeBurnerBlock.tryInsert(cachedState, level, pos, input, false, false, simulate).getResult().consumesAction();
            return taken ? stack.copyWithCount(stack.getCount() - 1) : stack;
        }
        IItemHandler handler = handler(level, pos);
        return handler == null ? stack : ItemHandlerHelper.insertItemStacked(handler, stack, simulate);
    }

    private static IItemHandler handler(Level level, BlockPos pos) {
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        return handler != null ? handler : level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }
}
