/*
 * Stores mana as a single int, bounded by the capacity of its block's tier. It exposes that mana
 * three ways: as a ManaReceiver, as a one-tank fluid handler holding the mod's mana fluid, and
 * through Create's goggle tooltip. Every change goes through changed(), which marks the entity for
 * saving and sends a client update once the amount has drifted far enough. The amount is saved in
 * block NBT and also copied into the item's CUSTOM_DATA component, under the same key that
 * PortableManaSourceItem reads.
 */
package ru.talvonex.createarcane.mana;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ManaReceiver;
import ru.talvonex.createarcane.util.ManaGoggles;

public final class PortableManaSourceBlockEntity extends BlockEntity
        implements IFluidHandler, ManaReceiver, IHaveGoggleInformation {
    /**
     * The same key is used for block NBT and for the item's custom data, so the item class reads
     * it directly.
     */
    static final String MANA = "Mana";
    private int mana;
    /**
     * Starts below any valid amount so that nothing counts as already synced. It is not saved, so
     * it resets on every load.
     */
    private int lastSynced = -1;

    public PortableManaSourceBlockEntity(BlockPos pos, BlockState state) {
        super(ManaSourceContent.PORTABLE_MANA_SOURCE_BE.get(), pos, state);
    }

    /** Tier of the backing block; any other block reports as tier 0. */
    public int tier() {
        // Falling back to tier 0 keeps capacity() indexing inside the CAPACITY array.
        return getBlockState().getBlock() instanceof PortableManaSourceBlock block
                ? block.tier()
                : 0;
    }

    /** Mana capacity of this block's tier. */
    public int capacity() {
        return PortableManaSource.CAPACITY[tier()];
    }

    private boolean isMana(FluidStack stack) {
        return !stack.isEmpty() && stack.getFluid().isSame(
                CreateArcaneEngineering.MANA_SOURCE.get());
    }

    private void changed() {
        // Runs on every change, so the saved value stays exact even when no client update is sent.
        setChanged();
        // Sync to clients only once the amount has moved by at least 1% of capacity.
        if (level != null && !level.isClientSide
                && Math.abs(mana - lastSynced) >= Math.max(1, capacity() / 100)) {
            lastSynced = mana;
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // ManaReceiver
    @Override
    public int addMana(int amount) {
        // Clamps to the free room and never goes below 0. With capacity 10,000 and mana 9,950, an
        // amount of 200 accepts 50, and a negative amount accepts 0.
        int accepted = Math.max(0, Math.min(amount, capacity() - mana));
        if (accepted > 0) {
            mana += accepted;
            changed();
        }
        return accepted;
    }

    @Override public int getMana() { return mana; }
    @Override public int getManaCapacity() { return capacity(); }

    // IFluidHandler: a single mana tank. Other fluid types are rejected.
    @Override public int getTanks() { return 1; }

    @Override
    public FluidStack getFluidInTank(int tank) {
        // An empty tank, or any tank index other than 0, reports FluidStack.EMPTY rather than a
        // zero-amount mana stack.
        return tank == 0 && mana > 0
                ? new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), mana)
                : FluidStack.EMPTY;
    }

    @Override public int getTankCapacity(int tank) { return tank == 0 ? capacity() : 0; }
    @Override public boolean isFluidValid(int tank, FluidStack stack) { return tank == 0 && isMana(stack); }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Empty stacks and any fluid other than mana are refused outright.
        if (!isMana(resource)) return 0;
        int accepted = Math.min(resource.getAmount(), capacity() - mana);
        // A simulated fill returns the amount that would be accepted and leaves mana unchanged.
        if (accepted > 0 && action.execute()) {
            mana += accepted;
            changed();
        }
        // Reports 0 rather than a negative count when there is no room.
        return Math.max(0, accepted);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // Only mana stacks are drained; the amount comes from the requested stack.
        return isMana(resource) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // A zero or negative request, or an empty tank, gives EMPTY. A simulated drain still
        // returns the stack it would remove.
        int amount = Math.min(maxDrain, mana);
        if (amount <= 0) return FluidStack.EMPTY;
        if (action.execute()) {
            mana -= amount;
            changed();
        }
        return new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), amount);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt(MANA, mana);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the key reads as 0.
        mana = tag.getInt(MANA);
    }

    @Override
    protected void applyImplicitComponents(DataComponentInput input) {
        super.applyImplicitComponents(input);
        var data = input.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            // Restores mana when the block is placed from an item, capped at the capacity of the
            // placed block's tier.
            mana = Math.min(capacity(), data.copyTag().getInt(MANA));
        }
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        super.collectImplicitComponents(builder);
        // An empty source writes no component, which matches PortableManaSourceItem.setMana
        // removing it at zero.
        if (mana > 0) {
            CompoundTag tag = new CompoundTag();
            tag.putInt(MANA, mana);
            builder.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    @Override
    public void removeComponentsFromTag(CompoundTag tag) {
        // Drops the mana key from the tag stored beside the components, because CUSTOM_DATA
        // already carries it.
        tag.remove(MANA);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved state, including mana, in the client's initial chunk data.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // This is the packet that sendBlockUpdated in changed() delivers. It is built from
        // getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Reports true only if ManaGoggles actually added lines.
        int before = tooltip.size();
        ManaGoggles.append(tooltip, this, true);
        return tooltip.size() > before;
    }
}
