// Stand-in for Create's ItemVaultBlockEntity: a vault block holding 20 slots; each stand-in vault is its own controller.
package com.simibubi.create.content.logistics.vault;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ItemVaultBlockEntity extends SmartBlockEntity {
    public static final int SLOTS_PER_BLOCK = 20;
    protected BlockPos controller;
    /**
     * Each block has its own 20 slots in this stub; in Create the controller holds 20 slots for
     * every block of the whole connected vault.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(SLOTS_PER_BLOCK) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    public ItemVaultBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public boolean isController() {
        return controller == null || controller.equals(worldPosition);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (controller != null) tag.putLong("Controller", controller.asLong());
        tag.put("Inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        controller = tag.contains("Controller") ? BlockPos.of(tag.getLong("Controller")) : null;
        inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
    }
}
