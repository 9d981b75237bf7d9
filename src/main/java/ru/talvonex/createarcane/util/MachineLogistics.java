/*
 * Moves items and ether fluid between arcane machines and nearby blocks, driven by a per-machine
 * server tick plus two event handlers. tick branches by machine role: ether transporters pour
 * fluid from tank to tank, unlinked magic manipulators ferry stacks between linked blocks within
 * ten blocks, receivers push their output slots into the block behind them, and senders pull items
 * from their inputs or the block behind. A sender either hands its items straight to the linked
 * receiver or launches a glowing, weightless ItemEntity carrier. Carriers keep their route, start
 * tick and speed in an "ArcaneFlight" persistent tag, and the entity tick handler steps them
 * toward the goal, then delivers or releases them. Machines report each outcome as a short status
 * string, and a damage handler limits attackers that carry an "ArcaneTimeUntil" tick to one hit
 * per forty ticks.
 */
package ru.talvonex.createarcane.util;

import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlockEntity;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmInteractionPoint;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

@EventBusSubscriber(modid = "create_arcane_engineering")
public final class MachineLogistics {
    /**
     * Looks up the item handler of the block directly behind the machine. It asks for the side
     * that faces the machine: the back block lies opposite the facing, so its side toward the
     * machine is the facing itself. Returns null when that chunk isn't loaded or no handler is
     * exposed there, and callers treat null as having no neighbour.
     */
    public static IItemHandler behind(ArcaneMachineBlockEntity machine) {
        BlockPos backPos = machine.getBlockPos().relative(machine.getFacing().getOpposite());
        return machine.getLevel().hasChunkAt(backPos)
                ? machine.getLevel().getCapability(Capabilities.ItemHandler.BLOCK, backPos, machine.getFacing())
                : null;
    }

    /**
     * Fills the output area in ascending slot order and stops once nothing is left, returning what
     * didn't fit. It works on a copy, so the caller's stack is not the one inserted. With simulate
     * true nothing is stored and the result only predicts the leftover.
     */
    public static ItemStack output(ArcaneMachineBlockEntity machine, ItemStack stack, boolean simulate) {
        ItemStack remaining = stack.copy();
        var handler = new InvWrapper(machine.inventory);
        // Output slots are 18..26 of the machine inventory.
        for (int slot = 18;
             slot < 27 && !remaining.isEmpty();
             slot++) {
            remaining = handler.insertItem(slot, remaining, simulate);
        }
        return remaining;
    }

    /**
     * Delivery rule for a receiving machine: items go into the inventory behind it when one
     * exists, otherwise into its own output slots 18..26. The result is the leftover, which is
     * empty when everything fit.
     */
    private static ItemStack receive(ArcaneMachineBlockEntity machine, ItemStack stack, boolean simulate) {
        IItemHandler behind = behind(machine);
        return behind == null
                ? output(machine, stack, simulate)
                : ItemHandlerHelper.insertItemStacked(behind, stack.copy(), simulate);
    }

    /**
     * Performs one logistics step per call; the early returns give ether transporters and unlinked
     * manipulators their own paths. A sender moves at most one batch and records in status why it
     * stopped.
     */
    public static void tick(ArcaneMachineBlockEntity machine, ServerLevel level) {
        if (machine.getMachineType() == ArcaneMachineType.ETHER_TRANSPORTER) {
            tickEtherFluid(machine, level);
            return;
        }
        if (machine.getMachineType() == ArcaneMachineType.MAGIC_MANIPULATOR && machine.getLinkedPos() == null) {
            tickManipulator(machine, level);
            return;
        }
        // A receiver pushes the first non-empty output slot into the neighbour behind it and then
        // returns, so at most one slot moves per tick. A slot the neighbour refuses still ends the
        // pass, removing zero items.
        if (!machine.sender) {
            IItemHandler behind = behind(machine);
            if (behind != null) {
                for (int slot = 18;
                     slot < 27;
                     slot++) {
                    ItemStack stack = machine.inventory.getItem(slot);
                    if (stack.isEmpty()) {
                        continue;
                    }
                    ItemStack rest = ItemHandlerHelper.insertItemStacked(behind, stack.copy(), false);
                    // Only the accepted part is removed: a slot of 10 with 4 left over loses 6.
                    machine.inventory.removeItem(slot, stack.getCount() - rest.getCount());
                    return;
                }
            }
            return;
        }
        // Senders pull loose item entities into their input handler from a box grown 0.2 blocks
        // horizontally and 1 block vertically. Whatever doesn't fit stays on the entity.
        for (ItemEntity item : SableCompat.entitiesOfClass(level, ItemEntity.class, new AABB(machine.getBlockPos()).inflate(0.2D, 1.0D, 0.2D))) {
            // Skips carriers already in flight, and drops whose ArcaneMachineTeleport tick is
            // still ahead, so leftovers spawned by drop are not pulled back in during their
            // 60-tick grace period.
            if (item.getPersistentData().contains("ArcaneFlight")
                    || item.getPersistentData().getLong("ArcaneMachineTeleport") > level.getGameTime()) {
                continue;
            }
            ItemStack rest = ItemHandlerHelper.insertItemStacked(machine.inputs, item.getItem(), false);
            if (rest.isEmpty()) {
                item.discard();
            } else {
                item.setItem(rest);
            }
        }
        // A link counts only when it resolves to a machine that is not itself a sender.
        ArcaneMachineBlockEntity target = machine.destination();
        if (target == null || target.sender) {
            machine.status = "no_link";
            return;
        }
        if (machine.getMachineType() == ArcaneMachineType.ETHER_TRANSPORTER) {
            Vec3 delta = target.center().subtract(machine.center());
            double along = delta.dot(machine.forward());
            if (along <= 0.0D || delta.subtract(machine.forward().scale(along)).lengthSqr() > 0.01D) {
                machine.status = "not_straight";
                return;
            }
        }
        // Both end points are raised 0.9 blocks above the machine centres, the same height the
        // flight handler uses as the carrier's goal, so the line checked here is the line the
        // carrier travels. Teleporters skip this check because they deliver at once.
        Vec3 from = machine.center().add(0.0D, 0.9D, 0.0D);
        Vec3 to = target.center().add(0.0D, 0.9D, 0.0D);
        if (machine.getMachineType() != ArcaneMachineType.ITEM_TELEPORTER
                && !MachineActions.clear(level, from, to)) {
            machine.status = "obstructed";
            return;
        }
        // Items come from the first 18 slots of the input handler. Only when none of them can
        // yield an item does the sender scan every slot of the block behind it.
        IItemHandler handler = machine.inputs;
        int slot = slot(handler, 18);
        if (slot < 0) {
            handler = behind(machine);
            slot = handler == null ? -1 : slot(handler, handler.getSlots());
        }
        if (slot < 0) {
            machine.status = "need_ingredients";
            return;
        }
        // Batch size grows by one item per 32 power and is clamped to 1..16: power 0 gives 1,
        // power 100 gives 3, and power 600 would give 18 but is capped at 16.
        int count = Math.min(16, Math.max(1, machine.getArcanePower() / 32));
        // The extract is simulated, then the delivery is simulated, so a batch is taken only when
        // the receiver reports room for all of it. The real extract then reuses the previewed
        // count.
        ItemStack preview = handler.extractItem(slot, count, true);
        if (!receive(target, preview, true).isEmpty()) {
            machine.status = "output_full";
            return;
        }
        ItemStack stack = handler.extractItem(slot, preview.getCount(), false);
        if (stack.isEmpty()) {
            return;
        }
        machine.status = "working";
        // Teleporters hand the stack over immediately; anything the receiver still refuses is
        // dropped at the target's raised point.
        if (machine.getMachineType() == ArcaneMachineType.ITEM_TELEPORTER) {
            ItemStack rest = receive(target, stack, false);
            if (!rest.isEmpty()) {
                drop(level, to, rest);
            }
            return;
        }
        // Other senders spawn a carrier at the source. It has no gravity, glows, passes through
        // blocks, can never be picked up and has no velocity, because the flight handler moves it
        // by teleporting.
        ItemEntity carried = new ItemEntity(level, from.x, from.y, from.z, stack);
        carried.setNoGravity(true);
        carried.setGlowingTag(true);
        carried.setNeverPickUp();
        carried.noPhysics = true;
        carried.setDeltaMovement(Vec3.ZERO);
        // The tag stores both machine positions and the start tick used for the 2400-tick timeout.
        // The step per tick is 0.14 plus power/640, with power capped at 256: power 64 gives 0.24
        // blocks per tick, and power 256 or more gives 0.54.
        CompoundTag flight = new CompoundTag();
        flight.putLong("Source", machine.getBlockPos().asLong());
        flight.putLong("Target", target.getBlockPos().asLong());
        flight.putLong("Start", level.getGameTime());
        flight.putDouble("Speed", 0.14D + Math.min(256, machine.getArcanePower()) / 640.0D);
        carried.getPersistentData().put("ArcaneFlight", flight);
        // If the world refuses the carrier, the stack that was already extracted is dropped at the
        // source point.
        if (!level.addFreshEntity(carried)) {
            drop(level, from, stack);
        }
    }

    /**
     * Ether moves directly from tank to tank with no carrier entity; receivers only report whether
     * their tank holds fluid.
     */
    private static void tickEtherFluid(ArcaneMachineBlockEntity source, ServerLevel level) {
        if (!source.sender) {
            source.status = source.etherTank().isEmpty() ? "ready" : "fluid_ready";
            return;
        }
        ArcaneMachineBlockEntity target = source.destination();
        if (target == null || target.sender) {
            source.status = "no_link";
            return;
        }
        // Moves up to 1000 units per tick in four steps: simulate the drain, ask how much the
        // target would take, drain exactly that amount, then fill. With 600 in the source and room
        // for 400 at the target, 400 are moved.
        int amount = 1000;
        FluidStack drained = source.etherTank().drain(amount, IFluidHandler.FluidAction.SIMULATE);
        if (drained.isEmpty()) {
            source.status = "need_fluid";
            return;
        }
        int accepted = target.etherTank().fill(drained, IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) {
            source.status = "output_full";
            return;
        }
        FluidStack moved = source.etherTank().drain(accepted, IFluidHandler.FluidAction.EXECUTE);
        int filled = target.etherTank().fill(moved, IFluidHandler.FluidAction.EXECUTE);
        // If the real fill takes less than was drained, the shortfall is poured back into the
        // source tank.
        if (filled < moved.getAmount()) {
            FluidStack rest = moved.copy();
            rest.setAmount(moved.getAmount() - filled);
            source.etherTank().fill(rest, IFluidHandler.FluidAction.EXECUTE);
        }
        source.status = "working";
        target.status = "fluid_ready";
        // visualEnd and visualUntil mark a beam to the target for eight ticks. setChanged and
        // sendData on both ends store the new tank contents and send them to clients.
        source.visualEnd = target.center().add(0.0D, 0.45D, 0.0D);
        source.visualUntil = level.getGameTime() + 8L;
        source.setChanged();
        source.sendData();
        target.setChanged();
        target.sendData();
    }

    /**
     * A manipulator ferries items from linked source inventories to linked target endpoints. It
     * keeps only one carrier in the air at a time and rotates through both lists using stored
     * cursors.
     */
    private static void tickManipulator(ArcaneMachineBlockEntity machine, ServerLevel level) {
        List<BlockPos> sources = new ArrayList<>(machine.getManipulatorSources());
        List<BlockPos> targets = new ArrayList<>(machine.getManipulatorTargets());
        if (sources.isEmpty() || targets.isEmpty()) {
            machine.status = "no_link";
            return;
        }
        // Links farther than 10 blocks away (squared distance over 100), in unloaded chunks, or
        // without an item handler are removed. The loop walks a copy taken before pruning, and the
        // list is read again afterwards so the later steps see only the remaining links.
        for (BlockPos source : sources) {
            if (machine.getBlockPos().distSqr(source) > 100.0D
                    || !level.hasChunkAt(source) || sourceHandler(level, source) == null) {
                machine.removeManipulatorSource(source);
            }
        }
        sources = new ArrayList<>(machine.getManipulatorSources());
        for (BlockPos target : targets) {
            if (machine.getBlockPos().distSqr(target) > 100.0D
                    || !level.hasChunkAt(target) || !validEndpoint(level, target)) {
                machine.removeManipulatorTarget(target);
            }
        }
        targets = new ArrayList<>(machine.getManipulatorTargets());
        if (targets.isEmpty()) {
            machine.status = "no_link";
            return;
        }
        // While one of this machine's carriers is still flying, no new one is launched.
        if (hasManipulatorFlight(level, machine.getBlockPos())) {
            machine.status = "working";
            return;
        }
        if (sources.isEmpty()) {
            machine.status = "no_source_inventory";
            return;
        }
        // Sources are tried round robin from the saved cursor: with three sources and cursor 2 the
        // order is 2, 0, 1. Choosing index 0 stores (2 + 1 + 1) % 3 = 1, so the next search starts
        // after it. The cursor moves only when a source yields items.
        int sourceStart = machine.getManipulatorSourceCursor();
        BlockPos sourcePos = null;
        IItemHandler sourceHandler = null;
        int sourceSlot = -1;
        ItemStack sample = ItemStack.EMPTY;
        for (int i = 0; i < sources.size(); i++) {
            BlockPos candidate = sources.get((sourceStart + i) % sources.size());
            IItemHandler handler = sourceHandler(level, candidate);
            if (handler == null) {
                continue;
            }
            int slot = slot(handler, handler.getSlots());
            if (slot < 0) {
                continue;
            }
            // Uses the same power-scaled batch of 1..16 items as senders. This extract is only
            // simulated; the real one waits until a target is found.
            int count = Math.min(16, Math.max(1, machine.getArcanePower() / 32));
            ItemStack simulated = handler.extractItem(slot, count, true);
            if (!simulated.isEmpty()) {
                sourcePos = candidate;
                sourceHandler = handler;
                sourceSlot = slot;
                sample = simulated;
                machine.setManipulatorSourceCursor((sourceStart + i + 1) % sources.size());
                break;
            }
        }
        if (sourcePos == null || sourceHandler == null || sourceSlot < 0 || sample.isEmpty()) {
            machine.status = "need_ingredients";
            return;
        }

        // Targets rotate the same way, and the first that would accept any part of the sample is
        // chosen. Only the accepted count is extracted later, so a target with room for 5 of 12
        // items gets a batch of 5.
        int targetStart = machine.getManipulatorTargetCursor();
        BlockPos targetPos = null;
        int moved = 0;
        for (int i = 0; i < targets.size(); i++) {
            BlockPos candidate = targets.get((targetStart + i) % targets.size());
            ItemStack rest = insertEndpoint(level, candidate, sample, true);
            int accepted = sample.getCount() - rest.getCount();
            if (accepted > 0) {
                targetPos = candidate;
                moved = accepted;
                machine.setManipulatorTargetCursor((targetStart + i + 1) % targets.size());
                break;
            }
        }
        if (targetPos == null) {
            machine.status = "output_full";
            return;
        }

        ItemStack extracted = sourceHandler.extractItem(sourceSlot, moved, false);
        if (extracted.isEmpty()) {
            return;
        }
        // The carrier starts 0.55 blocks above the source centre, the same height above the target
        // that it flies to. Its speed is 0.20 plus power/768 with power capped at 256, which gives
        // about 0.53 blocks per tick at full power. The tag names the machine so that
        // hasManipulatorFlight can find the carrier.
        Vec3 from = Vec3.atCenterOf(sourcePos).add(0.0D, 0.55D, 0.0D);
        ItemEntity carried = new ItemEntity(level, from.x, from.y, from.z, extracted);
        carried.setNoGravity(true);
        carried.setGlowingTag(true);
        carried.setNeverPickUp();
        carried.noPhysics = true;
        carried.setDeltaMovement(Vec3.ZERO);
        CompoundTag flight = new CompoundTag();
        flight.putBoolean("Manipulator", true);
        flight.putLong("Machine", machine.getBlockPos().asLong());
        flight.putLong("SourceEndpoint", sourcePos.asLong());
        flight.putLong("TargetEndpoint", targetPos.asLong());
        flight.putLong("Start", level.getGameTime());
        flight.putDouble("Speed", 0.20D + Math.min(256, machine.getArcanePower()) / 768.0D);
        carried.getPersistentData().put("ArcaneFlight", flight);
        if (level.addFreshEntity(carried)) {
            machine.status = "working";
            machine.visualEnd = Vec3.atCenterOf(targetPos);
            machine.visualUntil = level.getGameTime() + 12L;
            machine.setChanged();
            machine.sendData();
        } else {
            drop(level, from, extracted);
        }
    }

    /**
     * Looks for this machine's manipulator carriers in a box grown 12 blocks around it; carriers
     * outside that box are not counted.
     */
    private static boolean hasManipulatorFlight(ServerLevel level, BlockPos machine) {
        return !SableCompat.entitiesOfClass(level, ItemEntity.class, new AABB(machine).inflate(12.0D), item -> {
            CompoundTag flight = item.getPersistentData().getCompound("ArcaneFlight");
            return flight.getBoolean("Manipulator") && flight.getLong("Machine") == machine.asLong();
        }).isEmpty();
    }

    /**
     * Accepts any non-air block with an item handler on some side, a belt input, an arm
     * interaction point, or just a non-empty shape. Because of the last test, plain solid blocks
     * also qualify.
     */
    private static boolean validEndpoint(ServerLevel level, BlockPos pos) {
        if (level.getBlockState(pos).isAir()) {
            return false;
        }
        return sourceHandler(level, pos) != null
                || BlockEntityBehaviour.get(level, pos, DirectBeltInputBehaviour.TYPE) != null
                || ArmInteractionPoint.isInteractable(level, pos, level.getBlockState(pos))
                || !level.getBlockState(pos).getShape(level, pos).isEmpty();
    }

    /**
     * Returns the first item handler found while checking sides in Direction.values() order (down,
     * up, north, south, west, east), or null when no side exposes one.
     */
    private static IItemHandler sourceHandler(ServerLevel level, BlockPos pos) {
        for (Direction side : Direction.values()) {
            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Tries each kind of receiver in a fixed order: crafter inventory, blaze burner, item handler
     * per side, belt input per side, then arm point. It returns at the first receiver that takes
     * part of the stack. recognised notes that some receiver matched, and in that case a refusal
     * returns the whole stack. When nothing matched, the stack is dropped on top of the block and
     * EMPTY is returned, so a simulation reports full acceptance.
     */
    private static ItemStack insertEndpoint(ServerLevel level, BlockPos pos, ItemStack stack, boolean simulate) {
        if (!validEndpoint(level, pos)) {
            return stack.copy();
        }
        boolean recognised = false;

        if (level.getBlockEntity(pos) instanceof MechanicalCrafterBlockEntity crafter) {
            recognised = true;
            ItemStack rest = ItemHandlerHelper.insertItemStacked(crafter.getInventory(), stack.copy(), simulate);
            if (rest.getCount() < stack.getCount()) {
                return rest;
            }
        }

        // The burner call gets a copy, and that copy is read afterwards. If the copy is empty, the
        // stack held by the result is returned as the leftover. Otherwise, outside simulation,
        // that held stack is dropped above the burner.
        if (level.getBlockState(pos).getBlock() instanceof BlazeBurnerBlock) {
            recognised = true;
            ItemStack remaining = stack.copy();
            var result = BlazeBurnerBlock.tryInsert(
                    level.getBlockState(pos), level, pos, remaining, false, false, simulate);
            ItemStack container = result.getObject();
            if (remaining.isEmpty()) {
                return container;
            }
            if (!simulate && !container.isEmpty()) {
                drop(level, Vec3.atCenterOf(pos).add(0.0D, 0.8D, 0.0D), container);
            }
            if (remaining.getCount() < stack.getCount()) {
                return remaining;
            }
        }

        for (Direction side : Direction.values()) {
            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
            if (handler == null) {
                continue;
            }
            recognised = true;
            // Each side is simulated first, and only a side that would accept something gets the
            // real insert.
            ItemStack simulated = ItemHandlerHelper.insertItemStacked(handler, stack.copy(), true);
            if (simulated.getCount() < stack.getCount()) {
                return simulate ? simulated : ItemHandlerHelper.insertItemStacked(handler, stack.copy(), false);
            }
        }

        DirectBeltInputBehaviour beltInput = BlockEntityBehaviour.get(level, pos, DirectBeltInputBehaviour.TYPE);
        if (beltInput != null) {
            recognised = true;
            for (Direction side : Direction.values()) {
                if (!beltInput.canInsertFromSide(side)) {
                    continue;
                }
                // Each allowed belt side is tested by simulation before the real insertion is made
                // through that side.
                ItemStack simulated = beltInput.handleInsertion(stack.copy(), side, true);
                if (simulated.getCount() < stack.getCount()) {
                    return simulate ? simulated : beltInput.handleInsertion(stack.copy(), side, false);
                }
            }
        }

        ArmInteractionPoint armPoint = ArmInteractionPoint.create(level, pos, level.getBlockState(pos));
        if (armPoint != null) {
            recognised = true;
            try {
                ItemStack rest = armPoint.insert(null, stack.copy(), simulate);
                if (rest.getCount() < stack.getCount()) {
                    return rest;
                }
            } catch (RuntimeException ignored) {
                // A failing arm interaction point is treated as a receiver that accepted nothing.
            }
        }

        // When receivers matched but all of them refused, the whole stack is returned, so the
        // caller keeps it.
        if (recognised) {
            return stack.copy();
        }
        if (!simulate) {
            drop(level, Vec3.atCenterOf(pos).add(0.0D, 0.75D, 0.0D), stack.copy());
        }
        return ItemStack.EMPTY;
    }

    /**
     * Returns the first slot below end that can give at least one item in simulation, or -1.
     * Passing 18 limits the scan to the input area, and passing getSlots() scans the whole
     * handler.
     */
    private static int slot(IItemHandler handler, int end) {
        for (int slot = 0; slot < end; slot++) {
            if (!handler.extractItem(slot, 1, true).isEmpty()) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Spawns an ordinary item entity marked with a tick 60 ahead; sender intake ignores it until
     * that tick.
     */
    private static void drop(ServerLevel level, Vec3 pos, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, pos.x, pos.y, pos.z, stack);
        item.getPersistentData().putLong("ArcaneMachineTeleport", level.getGameTime() + 60L);
        level.addFreshEntity(item);
    }

    /**
     * Turns a carrier back into a normal drop where it stands. If the tag were not removed, the
     * flight handler would keep steering it.
     */
    private static void release(ItemEntity item) {
        item.getPersistentData().remove("ArcaneFlight");
        item.setNoGravity(false);
        item.noPhysics = false;
        item.setGlowingTag(false);
        item.setDefaultPickUpDelay();
    }

    /**
     * Steers tagged carriers after each server-side entity tick. A sender carrier is released when
     * either chunk unloads, when more than 2400 ticks have passed, when either block stops being
     * an active arcane machine, or when the source's link no longer resolves to this same target
     * object.
     */
    @SubscribeEvent
    public static void flight(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity item) || !(item.level() instanceof ServerLevel level)) {
            return;
        }
        if (!item.getPersistentData().contains("ArcaneFlight")) {
            return;
        }
        CompoundTag flight = item.getPersistentData().getCompound("ArcaneFlight");
        if (flight.getBoolean("Manipulator")) {
            flyManipulator(item, level, flight);
            return;
        }
        BlockPos sourcePos = BlockPos.of(flight.getLong("Source"));
        BlockPos targetPos = BlockPos.of(flight.getLong("Target"));
        if (!level.hasChunkAt(sourcePos) || !level.hasChunkAt(targetPos)
                || level.getGameTime() - flight.getLong("Start") > 2400L
                || !(level.getBlockEntity(sourcePos) instanceof ArcaneMachineBlockEntity source)
                || !source.active()
                || !(level.getBlockEntity(targetPos) instanceof ArcaneMachineBlockEntity target)
                || !target.active() || source.destination() != target) {
            release(item);
            return;
        }
        Vec3 goal = target.center().add(0.0D, 0.9D, 0.0D);
        Vec3 offset = goal.subtract(item.position());
        // These flags are set again on every tick, so the carrier stays weightless, passes through
        // blocks and cannot be picked up for as long as it carries the tag.
        item.setNoGravity(true);
        item.noPhysics = true;
        item.setDeltaMovement(Vec3.ZERO);
        item.setNeverPickUp();
        // The carrier has arrived when it is within 0.2 blocks of the goal. Its stack then goes
        // through the same receive rule as instant teleports, and any leftover stays on the
        // hovering carrier to be offered again on the next tick.
        if (offset.length() < 0.20D) {
            ItemStack rest = receive(target, item.getItem(), false);
            if (rest.isEmpty()) {
                item.discard();
            } else {
                item.setItem(rest);
            }
            return;
        }
        // Otherwise the carrier moves by the smaller of the remaining distance and Speed. At 1.0
        // block away with speed 0.54 it steps 0.54, then the final 0.46, and lands exactly on the
        // goal. A blocked step releases it as a normal drop.
        Vec3 next = item.position().add(offset.normalize().scale(Math.min(offset.length(), flight.getDouble("Speed"))));
        if (!MachineActions.clear(level, item.position(), next)) {
            release(item);
            return;
        }
        item.teleportTo(next.x, next.y, next.z);
    }

    /**
     * A manipulator carrier is released after 1200 ticks, or when the machine is gone, inactive or
     * no longer a manipulator, or when either endpoint link has been dropped. It makes no
     * line-of-sight check while it moves.
     */
    private static void flyManipulator(ItemEntity item, ServerLevel level, CompoundTag flight) {
        BlockPos machinePos = BlockPos.of(flight.getLong("Machine"));
        BlockPos sourcePos = BlockPos.of(flight.getLong("SourceEndpoint"));
        BlockPos targetPos = BlockPos.of(flight.getLong("TargetEndpoint"));
        if (!level.hasChunkAt(machinePos) || !level.hasChunkAt(targetPos)
                || level.getGameTime() - flight.getLong("Start") > 1200L
                || !(level.getBlockEntity(machinePos) instanceof ArcaneMachineBlockEntity machine)
                || machine.getMachineType() != ArcaneMachineType.MAGIC_MANIPULATOR
                || !machine.active()
                || !machine.getManipulatorSources().contains(sourcePos)
                || !machine.getManipulatorTargets().contains(targetPos)) {
            release(item);
            return;
        }
        // If the target stops being a valid endpoint during the flight, it is unlinked and the
        // cargo is sent back to its source.
        if (!validEndpoint(level, targetPos)) {
            machine.removeManipulatorTarget(targetPos);
            returnManipulatorItem(item, level, sourcePos);
            return;
        }

        Vec3 goal = Vec3.atCenterOf(targetPos).add(0.0D, 0.55D, 0.0D);
        Vec3 offset = goal.subtract(item.position());
        item.setNoGravity(true);
        item.noPhysics = true;
        item.setDeltaMovement(Vec3.ZERO);
        item.setNeverPickUp();
        // On arrival the stack is inserted for real. A partial leftover is placed at the goal
        // point and released instead of being offered again.
        if (offset.length() < 0.20D) {
            ItemStack rest = insertEndpoint(level, targetPos, item.getItem(), false);
            if (rest.isEmpty()) {
                item.discard();
            } else {
                item.setItem(rest);
                item.teleportTo(goal.x, goal.y, goal.z);
                release(item);
            }
            return;
        }
        Vec3 next = item.position().add(offset.normalize().scale(Math.min(offset.length(), flight.getDouble("Speed"))));
        item.teleportTo(next.x, next.y, next.z);
    }

    /**
     * Puts the cargo back into the source through its first exposed handler. Anything that doesn't
     * fit, or everything when the source has no handler, is moved just above the source and
     * released.
     */
    private static void returnManipulatorItem(ItemEntity item, ServerLevel level, BlockPos sourcePos) {
        IItemHandler handler = sourceHandler(level, sourcePos);
        ItemStack rest = handler == null
                ? item.getItem()
                : ItemHandlerHelper.insertItemStacked(handler, item.getItem().copy(), false);
        if (rest.isEmpty()) {
            item.discard();
            return;
        }
        item.setItem(rest);
        Vec3 source = Vec3.atCenterOf(sourcePos).add(0.0D, 0.75D, 0.0D);
        item.teleportTo(source.x, source.y, source.z);
        release(item);
    }

    /**
     * Limits attackers whose ArcaneTimeUntil tick has not yet passed. Their first hit goes through
     * and sets ArcaneNextAttack 40 ticks ahead, and any damage they deal before then is cancelled.
     * For example, a hit at tick 100 sets 140, a hit at 120 is cancelled, and a hit at 140 goes
     * through and sets 180.
     */
    @SubscribeEvent
    public static void slowAttack(LivingIncomingDamageEvent event) {
        Entity attacker = event.getSource().getEntity();
        if (attacker == null || attacker.level().isClientSide) {
            return;
        }
        long now = attacker.level().getGameTime();
        CompoundTag data = attacker.getPersistentData();
        if (data.getLong("ArcaneTimeUntil") < now) {
            return;
        }
        if (data.getLong("ArcaneNextAttack") > now) {
            event.setCanceled(true);
            return;
        }
        data.putLong("ArcaneNextAttack", now + 40L);
    }
}
