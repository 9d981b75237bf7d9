// Stand-in for Create's DepotBlockEntity: holds one stack at its centre for processing, plus a buffer for extra outputs; exposed as an item handler.
package com.simibubi.create.content.logistics.depot;

import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

public class DepotBlockEntity extends SmartBlockEntity {
    private TransportedItemStack heldItem;
    private final ItemStackHandler processingOutputBuffer = new ItemStackHandler(8) {
        @Override
        protected void onContentsChanged(int slot) {
            notifyUpdate();
        }
    };
    // Slot 0 is the held stack (insert only when empty), slots 1-8 the output buffer.
    public final IItemHandler itemHandler = new IItemHandler() {
        @Override
        public int getSlots() {
            return 9;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return slot == 0 ? getHeldItem() : processingOutputBuffer.getStackInSlot(slot - 1);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Slot 0 refuses every stack while anything is held; Create's depot behaviour can
            // instead merge matching items when merging is enabled, as on a weighted ejector.
            if (slot != 0 || !getHeldItem().isEmpty() || stack.isEmpty()) return stack;
            if (!simulate) setHeldItem(stack.copy());
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (slot > 0) return processingOutputBuffer.extractItem(slot - 1, amount, simulate);
            ItemStack held = getHeldItem();
            ItemStack taken = held.copyWithCount(Math.min(amount, held.getCount()));
            if (!simulate && !taken.isEmpty()) setHeldItem(held.copyWithCount(held.getCount() - taken.getCount()));
            return taken;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot == 0;
        }
    };

    public DepotBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new TransportedItemStackHandlerBehaviour(this, this::applyToAllItems)
                .withStackPlacement(t -> Vec3.atBottomCenterOf(worldPosition).add(0, 14 / 16f, 0)));
        behaviours.add(new DirectBeltInputBehaviour(this).setInsertionHandler(this::insert));
    }

    public ItemStack getHeldItem() {
        return heldItem == null ? ItemStack.EMPTY : heldItem.stack;
    }

    public void setHeldItem(ItemStack item) {
        heldItem = item.isEmpty() ? null : new TransportedItemStack(item);
        if (heldItem != null) heldItem.beltPosition = .5f;
        notifyUpdate();
    }

    private ItemStack insert(TransportedItemStack stack, Direction side, boolean simulate) {
        // Belt input is likewise refused whenever something is held, with no merging of matching
        // items as Create's depot behaviour can do.
        if (heldItem != null) return stack.stack;
        if (!simulate) {
            heldItem = stack.copy();
            heldItem.beltPosition = .5f;
            notifyUpdate();
        }
        return ItemStack.EMPTY;
    }

    // The held stack sits at the centre, so it is always within reach of the processing function.
    private void applyToAllItems(float maxDistanceFromCentre, Function<TransportedItemStack, TransportedResult> processFunction) {
        if (heldItem == null) return;
        TransportedResult result = processFunction.apply(heldItem);
        if (result == null || result.doesNothing()) return;
        heldItem = result.hasHeldOutput() ? result.getHeldOutput() : null;
        for (TransportedItemStack added : result.getOutputs()) {
            if (heldItem == null) {
                heldItem = added;
                continue;
            }
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(processingOutputBuffer, added.stack, false);
            if (!remainder.isEmpty())
                Containers.dropItemStack(level, worldPosition.getX() + .5, worldPosition.getY() + 1, worldPosition.getZ() + .5, remainder);
        }
        notifyUpdate();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (heldItem != null) tag.put("HeldItem", heldItem.stack.save(registries));
        tag.put("OutputBuffer", processingOutputBuffer.serializeNBT(registries));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        ItemStack held = tag.contains("HeldItem") ? ItemStack.parseOptional(registries, tag.getCompound("HeldItem")) : ItemStack.EMPTY;
        heldItem = held.isEmpty() ? null : new TransportedItemStack(held);
        if (heldItem != null) heldItem.beltPosition = .5f;
        processingOutputBuffer.deserializeNBT(registries, tag.getCompound("OutputBuffer"));
    }
}
