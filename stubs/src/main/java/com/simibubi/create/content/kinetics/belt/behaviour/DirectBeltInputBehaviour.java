// Stand-in for Create's DirectBeltInputBehaviour: lets a block take stacks handed to it from a side, through the owner's insertion handler.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class DirectBeltInputBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DirectBeltInputBehaviour> TYPE = new BehaviourType<>();
    /**
     * With no handler set, this stub hands every stack back whole. Create's default callback
     * inserts the stack into the block's own item handler.
     */
    private InsertionCallback tryInsert = (stack, side, simulate) -> stack.stack;

    public DirectBeltInputBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public DirectBeltInputBehaviour setInsertionHandler(InsertionCallback callback) {
        tryInsert = callback;
        return this;
    }

    // The stand-in's inputs (depots) take stacks from every side.
    public boolean canInsertFromSide(Direction side) {
        return true;
    }

    // Returns what was not taken.
    public ItemStack handleInsertion(ItemStack stack, Direction side, boolean simulate) {
        TransportedItemStack transported = new TransportedItemStack(stack);
        transported.insertedFrom = side;
        return handleInsertion(transported, side, simulate);
    }

    public ItemStack handleInsertion(TransportedItemStack stack, Direction side, boolean simulate) {
        return tryInsert.apply(stack, side, simulate);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @FunctionalInterface
    public interface InsertionCallback {
        ItemStack apply(TransportedItemStack stack, Direction side, boolean simulate);
    }
}
