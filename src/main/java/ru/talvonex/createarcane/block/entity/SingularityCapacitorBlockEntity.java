package ru.talvonex.createarcane.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;

/**
 * The event horizon capacitor: one tank of mana, filled by a distributor or as mana fluid, that
 * only the singularity core takes out again through extractMana.
 */
public final class SingularityCapacitorBlockEntity extends BlockEntity implements ManaReceiver, IFluidHandler {
    /**
     * Mana and tank amounts are one unit: fill adds a fluid amount to mana one for one, and the
     * tank reports mana as its amount.
     */
    private static final int CAPACITY = 500_000;

    private int mana;

    public SingularityCapacitorBlockEntity(BlockPos pos, BlockState state) {
        super(CreateArcaneEngineering.SINGULARITY_CAPACITOR_BE.get(), pos, state);
    }

    @Override
    public int addMana(int amount) {
        // Negative amounts are treated as 0; a full capacitor accepts nothing.
        int accepted = Math.min(Math.max(0, amount), CAPACITY - mana);
        // For example, with 499_000 held, addMana(5_000) accepts 1_000 and leaves the capacitor
        // full.
        if (accepted > 0) {
            mana += accepted;
            sync();
        }
        return accepted;
    }

    @Override public int getMana() { return mana; }

    @Override public int getManaCapacity() { return CAPACITY; }

    /**
     * Takes at most what is held, so the result can be less than asked for.
     */
    public int extractMana(int amount) {
        // A negative request takes nothing; with 300 held, extractMana(1_000) returns 300 and
        // leaves 0.
        int extracted = Math.min(mana, Math.max(0, amount));
        if (extracted > 0) {
            mana -= extracted;
            sync();
        }
        return extracted;
    }

    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) {
        // A new stack is made on each call, sized to the current mana; an empty capacitor shows an
        // empty tank.
        return tank == 0 && mana > 0 ? new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), mana) : FluidStack.EMPTY;
    }
    @Override public int getTankCapacity(int tank) { return tank == 0 ? CAPACITY : 0; }
    @Override public boolean isFluidValid(int tank, FluidStack stack) {
        return tank == 0 && !stack.isEmpty() && stack.is(CreateArcaneEngineering.MANA_SOURCE.get());
    }
    @Override public int fill(FluidStack resource, FluidAction action) {
        // Only mana source fluid is accepted. Draining through fluid is refused, so the charge
        // stays for the core.
        if (!isFluidValid(0, resource)) return 0;
        int accepted = Math.min(resource.getAmount(), CAPACITY - mana);
        // A simulated fill reports the amount it would accept but changes nothing and sends no
        // update.
        if (accepted > 0 && action.execute()) {
            mana += accepted;
            sync();
        }
        return Math.max(0, accepted);
    }
    @Override public FluidStack drain(FluidStack resource, FluidAction action) { return FluidStack.EMPTY; }
    @Override public FluidStack drain(int maxDrain, FluidAction action) { return FluidStack.EMPTY; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putInt("Mana", mana);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // The value is clamped to 0..CAPACITY so that CAPACITY - mana in addMana and fill never
        // goes negative; a missing key reads as 0.
        mana = Math.max(0, Math.min(CAPACITY, tag.getInt("Mana")));
    }

    private void sync() {
        setChanged();
        // Every change is sent, because the client's mana column reads getMana.
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    /**
     * The update tag is the full save, so the client copy gets Mana both with the chunk and with
     * every sendBlockUpdated.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider provider) { return saveWithoutMetadata(provider); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
