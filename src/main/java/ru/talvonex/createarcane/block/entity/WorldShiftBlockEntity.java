/*
 * Runs a multiblock machine that moves a box of blocks, their block entity data and the entities
 * inside to a chosen destination. One block entity class serves the core and every satellite part,
 * and the part type is read from the block. The core detects a rising redstone edge and collects
 * its fixed ring of parts, two geomarkers and the selected destination anchor from
 * WorldShiftSavedData. It then checks size, overlap and mana and starts an Operation, which works
 * through snapshot, charge, clear and place phases over many ticks and rolls back on failure. Mana
 * sits in the core and accumulators, and accumulators also take it as a fill-only fluid. The
 * update tag carries the saved fields to clients.
 */
package ru.talvonex.createarcane.block.entity;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.WorldShiftBlock;
import ru.talvonex.createarcane.block.WorldShiftGhostBlock;
import ru.talvonex.createarcane.block.WorldShiftPartType;
import ru.talvonex.createarcane.util.ArcaneVisuals;
import ru.talvonex.createarcane.util.ManaGoggles;
import ru.talvonex.createarcane.util.SableCompat;
import ru.talvonex.createarcane.util.WorldShiftSavedData;

public final class WorldShiftBlockEntity extends BlockEntity implements ManaReceiver, IFluidHandler, IHaveGoggleInformation {
    /**
     * Largest allowed side of the moved box, also used to clamp preview sizes; the biggest move is
     * 64 * 64 * 64 = 262144 cells.
     */
    private static final int MAX_SIDE = 64;
    /**
     * Cells handled per tick in each per-cell phase, so a full 262144-cell box takes 262144 / 4096
     * = 64 ticks per phase.
     */
    private static final int BLOCKS_PER_TICK = 4096;
    /**
     * Accumulator capacity, used both by addMana and by the fluid tank view.
     */
    private static final int ACCUMULATOR_CAPACITY = 2_000_000;
    /**
     * Core capacity; every other part type gets 0 from getManaCapacity, so addMana accepts nothing
     * there.
     */
    private static final int CORE_CAPACITY = 100_000;
    /**
     * Length of the charge phase in ticks; the countdown message divides by 20, so it starts from
     * 9 and falls to 0.
     */
    private static final int CHARGE_TICKS = 200;
    /**
     * Slots around the core, all on the core's Y level: stabilizers at the four corners of a 5x5
     * square, and the accumulator, resonator and calculator on three edge midpoints. The last
     * field is the KIND value given to the ghost block that marks an empty slot.
     */
    private static final List<RequiredPart> STRUCTURE = List.of(
            new RequiredPart(new BlockPos(-2, 0, -2), WorldShiftPartType.STABILIZER, 0),
            new RequiredPart(new BlockPos(2, 0, -2), WorldShiftPartType.STABILIZER, 0),
            new RequiredPart(new BlockPos(-2, 0, 2), WorldShiftPartType.STABILIZER, 0),
            new RequiredPart(new BlockPos(2, 0, 2), WorldShiftPartType.STABILIZER, 0),
            new RequiredPart(new BlockPos(0, 0, -2), WorldShiftPartType.ACCUMULATOR, 1),
            new RequiredPart(new BlockPos(-2, 0, 0), WorldShiftPartType.RESONATOR, 2),
            new RequiredPart(new BlockPos(2, 0, 0), WorldShiftPartType.CALCULATOR, 3));

    /**
     * Null means no owner, and then isOwner lets any player through.
     */
    private UUID owner;
    /**
     * Destination anchor picked by cycleDestination; it is stored as a packed long in NBT.
     */
    private BlockPos selectedAnchor;
    /**
     * Mana held by this block entity, kept within getManaCapacity for the current part type.
     */
    private int mana;
    /**
     * Redstone state from the previous tick, so only an off-to-on change starts a move. It is
     * saved, so a block that is still powered after a reload does not fire again.
     */
    private boolean wasPowered;
    /**
     * On a destination anchor, the size of the box outline sent to clients; 0 on every axis means
     * no preview.
     */
    private int previewSizeX;
    private int previewSizeY;
    private int previewSizeZ;
    /**
     * The running move on the server. Only its presence is saved, as the Working flag, so it is
     * not restored from NBT.
     */
    private Operation operation;
    /**
     * Client copy of the Working flag, read from the update tag.
     */
    private boolean clientWorking;
    /**
     * Game time of the last update sent by syncSoon, used to rate-limit non-urgent syncs.
     */
    private long lastSync;

    public WorldShiftBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public WorldShiftBlockEntity(BlockPos pos, BlockState state) {
        this(CreateArcaneEngineering.WORLD_SHIFT_BE.get(), pos, state);
    }

    /**
     * Any block that is not a WorldShiftBlock is treated as the core.
     */
    public WorldShiftPartType partType() {
        return getBlockState().getBlock() instanceof WorldShiftBlock block ? block.partType() : WorldShiftPartType.CORE;
    }

    public void setOwner(Player player) {
        this.owner = player.getUUID();
        setChanged();
    }

    public boolean isOwner(Player player) {
        // Passes when no owner is set, when the UUID matches, or when the player has the
        // instabuild ability.
        return owner == null || owner.equals(player.getUUID()) || player.getAbilities().instabuild;
    }

    /**
     * Server only. A core fills its empty structure slots with ghosts, and other parts register
     * their position and type with the saved data. relocateMechanism also calls this after moving
     * a part, so the part is registered at its new position. A new anchor with no preview gets a
     * default 5x3x5 outline.
     */
    public void onPlaced() {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        if (partType() == WorldShiftPartType.CORE) {
            ensureGhosts(server);
            return;
        }
        WorldShiftSavedData.get(server).register(worldPosition, partType());
        if (partType() == WorldShiftPartType.DESTINATION_ANCHOR && previewSizeX == 0) {
            setPreview(5, 3, 5);
        }
    }

    /**
     * Mirror of onPlaced: the core removes only its ghost blocks, and parts drop their saved-data
     * registration.
     */
    public void onRemoved() {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        if (partType() == WorldShiftPartType.CORE) {
            removeGhosts(server);
        } else {
            WorldShiftSavedData.get(server).unregister(worldPosition);
        }
    }

    /**
     * Does nothing off the server, for non-owners, or while a move runs. The anchor list comes
     * from the saved data, looked up relative to this core. The old anchor's preview is cleared
     * before the selection moves, so only the chosen anchor shows an outline.
     */
    public void cycleDestination(Player player) {
        if (!(level instanceof ServerLevel server) || !isOwner(player) || operation != null) {
            return;
        }
        List<BlockPos> anchors = WorldShiftSavedData.get(server).anchors(server, worldPosition);
        if (anchors.isEmpty()) {
            selectedAnchor = null;
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.world_shift_no_anchors")
                    .withStyle(net.minecraft.ChatFormatting.RED), true);
            return;
        }
        clearSelectedPreview(server);
        // indexOf gives -1 for a null or vanished selection, so the cycle restarts at the first
        // anchor. With three anchors and index 2, (2 + 1) % 3 = 0, and the message shows position
        // 1 of 3.
        int index = selectedAnchor == null ? -1 : anchors.indexOf(selectedAnchor);
        selectedAnchor = anchors.get((index + 1) % anchors.size()).immutable();
        setChanged();
        updateSelectedPreview(server);
        player.displayClientMessage(Component.translatable("message.create_arcane_engineering.world_shift_anchor_selected",
                selectedAnchor.getX(), selectedAnchor.getY(), selectedAnchor.getZ(), (index + 1) % anchors.size() + 1, anchors.size()), true);
    }

    public int previewSizeX() {
        return previewSizeX;
    }

    public int previewSizeY() {
        return previewSizeY;
    }

    public int previewSizeZ() {
        return previewSizeZ;
    }

    private void setPreview(int sizeX, int sizeY, int sizeZ) {
        // Each side is clamped to 0..64. Flag 3 on the block update makes the new sizes reach
        // clients through getUpdateTag.
        previewSizeX = Math.max(0, Math.min(MAX_SIDE, sizeX));
        previewSizeY = Math.max(0, Math.min(MAX_SIDE, sizeY));
        previewSizeZ = Math.max(0, Math.min(MAX_SIDE, sizeZ));
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    private void clearSelectedPreview(ServerLevel server) {
        if (selectedAnchor != null && server.getBlockEntity(selectedAnchor) instanceof WorldShiftBlockEntity anchor) {
            anchor.setPreview(0, 0, 0);
        }
    }

    /**
     * Sizes the selected anchor's outline from the first two markers, counting both ends: markers
     * at x 10 and x 14 give 14 - 10 + 1 = 5. With fewer than two markers it falls back to 5x3x5.
     */
    private void updateSelectedPreview(ServerLevel server) {
        if (selectedAnchor == null || !(server.getBlockEntity(selectedAnchor) instanceof WorldShiftBlockEntity anchor)) {
            return;
        }
        List<BlockPos> markers = WorldShiftSavedData.get(server).markers(server, worldPosition);
        if (markers.size() < 2) {
            anchor.setPreview(5, 3, 5);
            return;
        }
        BlockPos a = markers.get(0);
        BlockPos b = markers.get(1);
        anchor.setPreview(Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getY() - b.getY()) + 1, Math.abs(a.getZ() - b.getZ()) + 1);
    }

    /**
     * Only the core reports. Total mana is the core's mana plus the mana of each accumulator found
     * in the structure.
     */
    public void inspect(Player player) {
        if (partType() != WorldShiftPartType.CORE) {
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.world_shift_auto_part"), true);
            return;
        }
        Parts parts = collectParts();
        int totalMana = availableMana(parts);
        player.displayClientMessage(Component.translatable("message.create_arcane_engineering.world_shift_status",
                parts.count(WorldShiftPartType.GEOMARKER), parts.count(WorldShiftPartType.DESTINATION_ANCHOR),
                parts.count(WorldShiftPartType.STABILIZER), parts.count(WorldShiftPartType.ACCUMULATOR),
                parts.count(WorldShiftPartType.RESONATOR), parts.count(WorldShiftPartType.CALCULATOR), totalMana), true);
    }

    /**
     * Server only. An idle core re-places missing ghosts every 20 ticks, and other parts
     * re-register with the saved data every 100 ticks.
     */
    public void tick() {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        if (partType() == WorldShiftPartType.CORE) {
            if (server.getGameTime() % 20L == 0L && operation == null) {
                ensureGhosts(server);
            }
        } else if (server.getGameTime() % 100L == 0L) {
            WorldShiftSavedData.get(server).register(worldPosition, partType());
        }
        if (partType() == WorldShiftPartType.CORE) {
            boolean powered = server.hasNeighborSignal(worldPosition);
            // A rising edge starts a move only when none is running. wasPowered is still updated
            // every tick, so a signal that stays on during a move does not start another one
            // afterwards.
            if (powered && !wasPowered && operation == null) {
                beginOperation(server);
            }
            wasPowered = powered;
            if (operation != null) {
                operation.tick(server);
            }
        }
    }

    /**
     * A structure slot counts only when it holds a part of the exact required type. Only the first
     * two markers from the saved data are taken. The anchor's chunk is loaded first, so a distant
     * anchor's block entity can be found.
     */
    private Parts collectParts() {
        Parts result = new Parts();
        if (!(level instanceof ServerLevel server)) {
            return result;
        }
        for (RequiredPart required : STRUCTURE) {
            BlockPos pos = worldPosition.offset(required.offset);
            if (server.getBlockEntity(pos) instanceof WorldShiftBlockEntity part && part.partType() == required.type) {
                result.add(part);
            }
        }
        List<BlockPos> markers = WorldShiftSavedData.get(server).markers(server, worldPosition);
        for (int i = 0; i < Math.min(2, markers.size()); i++) {
            if (server.getBlockEntity(markers.get(i)) instanceof WorldShiftBlockEntity marker) {
                result.add(marker);
            }
        }
        if (selectedAnchor != null) {
            server.getChunkAt(selectedAnchor);
            if (server.getBlockEntity(selectedAnchor) instanceof WorldShiftBlockEntity anchor
                    && anchor.partType() == WorldShiftPartType.DESTINATION_ANCHOR) {
                result.add(anchor);
            }
        }
        return result;
    }

    /**
     * Only air or an existing ghost is replaced, so real parts and other blocks stay untouched.
     * Flag 2 sends the change to clients.
     */
    private void ensureGhosts(ServerLevel server) {
        for (RequiredPart required : STRUCTURE) {
            BlockPos pos = worldPosition.offset(required.offset);
            BlockState state = server.getBlockState(pos);
            if (state.isAir() || state.is(CreateArcaneEngineering.WORLD_SHIFT_GHOST.get())) {
                server.setBlock(pos, CreateArcaneEngineering.WORLD_SHIFT_GHOST.get().defaultBlockState()
                        .setValue(WorldShiftGhostBlock.KIND, required.ghostKind), 2);
            }
        }
    }

    private void removeGhosts(ServerLevel server) {
        for (RequiredPart required : STRUCTURE) {
            BlockPos pos = worldPosition.offset(required.offset);
            if (server.getBlockState(pos).is(CreateArcaneEngineering.WORLD_SHIFT_GHOST.get())) {
                server.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
            }
        }
    }

    /**
     * The checks run in this order: parts, size, overlap, then mana. The first one that fails
     * messages the owner and no Operation is made. Example: markers at (0,64,0) and (9,70,4) give
     * a 10x7x5 box of 350 cells, and a cost of max(10000, 1400) = 10000.
     */
    private void beginOperation(ServerLevel server) {
        Parts parts = collectParts();
        String error = validateParts(parts);
        if (error != null) {
            notifyOwner(Component.translatable(error).withStyle(net.minecraft.ChatFormatting.RED));
            return;
        }
        List<WorldShiftBlockEntity> markers = parts.get(WorldShiftPartType.GEOMARKER);
        BlockPos a = markers.get(0).getBlockPos();
        BlockPos b = markers.get(1).getBlockPos();
        BlockPos min = new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
        BlockPos max = new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
        int sizeX = max.getX() - min.getX() + 1;
        int sizeY = max.getY() - min.getY() + 1;
        int sizeZ = max.getZ() - min.getZ() + 1;
        if (sizeX > MAX_SIDE || sizeY > MAX_SIDE || sizeZ > MAX_SIDE) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.world_shift_too_large", sizeX, sizeY, sizeZ)
                    .withStyle(net.minecraft.ChatFormatting.RED));
            return;
        }
        // The moved box's lowest corner sits one block above the anchor.
        BlockPos destination = parts.get(WorldShiftPartType.DESTINATION_ANCHOR).get(0).getBlockPos().above();
        // The anchor preview is set before the overlap check, so the outline matches the real box
        // even when the move is refused.
        parts.get(WorldShiftPartType.DESTINATION_ANCHOR).get(0).setPreview(sizeX, sizeY, sizeZ);
        // max is shifted by one so the box covers whole blocks; the destination box is built the
        // same way from its size.
        AABB sourceBox = new AABB(Vec3.atLowerCornerOf(min), Vec3.atLowerCornerOf(max.offset(1, 1, 1)));
        AABB destinationBox = new AABB(Vec3.atLowerCornerOf(destination), Vec3.atLowerCornerOf(destination.offset(sizeX, sizeY, sizeZ)));
        if (sourceBox.intersects(destinationBox)) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.world_shift_overlap").withStyle(net.minecraft.ChatFormatting.RED));
            return;
        }
        int volume = sizeX * sizeY * sizeZ;
        // Four mana per cell, with a floor of 10000. A 64^3 box costs 1048576, which fits within
        // one full accumulator plus the core (2100000).
        int cost = Math.max(10_000, volume * 4);
        // Mana is only checked here; it is taken after charging, in charge.
        if (availableMana(parts) < cost) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.world_shift_no_mana", cost).withStyle(net.minecraft.ChatFormatting.RED));
            return;
        }
        // Entities are captured once, at the start, from the source box; spectator players are
        // left out. They are teleported at the end.
        List<Entity> entities = new ArrayList<>(SableCompat.entities(server, null, sourceBox,
                entity -> !(entity instanceof Player player && player.isSpectator())));
        operation = new Operation(min, max, destination, cost, parts, entities);
        // Sent at once so clients see the Working flag without waiting for the rate limit.
        syncSoon(true);
        notifyOwner(Component.translatable("message.create_arcane_engineering.world_shift_started", volume, cost));
    }

    /**
     * Returns the translation key of the first missing requirement, or null. Markers and the
     * anchor must match exactly, while the fixed slots only need a minimum.
     */
    private String validateParts(Parts parts) {
        if (parts.count(WorldShiftPartType.GEOMARKER) != 2) return "message.create_arcane_engineering.world_shift_need_markers";
        if (parts.count(WorldShiftPartType.DESTINATION_ANCHOR) != 1) return "message.create_arcane_engineering.world_shift_need_anchor";
        if (parts.count(WorldShiftPartType.STABILIZER) < 4) return "message.create_arcane_engineering.world_shift_need_stabilizers";
        if (parts.count(WorldShiftPartType.ACCUMULATOR) < 1) return "message.create_arcane_engineering.world_shift_need_accumulator";
        if (parts.count(WorldShiftPartType.RESONATOR) < 1) return "message.create_arcane_engineering.world_shift_need_resonator";
        if (parts.count(WorldShiftPartType.CALCULATOR) < 1) return "message.create_arcane_engineering.world_shift_need_calculator";
        return null;
    }

    /**
     * Sums in a long and clamps to Integer.MAX_VALUE, so several full stores cannot overflow an
     * int.
     */
    private int availableMana(Parts parts) {
        long total = mana;
        for (WorldShiftBlockEntity accumulator : parts.get(WorldShiftPartType.ACCUMULATOR)) {
            total += accumulator.mana;
        }
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    /**
     * All or nothing: the total is checked before anything is drained. The core is drained first,
     * then accumulators in list order. Example: core 30000, accumulator 500000, cost 100000 leaves
     * the core at 0 and the accumulator at 430000.
     */
    private boolean consumeMana(Parts parts, int amount) {
        if (availableMana(parts) < amount) {
            return false;
        }
        int fromCore = Math.min(mana, amount);
        mana -= fromCore;
        amount -= fromCore;
        for (WorldShiftBlockEntity accumulator : parts.get(WorldShiftPartType.ACCUMULATOR)) {
            int drained = Math.min(accumulator.mana, amount);
            accumulator.mana -= drained;
            amount -= drained;
            accumulator.setChanged();
            accumulator.syncSoon(false);
            if (amount == 0) {
                break;
            }
        }
        setChanged();
        return true;
    }

    /**
     * Shown on the action bar, and only when the owner is online on this server.
     */
    private void notifyOwner(Component message) {
        if (level instanceof ServerLevel server && owner != null) {
            Player player = server.getPlayerByUUID(owner);
            if (player != null) {
                player.displayClientMessage(message, true);
            }
        }
    }

    /**
     * Negative amounts count as 0. Capacity depends on part type, so parts other than the core and
     * accumulator accept nothing. The client sync is rate-limited through syncSoon(false).
     */
    @Override
    public int addMana(int amount) {
        int capacity = getManaCapacity();
        int accepted = Math.min(Math.max(0, amount), capacity - mana);
        if (accepted > 0) {
            mana += accepted;
            setChanged();
            syncSoon(false);
        }
        return accepted;
    }

    @Override public int getMana() { return mana; }

    @Override
    public int getManaCapacity() {
        return partType() == WorldShiftPartType.ACCUMULATOR ? ACCUMULATOR_CAPACITY : partType() == WorldShiftPartType.CORE ? CORE_CAPACITY : 0;
    }

    /**
     * Unlike addMana, this sends a block update on every successful extraction.
     */
    public int extractMana(int amount) {
        int extracted = Math.min(mana, Math.max(0, amount));
        if (extracted > 0) {
            mana -= extracted;
            setChanged();
            if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
        return extracted;
    }
    /**
     * Only an accumulator has a tank, and it shows its mana as MANA_SOURCE fluid with an amount
     * equal to the stored mana.
     */
    @Override public int getTanks() { return partType() == WorldShiftPartType.ACCUMULATOR ? 1 : 0; }
    @Override public net.neoforged.neoforge.fluids.FluidStack getFluidInTank(int tank) {
        return tank == 0 && partType() == WorldShiftPartType.ACCUMULATOR && mana > 0
                ? new net.neoforged.neoforge.fluids.FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), mana)
                : net.neoforged.neoforge.fluids.FluidStack.EMPTY;
    }
    @Override public int getTankCapacity(int tank) { return tank == 0 && partType() == WorldShiftPartType.ACCUMULATOR ? ACCUMULATOR_CAPACITY : 0; }
    @Override public boolean isFluidValid(int tank, net.neoforged.neoforge.fluids.FluidStack stack) {
        return tank == 0 && partType() == WorldShiftPartType.ACCUMULATOR && !stack.isEmpty()
                && stack.is(CreateArcaneEngineering.MANA_SOURCE.get());
    }
    /**
     * A simulated fill returns the accepted amount without changing anything. isFluidValid limits
     * filling to an accumulator's tank 0 with MANA_SOURCE.
     */
    @Override public int fill(net.neoforged.neoforge.fluids.FluidStack resource, net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction action) {
        if (!isFluidValid(0, resource)) return 0;
        int accepted = Math.min(resource.getAmount(), ACCUMULATOR_CAPACITY - mana);
        if (accepted > 0 && action.execute()) {
            mana += accepted;
            setChanged();
            if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
        return accepted;
    }
    /**
     * Both drain methods return an empty stack, so mana cannot be pulled out through the fluid
     * handler.
     */
    @Override public net.neoforged.neoforge.fluids.FluidStack drain(net.neoforged.neoforge.fluids.FluidStack resource, net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction action) { return net.neoforged.neoforge.fluids.FluidStack.EMPTY; }
    @Override public net.neoforged.neoforge.fluids.FluidStack drain(int maxDrain, net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction action) { return net.neoforged.neoforge.fluids.FluidStack.EMPTY; }

    /**
     * getUpdateTag also uses this, so clients receive the same fields, including the Working flag.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        if (owner != null) tag.putUUID("Owner", owner);
        if (selectedAnchor != null) tag.putLong("SelectedAnchor", selectedAnchor.asLong());
        tag.putInt("Mana", mana);
        tag.putBoolean("WasPowered", wasPowered);
        tag.putInt("PreviewX", previewSizeX);
        tag.putInt("PreviewY", previewSizeY);
        tag.putInt("PreviewZ", previewSizeZ);
        tag.putBoolean("Working", operation != null);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        selectedAnchor = tag.contains("SelectedAnchor") ? BlockPos.of(tag.getLong("SelectedAnchor")) : null;
        // Loaded mana is clamped to the capacity for the block's current part type.
        mana = Math.max(0, Math.min(getManaCapacity(), tag.getInt("Mana")));
        wasPowered = tag.getBoolean("WasPowered");
        previewSizeX = tag.getInt("PreviewX");
        previewSizeY = tag.getInt("PreviewY");
        previewSizeZ = tag.getInt("PreviewZ");
        clientWorking = tag.getBoolean("Working");
    }

    public boolean working() {
        // Clients read the synced flag; the server checks the live operation.
        return level != null && level.isClientSide ? clientWorking : operation != null;
    }

    /**
     * With now false, at most one update goes out per 10 ticks. A skipped call is not queued, so
     * the next call after the window sends whatever the state is then.
     */
    private void syncSoon(boolean now) {
        if (level == null || level.isClientSide) return;
        if (!now && level.getGameTime() - lastSync < 10L) return;
        lastSync = level.getGameTime();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider provider) { return saveWithoutMetadata(provider); }
    @Override public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() { return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this); }

    /**
     * A move split into phases: 0 records and checks every cell, 1 charges for CHARGE_TICKS, 2
     * clears the cells, 3 places the snapshots. Then nextPhase finishes the move. index is the
     * flat cell counter and is reset at each phase change. Cells are numbered x first, then z,
     * then y.
     */
    private final class Operation {
        private final BlockPos sourceMin;
        private final BlockPos sourceMax;
        private final BlockPos destinationMin;
        private final int sizeX;
        private final int sizeY;
        private final int sizeZ;
        private final int volume;
        private final int manaCost;
        private final Parts parts;
        private final List<Entity> entities;
        /**
         * One entry per source cell in flat order, so a list index is the cell's flat index.
         */
        private final List<Snapshot> snapshots;
        /**
         * The destination cells' original contents in flat order, used only by rollback.
         */
        private final List<Snapshot> destinationSnapshots;
        private int phase;
        private int index;
        /**
         * Set once charge has taken the mana, so rollback knows to refund it.
         */
        private boolean manaConsumed;
        private int chargeTicks;

        Operation(BlockPos sourceMin, BlockPos sourceMax, BlockPos destinationMin, int manaCost, Parts parts, List<Entity> entities) {
            this.sourceMin = sourceMin;
            this.sourceMax = sourceMax;
            this.destinationMin = destinationMin;
            this.sizeX = sourceMax.getX() - sourceMin.getX() + 1;
            this.sizeY = sourceMax.getY() - sourceMin.getY() + 1;
            this.sizeZ = sourceMax.getZ() - sourceMin.getZ() + 1;
            this.volume = sizeX * sizeY * sizeZ;
            this.manaCost = manaCost;
            this.parts = parts;
            this.entities = entities;
            this.snapshots = new ArrayList<>(volume);
            this.destinationSnapshots = new ArrayList<>(volume);
        }

        /**
         * The charge phase advances one step per tick; every other phase handles up to
         * BLOCKS_PER_TICK cells. An IllegalStateException carries a message meant for the player;
         * any other error is logged and a generic message sent. Phase 0 only reads the world, so
         * rollback runs only once the phase is past 0. In both cases the operation is cleared and
         * clients are updated.
         */
        void tick(ServerLevel server) {
            try {
                if (phase == 1) {
                    charge(server);
                    return;
                }
                int stop = Math.min(volume, index + BLOCKS_PER_TICK);
                while (index < stop) {
                    if (phase == 0) {
                        snapshotAndValidate(server, index);
                    } else if (phase == 2) {
                        clearSource(server, index);
                    } else {
                        placeDestination(server, index);
                    }
                    index++;
                }
                if (index >= volume) {
                    nextPhase(server);
                }
            } catch (IllegalStateException exception) {
                if (phase > 0) rollback(server);
                notifyOwner(Component.literal(exception.getMessage()).withStyle(net.minecraft.ChatFormatting.RED));
                operation = null;
                syncSoon(true);
            } catch (Throwable throwable) {
                CreateArcaneEngineering.LOGGER.error("World shift failed", throwable);
                if (phase > 0) rollback(server);
                notifyOwner(Component.translatable("message.create_arcane_engineering.world_shift_failed").withStyle(net.minecraft.ChatFormatting.RED));
                operation = null;
                syncSoon(true);
            }
        }

        /**
         * The witch spiral is drawn every 6 ticks, with its first argument falling from 2.4 to 0.9
         * as progress goes from 0 to 1. The countdown is sent every 20 ticks: at tick 20 it shows
         * (200 - 20) / 20 = 9.
         */
        private void charge(ServerLevel server) {
            chargeTicks++;
            double progress = chargeTicks / (double) CHARGE_TICKS;
            BlockPos anchor = destinationMin.below();
            if (chargeTicks % 6 == 0) {
                ArcaneVisuals.spiral(server, worldPosition.getCenter().add(0, 0.5, 0), ParticleTypes.WITCH,
                        2.4 - progress * 1.5, 2.8, 36);
            }
            if (chargeTicks % 20 == 0) {
                notifyOwner(Component.translatable("message.create_arcane_engineering.world_shift_charging", Math.max(0, (CHARGE_TICKS - chargeTicks) / 20)));
            }
            if (chargeTicks < CHARGE_TICKS) {
                return;
            }
            // Mana may have been drained during charging, so it is checked again. Nothing in the
            // world has changed yet, so the move is simply dropped without rollback.
            if (!consumeMana(parts, manaCost)) {
                notifyOwner(Component.translatable("message.create_arcane_engineering.world_shift_no_mana", manaCost)
                        .withStyle(net.minecraft.ChatFormatting.RED));
                operation = null;
                syncSoon(true);
                return;
            }
            manaConsumed = true;
            ArcaneVisuals.sphere(server, worldPosition.getCenter().add(0, 0.75, 0), ParticleTypes.PORTAL, 3.4, 140);
            ArcaneVisuals.sphere(server, anchor.getCenter().add(0, 1.0, 0), ParticleTypes.WITCH, 3.0, 120);
            // Phase 1 sets the next phase itself, because charge returns before the per-cell loop
            // in tick.
            phase = 2;
            index = 0;
        }

        /**
         * Inverse of flat = x + sizeX * (z + sizeZ * y). With sizeX 3 and sizeZ 4, flat 14 gives x
         * = 2, z = 4 % 4 = 0, y = 14 / 12 = 1, and 2 + 3 * (0 + 4 * 1) = 14.
         */
        private BlockPos sourceAt(int flat) {
            int x = flat % sizeX;
            int z = (flat / sizeX) % sizeZ;
            int y = flat / (sizeX * sizeZ);
            return sourceMin.offset(x, y, z);
        }

        /**
         * Same offset from destinationMin as the source cell has from sourceMin.
         */
        private BlockPos destinationAt(int flat) {
            BlockPos source = sourceAt(flat);
            return destinationMin.offset(source.getX() - sourceMin.getX(), source.getY() - sourceMin.getY(), source.getZ() - sourceMin.getZ());
        }

        /**
         * The destination is checked for world bounds before its chunk is loaded. Both chunks are
         * loaded so the reads see real blocks. The destination state is recorded before the source
         * is checked, and each list gains exactly one entry per cell. Block entity data is copied
         * as NBT so it can be restored later.
         */
        private void snapshotAndValidate(ServerLevel server, int flat) {
            BlockPos source = sourceAt(flat);
            BlockPos destination = destinationAt(flat);
            if (!server.isInWorldBounds(destination)) {
                throw new IllegalStateException(Component.translatable("message.create_arcane_engineering.world_shift_destination_blocked", destination.getX(), destination.getY(), destination.getZ()).getString());
            }
            server.getChunkAt(source);
            server.getChunkAt(destination);
            BlockState destinationState = server.getBlockState(destination);
            if (isForbidden(destinationState)) {
                throw new IllegalStateException(Component.translatable("message.create_arcane_engineering.world_shift_destination_forbidden", destination.getX(), destination.getY(), destination.getZ()).getString());
            }
            BlockEntity destinationEntity = server.getBlockEntity(destination);
            CompoundTag destinationData = destinationEntity == null ? null : destinationEntity.saveWithoutMetadata(server.registryAccess());
            destinationSnapshots.add(new Snapshot(destinationState, destinationData));
            BlockState state = server.getBlockState(source);
            if (isForbidden(state)) {
                throw new IllegalStateException(Component.translatable("message.create_arcane_engineering.world_shift_forbidden", source.getX(), source.getY(), source.getZ()).getString());
            }
            BlockEntity blockEntity = server.getBlockEntity(source);
            CompoundTag data = blockEntity == null ? null : blockEntity.saveWithoutMetadata(server.registryAccess());
            snapshots.add(new Snapshot(state, data));
        }

        private void clearSource(ServerLevel server, int flat) {
            // Blocks are cleared in reverse flat order, so the highest Y layers go first and
            // blocks resting on lower layers are removed before their supports. The destination
            // cell is cleared before the source cell. Flag 18 is 16 | 2: the client is notified
            // but neighbour shape updates are skipped, which keeps block updates from firing
            // mid-move. Block entities are removed first so containers drop nothing, since their
            // contents live on in the snapshots.
            int reversed = volume - 1 - flat;
            BlockPos source = sourceAt(reversed);
            server.removeBlockEntity(destinationAt(reversed));
            server.setBlock(destinationAt(reversed), Blocks.AIR.defaultBlockState(), 18);
            // Mechanism blocks are left in place here, so the core running this move and the parts
            // it drains stay in the level until relocateMechanism moves them.
            if (!(server.getBlockState(source).getBlock() instanceof WorldShiftBlock)) {
                server.removeBlockEntity(source);
                server.setBlock(source, Blocks.AIR.defaultBlockState(), 18);
            }
        }

        /**
         * These states may be neither moved nor overwritten; meeting one in phase 0 aborts the
         * move before anything changes.
         */
        private boolean isForbidden(BlockState state) {
            return state.is(Blocks.BEDROCK) || state.is(Blocks.END_PORTAL) || state.is(Blocks.END_PORTAL_FRAME)
                    || state.is(Blocks.NETHER_PORTAL) || state.is(Blocks.END_GATEWAY);
        }

        /**
         * Runs in forward flat order, so lower Y layers go down first. Air is skipped because
         * phase 2 already cleared the destination. Mechanism blocks are left to relocateMechanism.
         * Saved data is loaded into the new block entity that setBlock creates.
         */
        private void placeDestination(ServerLevel server, int flat) {
            Snapshot snapshot = snapshots.get(flat);
            if (snapshot.state.isAir() || snapshot.state.getBlock() instanceof WorldShiftBlock) {
                return;
            }
            BlockPos destination = destinationAt(flat);
            server.setBlock(destination, snapshot.state, 18);
            if (snapshot.data != null && (Object) server.getBlockEntity(destination) instanceof BlockEntity blockEntity) {
                blockEntity.loadWithComponents(snapshot.data, server.registryAccess());
                blockEntity.setChanged();
            }
        }

        /**
         * After phase 3, the mechanism moves first, then the captured entities are shifted by the
         * same block offset. Entities removed meanwhile are skipped. Finally the anchor under
         * destinationMin loses its preview.
         */
        private void nextPhase(ServerLevel server) {
            if (phase == 0) {
                phase = 1;
                index = 0;
                return;
            }
            if (phase == 2) {
                phase = 3;
                index = 0;
                return;
            }
            relocateMechanism(server);
            double dx = destinationMin.getX() - sourceMin.getX();
            double dy = destinationMin.getY() - sourceMin.getY();
            double dz = destinationMin.getZ() - sourceMin.getZ();
            for (Entity entity : entities) {
                if (!entity.isRemoved()) {
                    entity.teleportTo(entity.getX() + dx, entity.getY() + dy, entity.getZ() + dz);
                }
            }
            if (server.getBlockEntity(destinationMin.below()) instanceof WorldShiftBlockEntity anchor) {
                anchor.setPreview(0, 0, 0);
            }
            notifyOwner(Component.translatable("message.create_arcane_engineering.world_shift_complete", sizeX, sizeY, sizeZ));
            operation = null;
            syncSoon(true);
        }

        /**
         * Data is re-read from each mechanism block still at its source, because mana drained
         * while charging is newer than the phase 0 snapshot. The core is placed at the end of the
         * list, so it is removed last and placed last. Every source is set to air before any
         * destination is filled. onPlaced then re-registers moved parts and gives the moved core
         * its ghosts.
         */
        private void relocateMechanism(ServerLevel server) {
            List<Integer> deferred = new ArrayList<>();
            Integer coreIndex = null;
            for (int flat = 0; flat < snapshots.size(); flat++) {
                Snapshot snapshot = snapshots.get(flat);
                if (snapshot.state.getBlock() instanceof WorldShiftBlock block) {
                    BlockEntity current = server.getBlockEntity(sourceAt(flat));
                    CompoundTag currentData = current == null ? snapshot.data : current.saveWithoutMetadata(server.registryAccess());
                    snapshots.set(flat, new Snapshot(snapshot.state, currentData));
                    if (block.partType() == WorldShiftPartType.CORE) {
                        coreIndex = flat;
                    } else {
                        deferred.add(flat);
                    }
                }
            }
            if (coreIndex != null) {
                deferred.add(coreIndex);
            }
            for (int flat : deferred) {
                server.setBlock(sourceAt(flat), Blocks.AIR.defaultBlockState(), 18);
            }
            for (int flat : deferred) {
                Snapshot snapshot = snapshots.get(flat);
                BlockPos destination = destinationAt(flat);
                server.setBlock(destination, snapshot.state, 18);
                if (server.getBlockEntity(destination) instanceof WorldShiftBlockEntity shifted) {
                    if (snapshot.data != null) shifted.loadWithComponents(snapshot.data, server.registryAccess());
                    shifted.setChanged();
                    shifted.onPlaced();
                }
            }
        }

        /**
         * Destination cells get their original contents back first, then every non-air source
         * block is restored. Consumed mana goes back to the accumulators up to their capacity, and
         * any remainder goes to the core. Errors here are logged and not rethrown, so tick's
         * handler still clears the operation.
         */
        private void rollback(ServerLevel server) {
            try {
                for (int flat = 0; flat < destinationSnapshots.size(); flat++) {
                    restore(server, destinationAt(flat), destinationSnapshots.get(flat));
                }
                for (int flat = 0; flat < snapshots.size(); flat++) {
                    Snapshot snapshot = snapshots.get(flat);
                    if (!snapshot.state.isAir()) {
                        restore(server, sourceAt(flat), snapshot);
                    }
                }
                if (manaConsumed) {
                    int remaining = manaCost;
                    for (WorldShiftBlockEntity accumulator : parts.get(WorldShiftPartType.ACCUMULATOR)) {
                        remaining -= accumulator.addMana(remaining);
                        if (remaining <= 0) break;
                    }
                    if (remaining > 0) {
                        WorldShiftBlockEntity.this.addMana(remaining);
                    }
                }
            } catch (Throwable rollbackError) {
                CreateArcaneEngineering.LOGGER.error("World shift rollback failed", rollbackError);
            }
        }

        /**
         * Flag 18 matches the move itself: clients are notified, and neighbour shape updates are
         * skipped.
         */
        private void restore(ServerLevel server, BlockPos pos, Snapshot snapshot) {
            server.setBlock(pos, snapshot.state, 18);
            if (snapshot.data != null && (Object) server.getBlockEntity(pos) instanceof BlockEntity blockEntity) {
                blockEntity.loadWithComponents(snapshot.data, server.registryAccess());
                blockEntity.setChanged();
            }
        }
    }

    /**
     * data is null when the cell had no block entity.
     */
    private record Snapshot(BlockState state, CompoundTag data) {}
    private record RequiredPart(BlockPos offset, WorldShiftPartType type, int ghostKind) {}

    /**
     * Groups parts by their own part type. get returns an empty immutable list for a missing type,
     * so count gives 0.
     */
    private static final class Parts {
        private final EnumMap<WorldShiftPartType, List<WorldShiftBlockEntity>> values = new EnumMap<>(WorldShiftPartType.class);

        void add(WorldShiftBlockEntity part) {
            values.computeIfAbsent(part.partType(), ignored -> new ArrayList<>()).add(part);
        }

        int count(WorldShiftPartType type) {
            return get(type).size();
        }

        List<WorldShiftBlockEntity> get(WorldShiftPartType type) {
            return values.getOrDefault(type, List.of());
        }
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Reports true only when ManaGoggles added at least one line.
        int before = tooltip.size();
        ManaGoggles.append(tooltip, this, true);
        return tooltip.size() > before;
    }
}
