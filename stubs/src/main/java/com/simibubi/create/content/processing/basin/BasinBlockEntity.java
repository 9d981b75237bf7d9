// Stand-in for Create's BasinBlockEntity: nine input and nine output slots and an input and output tank, exposed as item and fluid handlers.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class BasinBlockEntity extends SmartBlockEntity {
    public static final int TANK_CAPACITY = 1000;
    private final ItemStackHandler inputInventory = inventory(), outputInventory = inventory();
    /**
     * There is one tank on each side in this stub, while Create's basin has two input and two
     * output tanks of 1000 mB each, so it can hold two different fluids on each side.
     */
    public final FluidTank inputTank = tank(), outputTank = tank();
    // Slots 0-8 are the inputs (insert and extract), slots 9-17 the outputs (extract only).
    public final IItemHandler itemCapability = new IItemHandler() {
        @Override
        public int getSlots() {
            return 18;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return slot < 9 ? inputInventory.getStackInSlot(slot) : outputInventory.getStackInSlot(slot - 9);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return slot < 9 ? inputInventory.insertItem(slot, stack, simulate) : stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return slot < 9 ? inputInventory.extractItem(slot, amount, simulate) : outputInventory.extractItem(slot - 9, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot < 9;
        }
    };
    // Tank 0 is filled (input); draining takes from the output tank first, then from the input tank.
    public final IFluidHandler fluidCapability = new IFluidHandler() {
        @Override
        public int getTanks() {
            return 2;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return (tank == 0 ? inputTank : outputTank).getFluid();
        }

        @Override
        public int getTankCapacity(int tank) {
            return TANK_CAPACITY;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return tank == 0;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return inputTank.fill(resource, action);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            FluidStack drained = outputTank.drain(resource, action);
            return drained.isEmpty() ? inputTank.drain(resource, action) : drained;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidStack drained = outputTank.drain(maxDrain, action);
            return drained.isEmpty() ? inputTank.drain(maxDrain, action) : drained;
        }
    };

    public BasinBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private ItemStackHandler inventory() {
        return new ItemStackHandler(9) {
            @Override
            protected void onContentsChanged(int slot) {
                notifyUpdate();
            }
        };
    }

    private FluidTank tank() {
        return new FluidTank(TANK_CAPACITY) {
            @Override
            protected void onContentsChanged() {
                notifyUpdate();
            }
        };
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public ItemStackHandler getInputInventory() {
        return inputInventory;
    }

    public ItemStackHandler getOutputInventory() {
        return outputInventory;
    }

    // The heat a basin standing on this block gets: a burner's level, or smouldering from fire, campfires or lava.
    public static HeatLevel getHeatLevelOf(BlockState state) {
        // Any campfire counts here, lit or not, since the tag check ignores its lit state; Create
        // uses its passive heater block tag and skips unlit campfires.
        if (state.hasProperty(BlazeBurnerBlock.HEAT_LEVEL)) return state.getValue(BlazeBurnerBlock.HEAT_LEVEL);
        return state.is(BlockTags.FIRE) || state.is(BlockTags.CAMPFIRES) || state.getFluidState().is(FluidTags.LAVA)
                ? HeatLevel.SMOULDERING : HeatLevel.NONE;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("InputItems", inputInventory.serializeNBT(registries));
        tag.put("OutputItems", outputInventory.serializeNBT(registries));
        tag.put("InputTank", inputTank.writeToNBT(registries, new CompoundTag()));
        tag.put("OutputTank", outputTank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        inputInventory.deserializeNBT(registries, tag.getCompound("InputItems"));
        outputInventory.deserializeNBT(registries, tag.getCompound("OutputItems"));
        inputTank.readFromNBT(registries, tag.getCompound("InputTank"));
        outputTank.readFromNBT(registries, tag.getCompound("OutputTank"));
    }
}
