/*
 * Block entity for a placed territory cube: it stores a pocket-cell id and a block count, saves
 * them in NBT and reports its position to PocketSpace when loaded or given a cell. Item, fluid and
 * mana access first calls refresh. Refresh rescans the block entities inside the cell at most once
 * per game tick and refills three shared handler lists. The item and fluid proxies join the
 * handlers in those lists into one run of slot or tank indices. On the client refresh returns
 * early, so the lists stay empty and every total reads zero.
 */
package ru.talvonex.createarcane.territory;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.block.entity.ManaReceiver;
import ru.talvonex.createarcane.util.ManaGoggles;

/**
 * The placed Compressed Territory. It remembers only which pocket cell it belongs to, and exposes
 * the items, fluids and mana held by the block entities inside that cell.
 */
public final class TerritoryCubeBlockEntity extends BlockEntity implements ManaReceiver, IHaveGoggleInformation {

    /** The pocket cell this cube presents; zero when it has none. */
    private int territory;
    /**
     * Block count passed in through setTerritory, saved with the id and reported by blocks();
     * nothing in this class recomputes it.
     */
    private int blocks;

    /** Set by the breach just before it removes this block. */
    boolean pickedUp;

    /** The handler lists are rebuilt at most once per game tick. */
    private long cachedAt = Long.MIN_VALUE;
    /**
     * Owned by this entity and cleared and refilled together by refresh; every reader calls
     * refresh first, so the lists always describe the current tick's scan.
     */
    private final List<IItemHandler> items = new ArrayList<>();
    private final List<IFluidHandler> fluids = new ArrayList<>();
    private final List<ManaReceiver> mana = new ArrayList<>();

    /**
     * Built once, so items() and fluids() always hand out the same instances; each proxy call
     * triggers the lazy rescan itself.
     */
    private final IItemHandler itemProxy = new ItemProxy();
    private final IFluidHandler fluidProxy = new FluidProxy();

    public TerritoryCubeBlockEntity(BlockPos pos, BlockState state) {
        super(TerritoryContent.COMPRESSED_TERRITORY_BE.get(), pos, state);
    }

    public int territory() {
        return territory;
    }

    public int blocks() {
        return blocks;
    }

    /**
     * Marks the entity dirty so the new id is saved, then tracks at once so PocketSpace learns the
     * cube's position without waiting for a reload.
     */
    void setTerritory(int territory, int blocks) {
        this.territory = territory;
        this.blocks = blocks;
        setChanged();
        track();
    }

    private void track() {
        // Only a server level with a positive id is tracked; an id of zero means the cube holds no
        // cell.
        if (level instanceof ServerLevel level && territory > 0) {
            PocketSpace.get(level.getServer()).track(territory, level, worldPosition);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Re-registers the position whenever the entity loads, so the tracked location follows the
        // cube after chunk or world reloads.
        track();
    }

    @Nullable
    public IItemHandler items() {
        // With no cell, callers get null rather than a proxy with zero slots.
        return territory > 0 ? itemProxy : null;
    }

    @Nullable
    public IFluidHandler fluids() {
        return territory > 0 ? fluidProxy : null;
    }

    private void refresh() {
        if (!(level instanceof ServerLevel level) || territory <= 0) {
            return;
        }
        // cachedAt is written before the lists are cleared, so a failed pocket lookup still leaves
        // them empty for the rest of that tick. The initial Long.MIN_VALUE makes the first call
        // always scan.
        long now = level.getGameTime();
        if (now == cachedAt) {
            return;
        }
        cachedAt = now;
        items.clear();
        fluids.clear();
        mana.clear();

        ServerLevel pocket = PocketSpace.level(level.getServer());
        if (pocket == null) {
            return;
        }
        BlockPos origin = PocketSpace.origin(territory);
        // Scan the block entities of the cell's 2x2 chunks, skipping chunks that are not loaded.
        for (int cx = 0; cx < 2; cx++) {
            for (int cz = 0; cz < 2; cz++) {
                // Shifting by 4 turns block coordinates into chunk coordinates; for example an
                // origin X of 64 gives chunk 4, so chunks 4 and 5 are scanned, covering X 64 to
                // 95.
                LevelChunk chunk = pocket.getChunkSource()
                        .getChunkNow((origin.getX() >> 4) + cx, (origin.getZ() >> 4) + cz);
                if (chunk == null) {
                    continue;
                }
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    BlockPos p = be.getBlockPos();
                    // Chunks span the full height, so only the SIZE-tall slab starting at the
                    // origin's Y is kept; with an origin Y of 0 and a SIZE of 32, Y 0 to 31 pass.
                    if (p.getY() < origin.getY() || p.getY() >= origin.getY() + PocketSpace.SIZE) {
                        continue;
                    }
                    // Other cubes inside the cell are left out of every list, so proxy and mana
                    // calls cannot recurse through nested cubes.
                    if (be instanceof TerritoryCubeBlockEntity) {
                        continue;
                    }
                    // The null side asks for the unsided capability. One block entity can appear
                    // in the item, fluid and mana lists at the same time.
                    var item = pocket.getCapability(Capabilities.ItemHandler.BLOCK, p, null);
                    if (item != null) {
                        items.add(item);
                    }
                    var fluid = pocket.getCapability(Capabilities.FluidHandler.BLOCK, p, null);
                    if (fluid != null) {
                        fluids.add(fluid);
                    }
                    if (be instanceof ManaReceiver receiver) {
                        mana.add(receiver);
                    }
                }
            }
        }
    }

    private final class ItemProxy implements IItemHandler {

        private record Slot(IItemHandler handler, int slot) {
        }

        @Nullable
        private Slot locate(int slot) {
            // Walks the handlers, subtracting each one's slot count until the index fits. With
            // handlers of 9 and 27 slots, slot 12 becomes slot 3 of the second. Indices therefore
            // stay stable only while the scanned handlers stay the same.
            refresh();
            for (IItemHandler handler : items) {
                if (slot < handler.getSlots()) {
                    return new Slot(handler, slot);
                }
                slot -= handler.getSlots();
            }
            return null;
        }

        @Override
        public int getSlots() {
            refresh();
            int total = 0;
            for (IItemHandler handler : items) {
                total += handler.getSlots();
            }
            return total;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            Slot s = locate(slot);
            // When the index is past the last slot, the proxy behaves like an absent slot: it
            // shows empty, inserts nothing by returning the stack, has a limit of 0 and accepts
            // nothing.
            return s == null ? ItemStack.EMPTY : s.handler().getStackInSlot(s.slot());
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            Slot s = locate(slot);
            return s == null ? stack : s.handler().insertItem(s.slot(), stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            Slot s = locate(slot);
            return s == null ? ItemStack.EMPTY : s.handler().extractItem(s.slot(), amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            Slot s = locate(slot);
            return s == null ? 0 : s.handler().getSlotLimit(s.slot());
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            Slot s = locate(slot);
            return s != null && s.handler().isItemValid(s.slot(), stack);
        }
    }

    private final class FluidProxy implements IFluidHandler {

        private record Tank(IFluidHandler handler, int tank) {
        }

        @Nullable
        private Tank locate(int tank) {
            // Same mapping as the item proxy, using tank counts: with handlers of 1 and 2 tanks,
            // tank 2 becomes tank 1 of the second.
            refresh();
            for (IFluidHandler handler : fluids) {
                if (tank < handler.getTanks()) {
                    return new Tank(handler, tank);
                }
                tank -= handler.getTanks();
            }
            return null;
        }

        @Override
        public int getTanks() {
            refresh();
            int total = 0;
            for (IFluidHandler handler : fluids) {
                total += handler.getTanks();
            }
            return total;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            Tank t = locate(tank);
            return t == null ? FluidStack.EMPTY : t.handler().getFluidInTank(t.tank());
        }

        @Override
        public int getTankCapacity(int tank) {
            Tank t = locate(tank);
            return t == null ? 0 : t.handler().getTankCapacity(t.tank());
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            Tank t = locate(tank);
            return t != null && t.handler().isFluidValid(t.tank(), stack);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // Each handler is offered only what remains. For a 1000 mB request where the first
            // accepts 300, the second is offered 700, and the loop stops once the full amount is
            // placed.
            refresh();
            int filled = 0;
            for (IFluidHandler handler : fluids) {
                if (filled >= resource.getAmount()) {
                    break;
                }
                filled += handler.fill(resource.copyWithAmount(resource.getAmount() - filled), action);
            }
            return filled;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            refresh();
            // Drained fluid is not combined across handlers: the first non-empty result is
            // returned, even if it is smaller than requested.
            for (IFluidHandler handler : fluids) {
                FluidStack drained = handler.drain(resource, action);
                if (!drained.isEmpty()) {
                    return drained;
                }
            }
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            refresh();
            for (IFluidHandler handler : fluids) {
                FluidStack drained = handler.drain(maxDrain, action);
                if (!drained.isEmpty()) {
                    return drained;
                }
            }
            return FluidStack.EMPTY;
        }
    }

    // ── mana: the cube hands out whatever its territory holds ──────────────────────────────

    @Override
    public int addMana(int amount) {
        // Spreads the offer like fluid filling: if 100 is offered and the first receiver takes 40,
        // the next is offered 60. The return value is the total accepted.
        refresh();
        int accepted = 0;
        for (ManaReceiver receiver : mana) {
            if (accepted >= amount) {
                break;
            }
            accepted += receiver.addMana(amount - accepted);
        }
        return accepted;
    }

    @Override
    public int getMana() {
        refresh();
        // Reports the sum over every receiver in the cell, so the cube shows as one combined
        // store.
        int total = 0;
        for (ManaReceiver receiver : mana) {
            total += receiver.getMana();
        }
        return total;
    }

    @Override
    public int getManaCapacity() {
        refresh();
        int total = 0;
        for (ManaReceiver receiver : mana) {
            total += receiver.getManaCapacity();
        }
        return total;
    }

    // ── goggles ───────────────────────────────────────────────────────────────────────────

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Returns true only if ManaGoggles appended lines, which tells the goggles whether there
        // is anything to show.
        int before = tooltip.size();
        ManaGoggles.append(tooltip, this, true);
        return tooltip.size() > before;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Same key constants that TerritoryCubes writes into the item's custom data.
        tag.putInt(TerritoryCubes.ID, territory);
        tag.putInt(TerritoryCubes.BLOCKS, blocks);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // getInt yields 0 for a missing key, so a cube saved without data loads with no cell and
        // exposes no handlers.
        territory = tag.getInt(TerritoryCubes.ID);
        blocks = tag.getInt(TerritoryCubes.BLOCKS);
    }
}
