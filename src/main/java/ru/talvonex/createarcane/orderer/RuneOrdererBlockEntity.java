/*
 * Plans and runs an item order on the server. On start it returns leftover workbench buffers to
 * storage, scans for stations within RADIUS, asks OrderPlanner for a plan against the counted
 * stock, and keeps the result as a Job. Every game tick landFlights delivers items whose arrival
 * time has passed. Every fourth tick work feeds stations from storage, collects their products,
 * sends the final product to the adjacent output container and returns byproducts to storage.
 * Every item movement goes through launch, which charges mana and records a Flight that
 * landFlights later resolves. Order settings, status JSON, lack lines and counters reach the
 * client through sync and getUpdateTag.
 */
package ru.talvonex.createarcane.orderer;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;
import com.simibubi.create.content.processing.recipe.HeatCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.block.entity.ManaReceiver;
import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import ru.talvonex.createarcane.util.ManaGoggles;

/**
 * The Orderer: plans and runs an order for a target item.
 *
 * <p>The Orderer scans up to {@value #RADIUS} blocks for {@link Station}s and
 * storage, plans who makes what ({@link OrderPlanner}), and flies items
 * between storage, stations and its output.
 *
 * <h3>Mana economy</h3>
 * Every item launched costs one mana point; with no mana the job waits.
 */
public final class RuneOrdererBlockEntity extends BlockEntity implements ManaReceiver, IHaveGoggleInformation {

    /**
     * Search reach shared by station discovery in start and the storage scan in storages, so
     * stations and storage are found in the same range.
     */
    public static final int RADIUS = 16;
    /**
     * Upper bound enforced by addMana. Since launch charges one mana per item, a full tank moves
     * at most 10,000 items before it needs refilling.
     */
    private static final int MANA_CAPACITY = 10_000;

    /** 2 minutes without progress at a busy station before the job is called stuck. */
    private static final int STUCK_TICKS = 2400;

    /** Flight kinds telling where on arrival an item goes. */
    private static final int DEST_STATION = 0;
    /**
     * Storage flights are inserted into the item handler at dest; whatever does not fit is
     * re-homed in other storage or dropped.
     */
    private static final int DEST_STORAGE = 1;
    /**
     * Output flights insert like storage flights, but the part that fits also counts toward
     * delivered when it is the job's target.
     */
    private static final int DEST_OUTPUT = 2;

    /**
     * Item to order, or null when nothing is chosen. It changes only while no job exists, and
     * usable() keeps it from being taken back out of the output.
     */
    @Nullable
    private Item target;
    /**
     * Requested quantity. changeAmount keeps it within 1..9999, and loading keeps it at least 1.
     */
    private int amount = 1;
    /**
     * Current mana. launch reduces it per item and never below zero; carryFromStorage refuses to
     * start when it is below one.
     */
    private int mana;
    /**
     * Target items actually inserted into the output during the current job. It is reset when a
     * job starts.
     */
    private int delivered;
    /**
     * Copy of amount taken when the job starts, reported to the menu as the order size.
     */
    private int ordered;

    /**
     * Status line kept as serialized component JSON so it can be written to NBT and the update
     * tag; status() parses it back.
     */
    private String status = "{\"translate\":\"orderer.create_arcane_engineering.idle\"}";
    /**
     * Items currently in the air. Each one carries its arrival game time, and landFlights removes
     * it once that time has passed.
     */
    private final List<Flight> flights = new ArrayList<>();
    /** Serialized lines explaining why the last order could not be planned. */
    private final List<String> lacks = new ArrayList<>();

    /**
     * Running job, or null when idle. Only a Busy flag is written to NBT, so loading leaves this
     * null while flights and buffers are restored.
     */
    @Nullable
    private Job job;

    /** Items delivered to each workbench, waiting to be crafted. */
    private final Map<BlockPos, List<ItemStack>> benches = new HashMap<>();

    /** Stations found by the last scan, by position. */
    private final Map<BlockPos, Station> stations = new HashMap<>();

    /**
     * Busy flag read from the last loaded tag. On the client it reflects whether the server had a
     * job when it built the update tag.
     */
    private boolean clientBusy;

    /**
     * kind is one of the DEST_ constants, and arrive is the absolute game time of landing. station
     * names the station being fed and equals dest when there is none; flyingTo and landFlights
     * look stations up by it.
     */
    private record Flight(ItemStack stack, BlockPos dest, int kind, BlockPos station, long arrive) {}

    private static final class Run {
        /**
         * Product items of this step collected so far, compared against step.need().
         */
        int collected;
        /**
         * Set once collected reaches the step's need; done steps are skipped on later passes but
         * still counted as done.
         */
        boolean done;
        /** Whether the crafting station was triggered for the current batch. */
        boolean triggered;
        /**
         * Game time of the last feed, trigger or collected output. work compares it with
         * STUCK_TICKS while the station reports busy.
         */
        long lastProgress;
    }

    /**
     * A step that fed a station owns it until that batch is finished — any
     * other step skips it, so steps on one machine run one after another
     * instead of mixing their inputs.
     */
    private static final class Job {
        final Item target;
        final List<OrderPlanner.Step> steps;
        /**
         * One Run per step, at the same index as steps.
         */
        final Run[] runs;
        /** Which step currently owns each station — absent = free. */
        final Map<BlockPos, Integer> owner = new HashMap<>();
        /**
         * Target items the plan takes straight from stock that have not yet been sent to the
         * output. work sends up to 64 of them per pass.
         */
        int fromStock;
        /**
         * Final-step products still to send to the output; anything the last step makes beyond
         * this goes back to storage.
         */
        int lastNeeded;

        /**
         * Example: ordering 10 when the plan takes 4 from stock gives fromStock 4 and lastNeeded
         * 6.
         */
        Job(Item target, OrderPlanner.Plan plan, int total, long now) {
            this.target = target;
            this.steps = plan.steps();
            this.runs = new Run[steps.size()];
            // Every run starts its stuck timer at the job's start time, so no station looks stuck
            // at once.
            for (int i = 0; i < runs.length; i++) {
                runs[i] = new Run();
                runs[i].lastProgress = now;
            }
            this.fromStock = plan.fromStock();
            this.lastNeeded = total - plan.fromStock();
        }
    }

    public RuneOrdererBlockEntity(BlockPos pos, BlockState state) {
        super(OrdererContent.RUNE_ORDERER_BE.get(), pos, state);
    }

    // ------------------------------------------- state read by the menu

    public ItemStack target() { return target == null ? ItemStack.EMPTY : new ItemStack(target); }
    public int amount() { return amount; }
    public int delivered() { return delivered; }
    public int ordered() { return ordered; }
    /**
     * Server-side state. The client only sees clientBusy, because the job itself is never synced.
     */
    public boolean busy() { return job != null; }

    /**
     * Parses the stored JSON with the level's registries. It returns empty text when there is no
     * level, when parsing yields null, or when parsing throws, for example on the blanked status
     * that start sets before a lack header.
     */
    public Component status() {
        try {
            Component parsed = level == null
                    ? null
                    : Component.Serializer.fromJson(status, level.registryAccess());
            return parsed == null ? Component.empty() : parsed;
        } catch (RuntimeException e) {
            return Component.empty();
        }
    }

    // -------------------------------------------------- menu interaction

    void setTarget(ItemStack stack) {
        // The target is frozen while a job runs.
        if (job != null) {
            return;
        }
        // Only the item is kept, so count and components of the given stack are dropped; an empty
        // stack clears the target.
        this.target = stack.isEmpty() ? null : stack.getItem();
        // Lack lines belong to the previous target, so they are discarded.
        lacks.clear();
        sync();
    }

    /**
     * Button ids come from the menu. Unknown ids fall to the empty default, so an unexpected value
     * does nothing.
     */
    void press(int button, Player player) {
        switch (button) {
            case 0 -> changeAmount(-64);
            case 1 -> changeAmount(-16);
            case 2 -> changeAmount(-1);
            case 3 -> changeAmount(1);
            case 4 -> changeAmount(16);
            case 5 -> changeAmount(64);
            case 6 -> start();
            case 7 -> cancel();
            default -> {}
        }
    }

    private void changeAmount(int delta) {
        if (job != null) {
            return;
        }
        // Stepping up from 1 jumps straight to the step instead of adding: +16 from 1 gives 16,
        // not 17, while +1 from 1 gives 2. The result is clamped to 1..9999, so -64 from 10 gives
        // 1.
        amount = Math.max(1, Math.min(9999, amount == 1 && delta > 1 ? delta : amount + delta));
        sync();
    }

    private void setStatus(Component component) {
        // Needs a non-null level for its registries. Comparing the JSON text avoids a block update
        // when work sets the same message again on its next pass.
        String json = Component.Serializer.toJson(component, level.registryAccess());
        if (!json.equals(status)) {
            status = json;
            sync();
        }
    }

    /**
     * Builds translatable text under the orderer's key prefix; args fill the placeholders, e.g.
     * key("done", 5, name).
     */
    private static Component key(String name, Object... args) {
        return Component.translatable("orderer.create_arcane_engineering." + name, args);
    }

    // ------------------------------------------------------------ start

    private void start() {
        // Server only, and never while a job exists. The pattern variable shadows the field with
        // the ServerLevel type for the rest of the method.
        if (!(level instanceof ServerLevel level) || job != null) {
            return;
        }
        if (target == null) {
            setStatus(key("no_target"));
            return;
        }
        // An adjacent output container must exist before planning, because stocked targets and
        // final products are sent there.
        if (output() == null) {
            setStatus(key("no_output"));
            return;
        }
        // Return leftovers in workbench buffers to storage first.
        for (Map.Entry<BlockPos, List<ItemStack>> bench : benches.entrySet()) {
            for (ItemStack stack : bench.getValue()) {
                toStorage(level, stack, bench.getKey());
            }
        }
        // Only the map entries are dropped here; the stacks themselves were already handed to
        // toStorage, which launches copies as flights.
        benches.clear();
        // Discover the stations once per start; the job keeps using them.
        List<Station> stations = Station.discover(level, worldPosition, RADIUS);
        // landFlights looks stations up by position in this map, for workbench buffering and for
        // inserting station deliveries.
        this.stations.clear();
        for (Station s : stations) {
            this.stations.put(s.pos(), s);
        }
        // Planning uses a stock snapshot that counts only stacks without extra components and
        // leaves out the target held in the output.
        OrderPlanner.Plan plan = OrderPlanner.plan(target, amount, stock(), stations, Craft.all(level));
        if (!plan.ok()) {
            lacks.clear();
            for (OrderPlanner.Reason reason : plan.lacks()) {
                lacks.add(Component.Serializer.toJson(lackLine(reason), level.registryAccess()));
            }
            // Blanking the status makes setStatus see a change and send an update, so new lack
            // lines reach the client even when the header text matches the previous one.
            status = "";
            // An empty reason list means the plan failed without a specific cause, so the generic
            // message is shown instead of the header.
            setStatus(lacks.isEmpty() ? key("impossible") : key("lack_header"));
            sync();
            return;
        }
        lacks.clear();
        // The job takes the current game time, so stuck timers measure from now.
        job = new Job(target, plan, amount, level.getGameTime());
        delivered = 0;
        ordered = amount;
        level.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.8f, 1.6f);
        // The status message receives the number of planned steps as its argument.
        setStatus(key("working_start", plan.steps().size()));
    }

    private void cancel() {
        if (job == null) {
            return;
        }
        // Clearing the job stops work at once. Flights already in the air keep their records and
        // land through landFlights.
        job = null;
        // Return workbench leftovers to storage; in-flight items land on their own.
        if (level instanceof ServerLevel level) {
            for (Map.Entry<BlockPos, List<ItemStack>> bench : benches.entrySet()) {
                for (ItemStack stack : bench.getValue()) {
                    toStorage(level, stack, bench.getKey());
                }
            }
        }
        benches.clear();
        setStatus(key("cancelled"));
    }

    // ------------------------------------------------------------- tick

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  RuneOrdererBlockEntity be) {
        // Landing runs every tick so items arrive on time, even when there is no job. Feeding and
        // collecting run only on game times divisible by 4.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        be.landFlights(server);
        // Checked after landing, so a job that landFlights just completed is still handled on this
        // tick's work pass.
        if (be.job != null && server.getGameTime() % 4L == 0L) {
            be.work(server);
        }
    }

    private void work(ServerLevel level) {
        // Local copy, because this.job can be set to null below (grid too small or order finished)
        // while the final status still needs the target.
        Job job = this.job;
        long now = level.getGameTime();

        // Targets already in stock go to the output first, at most a stack per pass.
        if (job.fromStock > 0) {
            // Sends at most one stack of stocked targets per pass. If the output has vanished,
            // carryFromStorage moves 0 and fromStock stays unchanged.
            int moved = carryFromStorage(level, job.target, Math.min(64, job.fromStock), output(), DEST_OUTPUT, null);
            // -1 means no mana, so the whole pass is skipped and no station is collected or fed.
            if (moved < 0) {
                return;
            }
            job.fromStock -= moved;
        }

        // Tallies for the status line: done steps, steps with a batch in progress, and the first
        // missing input and first stuck station found this pass.
        int done = 0;
        int running = 0;
        Component waiting = null;
        Component stuck = null;

        // Steps are visited in plan order. Because ownership is recorded per station, a later step
        // sharing a station waits until the earlier batch is finished.
        for (int i = 0; i < job.steps.size(); i++) {
            OrderPlanner.Step step = job.steps.get(i);
            Run run = job.runs[i];
            // A done step is counted on every pass, so the done total always covers every finished
            // step.
            if (run.done) {
                done++;
                continue;
            }
            Station station = step.station();

            // 0) Collect whatever the station produced.
            Integer owner = job.owner.get(station.pos());
            // Products are collected only when the station is free or owned by this step, so
            // output from another step's batch is never credited here.
            if (owner == null || owner == i) {
                for (ItemStack out : collectAt(level, station, step.craft())) {
                    run.lastProgress = now;
                    // Only the step's product counts toward collected. For the last step, the
                    // amount still needed goes to the output and the rest to storage: 10 collected
                    // with lastNeeded 6 sends 6 out and 4 back.
                    if (out.is(step.product())) {
                        // Surplus also counts toward collected, so a step can finish with more
                        // than it needed.
                        run.collected += out.getCount();
                        if (step.last()) {
                            int toOutput = Math.min(out.getCount(), job.lastNeeded);
                            job.lastNeeded -= toOutput;
                            if (toOutput > 0) {
                                launch(level, out.copyWithCount(toOutput), station.pos(), output(), DEST_OUTPUT, null);
                            }
                            if (out.getCount() > toOutput) {
                                toStorage(level, out.copyWithCount(out.getCount() - toOutput), station.pos());
                            }
                            // Skips the generic toStorage below, because this stack was already
                            // split between the output and storage.
                            continue;
                        }
                    }
                    // Byproducts and surplus go back into storage.
                    toStorage(level, out, station.pos());
                }
            }
            // Completion is checked right after collecting, so a step finishing on this pass
            // releases its station at once for later steps.
            if (run.collected >= step.need()) {
                run.done = true;
                if (owner != null && owner == i) {
                    job.owner.remove(station.pos());
                }
                done++;
                continue;
            }
            if (owner != null && owner != i) {
                continue; // another step works on this station
            }

            // Here owner equals this step, meaning a batch of this step is in progress.
            if (owner != null) {
                running++;
                // Triggering and the busy check wait until every flight addressed to this station
                // has landed.
                if (flyingTo(station.pos())) {
                    continue;
                }
                // Crafting stations need one trigger per batch after their inputs land; triggered
                // is cleared again when the next batch is fed.
                if (station.kind() == Station.Kind.CRAFTING && !run.triggered) {
                    station.trigger(level);
                    run.triggered = true;
                    run.lastProgress = now;
                    continue;
                }
                // While a station is busy without progress past STUCK_TICKS, only the first such
                // station in this pass is reported.
                if (busyAt(level, station, step.craft())) {
                    if (now - run.lastProgress > STUCK_TICKS && stuck == null) {
                        stuck = key("stuck", kindName(station.kind()),
                                station.pos().getX(), station.pos().getY(), station.pos().getZ());
                    }
                    continue;
                }
                // The machine finished its batch: release it and re-feed.
                job.owner.remove(station.pos());
            }

            // 1) Size the next batch and check that storage holds its inputs.
            double yield = Math.max(0.01, step.craft().yield(step.product()));
            // Batch is the number of crafts needed to cover the remaining products at the recipe's
            // yield, capped by the station kind's limit and at least 1. Example: need 10,
            // collected 4 and yield 2 give ceil(6/2) = 3. The 0.01 floor keeps the division
            // finite.
            int batch = Math.max(1, Math.min((int) Math.ceil((step.need() - run.collected) / yield),
                    station.kind().batch()));
            // Presses, saws and deployers get at most about a stack of inputs per batch.
            int itemsPerCraft = step.perCraft().values().stream().mapToInt(Integer::intValue).sum();
            // Example: a recipe using 3 items per craft limits these kinds to 64/3 = 21 crafts.
            // itemsPerCraft is floored at 1, so an empty input map cannot divide by zero.
            if (station.kind() == Station.Kind.PRESSING
                    || station.kind() == Station.Kind.CUTTING
                    || station.kind() == Station.Kind.DEPLOYING) {
                batch = Math.min(batch, Math.max(1, 64 / Math.max(1, itemsPerCraft)));
            }
            // Inputs are checked against the whole batch before any are carried. Only the first
            // missing input is reported, and the check stops there.
            boolean ready = true;
            for (Map.Entry<Item, Integer> e : step.perCraft().entrySet()) {
                // Counts only usable, component-free stacks in storage, which are the same stacks
                // carryFromStorage will take.
                if (count(level, e.getKey()) >= e.getValue() * batch) {
                    continue;
                }
                ready = false;
                if (waiting == null) {
                    waiting = key("waiting", new ItemStack(e.getKey()).getHoverName());
                }
                break;
            }
            if (!ready) {
                continue;
            }

            // 2) Carry the batch in. Crafting stations get one item per grid
            //    cell, following their layout.
            if (station.kind() == Station.Kind.CRAFTING) {
                // The layout maps each grid cell position to the item it needs. A null layout
                // means the grid cannot hold the recipe, and that ends the whole job.
                Map<BlockPos, Item> layout = station.layout(step.craft(), step.perCraft());
                if (layout == null) {
                    this.job = null;
                    setStatus(key("grid_small"));
                    return;
                }
                for (Map.Entry<BlockPos, Item> cell : layout.entrySet()) {
                    // One item goes to each cell. On -1 (no mana) the pass returns before
                    // ownership is recorded, and items already launched still land at the station.
                    if (carryFromStorage(level, cell.getValue(), 1, cell.getKey(), DEST_STATION, station.pos()) < 0) {
                        return;
                    }
                }
            } else {
                for (Map.Entry<Item, Integer> e : step.perCraft().entrySet()) {
                    // Held items go to the station's auxiliary block, the rest
                    // to its target.
                    boolean held = station.aux() != null && step.craft().held() != null
                            && step.craft().held().test(new ItemStack(e.getKey()));
                    // Items matching the recipe's held ingredient go to the station's auxiliary
                    // block when it has one; everything else goes to the block the station names
                    // as its target.
                    BlockPos dest = held ? station.aux() : station.target(level);
                    // On -1 (no mana) the pass returns and the station is not marked as owned.
                    if (carryFromStorage(level, e.getKey(), e.getValue() * batch, dest, DEST_STATION, station.pos()) < 0) {
                        return;
                    }
                }
            }
            // Ownership is recorded only after all inputs were launched. triggered is cleared so a
            // crafting station is triggered once for this new batch.
            job.owner.put(station.pos(), i);
            run.triggered = false;
            run.lastProgress = now;
            running++;
        }

        // The job ends only when every step is done, all stocked targets were sent, and every
        // flight has landed, including leftovers headed for storage.
        if (done >= job.steps.size()) {
            if (job.fromStock <= 0 && flights.isEmpty()) {
                this.job = null;
                level.playSound(null, worldPosition, SoundEvents.AMETHYST_BLOCK_RESONATE,
                        SoundSource.BLOCKS, 1f, 1.2f);
                // The delivered count and the local job's target name go into the finished
                // message.
                setStatus(key("done", delivered, new ItemStack(job.target).getHoverName()));
            } else {
                setStatus(key("delivering"));
            }
        } else if (stuck != null) {
            // A stuck station outranks a waiting message in the status.
            setStatus(stuck);
        } else if (running == 0 && waiting != null) {
            // Nothing is running and inputs are missing: show what is awaited.
            setStatus(waiting);
        } else {
            // Progress shows done steps out of all steps, plus the number of running ones.
            setStatus(key("working", done, job.steps.size(), running));
        }
    }

    // ----------------------------------------------------- workbenches

    /** Collect a station's products — workbenches craft from their buffer here. */
    private List<ItemStack> collectAt(ServerLevel level, Station station, Craft craft) {
        // Other kinds read their products from the world. Workbenches have no block inventory, so
        // their products are computed here from the buffer.
        if (station.kind() != Station.Kind.WORKBENCH) {
            return station.collect(level, craft);
        }
        List<ItemStack> buffer = benches.get(station.pos());
        List<ItemStack> out = new ArrayList<>();
        // No buffer yet, or an emptied one, yields no products.
        if (buffer == null || buffer.isEmpty()) {
            return out;
        }
        // Only whole crafts are made; leftovers stay in the buffer.
        int crafts = Integer.MAX_VALUE;
        // crafts is the smallest number of whole crafts over all inputs. Example: one input
        // needing 2 with 5 buffered and another needing 1 with 4 buffered give min(2, 4) = 2.
        for (Craft.Input input : craft.inputs()) {
            int have = 0;
            for (ItemStack s : buffer) {
                if (input.ingredient().test(s)) {
                    have += s.getCount();
                }
            }
            crafts = Math.min(crafts, have / input.count());
        }
        // MAX_VALUE is left only when the recipe has no inputs, and that case crafts nothing.
        if (crafts <= 0 || crafts == Integer.MAX_VALUE) {
            return out;
        }
        // Consume the inputs from the buffer, keeping their crafting remainders.
        for (Craft.Input input : craft.inputs()) {
            // Removes count times crafts matching items, stack by stack in buffer order.
            int left = input.count() * crafts;
            for (ItemStack s : buffer) {
                if (left <= 0) {
                    break;
                }
                if (!input.ingredient().test(s)) {
                    continue;
                }
                int used = Math.min(left, s.getCount());
                // Each consumed item returns its crafting remainder, scaled by the number used,
                // together with the products.
                ItemStack remainder = s.getCraftingRemainingItem();
                if (!remainder.isEmpty()) {
                    out.add(remainder.copyWithCount(remainder.getCount() * used));
                }
                s.shrink(used);
                left -= used;
            }
        }
        // Stacks shrunk to zero are removed, so the buffer keeps only real leftovers.
        buffer.removeIf(ItemStack::isEmpty);
        for (Craft.Output o : craft.outputs()) {
            // Each output is scaled by the number of crafts.
            out.add(o.stack().copyWithCount(o.stack().getCount() * crafts));
        }
        level.playSound(null, station.pos(), SoundEvents.CRAFTER_CRAFT, SoundSource.BLOCKS, 0.8f, 1.0f);
        Vec3 c = Vec3.atCenterOf(station.pos()).add(0, 0.6, 0);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.ENCHANT, c.x, c.y, c.z, 24, 0.3, 0.2, 0.3, 0.6);
        // The buffer changed and is saved with the block entity, so it is marked dirty.
        setChanged();
        return out;
    }

    /** A workbench is busy while its buffer holds a whole craft. */
    private boolean busyAt(ServerLevel level, Station station, Craft craft) {
        // Other kinds ask the station itself.
        if (station.kind() != Station.Kind.WORKBENCH) {
            return station.busy(level, craft);
        }
        // A missing or empty buffer is idle.
        List<ItemStack> buffer = benches.get(station.pos());
        // Leftovers that make no whole craft do not keep it busy.
        if (buffer == null || buffer.isEmpty()) {
            return false;
        }
        // any stays false for a recipe without inputs, so such a workbench never reports busy.
        boolean any = false;
        for (Craft.Input input : craft.inputs()) {
            any = true;
            int have = 0;
            for (ItemStack s : buffer) {
                if (input.ingredient().test(s)) {
                    have += s.getCount();
                }
            }
            // One input below a single craft's need is enough to report idle, whatever else is
            // buffered.
            if (have < input.count()) {
                return false;
            }
        }
        return any;
    }

    /**
     * Turns each kind of planning lack into its own message; heat uses the superheat wording only
     * for the SUPERHEATED condition.
     */
    private static Component lackLine(OrderPlanner.Reason reason) {
        Component item = new ItemStack(reason.item()).getHoverName();
        return switch (reason.lack()) {
            case RESOURCE -> key("lack_line_resource", item, reason.count());
            case MACHINE -> key("lack_line_machine", kindName(reason.kind()), item);
            case HEAT -> key(reason.heat() == HeatCondition.SUPERHEATED
                    ? "lack_line_superheat" : "lack_line_heat", item);
            case GRID -> key("lack_line_grid", item);
        };
    }

    /** Why the last order could not start — one line per reason. */
    public List<Component> lacks() {
        List<Component> lines = new ArrayList<>();
        // Without a level there are no registries to parse with.
        if (level == null) {
            return lines;
        }
        for (String json : lacks) {
            try {
                // Lines that parse to null or throw are skipped rather than shown.
                Component line = Component.Serializer.fromJson(json, level.registryAccess());
                if (line != null) {
                    lines.add(line);
                }
            } catch (RuntimeException ignored) {
            }
        }
        return lines;
    }

    /**
     * The key suffix is the enum constant's name in lower case, so PRESSING reads the
     * ...kind.pressing key.
     */
    private static Component kindName(Station.Kind kind) {
        return Component.translatable("orderer.create_arcane_engineering.kind."
                + kind.name().toLowerCase());
    }

    /**
     * Matches on the station field, not dest, so flights to a grid cell or an auxiliary block
     * still count for their station.
     */
    private boolean flyingTo(BlockPos station) {
        for (Flight f : flights) {
            if (f.kind() == DEST_STATION && f.station().equals(station)) {
                return true;
            }
        }
        return false;
    }

    // --------------------------------------------------------- inventory

    /** Storage in range: vaults by controller plus plain containers, the output last. */
    private List<BlockPos> storages(ServerLevel level) {
        // Order matters: carryFromStorage takes from the first entries first, and toStorage fills
        // the first storage that has room.
        List<BlockPos> list = new ArrayList<>();
        BlockPos output = output();
        // The output is skipped inside the loop and appended at the end.
        for (BlockEntity be : Station.blockEntities(level, worldPosition, RADIUS)) {
            BlockPos p = be.getBlockPos();
            if (p.equals(output)) {
                continue;
            }
            // A multiblock vault is listed once, through its controller.
            if (be instanceof ItemVaultBlockEntity vault) {
                if (vault.isController()) {
                    list.add(p);
                }
            } else if (be instanceof RandomizableContainerBlockEntity
                    && !(be instanceof HopperBlockEntity)
                    && !(be instanceof DispenserBlockEntity)) {
                // Double chests count once (the right half is skipped), and the
                // other half of a double-chest output is skipped too.
                BlockState state = be.getBlockState();
                // Right halves of double chests are skipped. A half whose partner is the output is
                // skipped too, so an output double chest is listed once, at the end.
                if ((state.hasProperty(ChestBlock.TYPE) && state.getValue(ChestBlock.TYPE) == ChestType.RIGHT)
                        || (output != null && state.hasProperty(ChestBlock.TYPE)
                        && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE
                        && ChestBlock.getConnectedDirection(state) != null
                        && p.relative(ChestBlock.getConnectedDirection(state)).equals(output))) {
                    continue;
                }
                list.add(p);
            }
        }
        // The output goes last, so other storage is used first.
        if (output != null) list.add(output);
        return list;
    }

    /** The target item is never taken out of the output again. */
    private boolean usable(BlockPos storage, Item item) {
        // Returns false only for the target item in the output. Other items there, and every item
        // elsewhere, may be used; with no target nothing is excluded.
        return target == null || item != target || !storage.equals(output());
    }

    @Nullable
    private IItemHandler handler(ServerLevel level, BlockPos pos) {
        // Reads the item handler capability of the block with no side. Blocks that expose no
        // handler are skipped by the callers.
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    private Map<Item, Integer> stock() {
        Map<Item, Integer> stock = new HashMap<>();
        // Off the server the stock is empty.
        if (!(level instanceof ServerLevel level)) {
            return stock;
        }
        // Only stacks without extra data components are counted.
        for (BlockPos pos : storages(level)) {
            // Storages without a handler are skipped.
            IItemHandler h = handler(level, pos);
            if (h == null) {
                continue;
            }
            for (int i = 0; i < h.getSlots(); i++) {
                ItemStack s = h.getStackInSlot(i);
                // Only plain stacks are counted, matching what count and carryFromStorage will
                // move.
                if (!s.isEmpty() && s.getComponentsPatch().isEmpty() && usable(pos, s.getItem())) {
                    stock.merge(s.getItem(), s.getCount(), Integer::sum);
                }
            }
        }
        return stock;
    }

    private int count(ServerLevel level, Item item) {
        int total = 0;
        for (BlockPos pos : storages(level)) {
            IItemHandler h = handler(level, pos);
            // usable depends only on the storage and the item, so it is checked once per storage.
            if (h == null || !usable(pos, item)) {
                continue;
            }
            for (int i = 0; i < h.getSlots(); i++) {
                ItemStack s = h.getStackInSlot(i);
                // Stacks with extra data components never count.
                if (s.is(item) && s.getComponentsPatch().isEmpty()) {
                    total += s.getCount();
                }
            }
        }
        return total;
    }

    /**
     * Launch up to {@code count} of {@code item} toward {@code dest}, mana-
     * limited. Returns the moved amount (0 without a destination), or -1 when
     * there is no mana at all (the job pauses until it refills).
     */
    private int carryFromStorage(ServerLevel level, Item item, int count,
                                 @Nullable BlockPos dest, int kind, @Nullable BlockPos station) {
        // With no destination, as when the output is gone, nothing moves and the job continues.
        if (dest == null) {
            return 0;
        }
        // Checked once up front. If mana runs out partway, the carry ends early and returns the
        // amount moved so far.
        if (mana < 1) {
            setStatus(key("no_mana"));
            return -1;
        }
        int moved = 0;
        for (BlockPos pos : storages(level)) {
            IItemHandler h = handler(level, pos);
            if (h == null || !usable(pos, item)) {
                continue;
            }
            // Stops scanning slots once the requested count has been moved.
            for (int i = 0; i < h.getSlots() && moved < count; i++) {
                ItemStack s = h.getStackInSlot(i);
                if (!s.is(item) || !s.getComponentsPatch().isEmpty()) {
                    continue;
                }
                // Each extraction is limited by what is still wanted, by the stack size and by
                // mana, since launch charges one per item. Example: want 10, stack 64 and mana 3
                // move 3 and leave mana at 0, which ends both loops.
                int want = Math.min(count - moved, Math.min(mana, s.getCount()));
                if (want <= 0) {
                    break;
                }
                // This extraction is real, not simulated; the handler may return fewer items than
                // asked.
                ItemStack taken = h.extractItem(i, want, false);
                if (!taken.isEmpty()) {
                    moved += taken.getCount();
                    launch(level, taken, pos, dest, kind, station);
                }
            }
            // Stops at the first storage that completes the count or drains the mana.
            if (moved >= count || mana < 1) {
                break;
            }
        }
        return moved;
    }

    /** Sends a stack to the first storage with room for at least part of it. */
    private void toStorage(ServerLevel level, ItemStack stack, BlockPos from) {
        // A simulated insert picks the destination. The whole stack flies there even if only part
        // fits, and landFlights re-homes the rest.
        for (BlockPos pos : storages(level)) {
            IItemHandler h = handler(level, pos);
            if (h != null && ItemHandlerHelper.insertItemStacked(h, stack, true).getCount() < stack.getCount()) {
                launch(level, stack, from, pos, DEST_STORAGE, null);
                return;
            }
        }
        // No room anywhere: fly it above the orderer; landing places or drops it.
        launch(level, stack, from, worldPosition.above(), DEST_STORAGE, null);
    }

    /**
     * Returns the first adjacent container or vault, checking down, north, south, west, east and
     * then up; null when there is none or no level.
     */
    @Nullable
    private BlockPos output() {
        // Without a level there is no output.
        if (level == null) {
            return null;
        }
        for (Direction side : new Direction[]{Direction.DOWN, Direction.NORTH, Direction.SOUTH,
                Direction.WEST, Direction.EAST, Direction.UP}) {
            BlockPos p = worldPosition.relative(side);
            BlockEntity be = level.getBlockEntity(p);
            if (be instanceof RandomizableContainerBlockEntity
                    || be instanceof ItemVaultBlockEntity) {
                return p;
            }
        }
        return null;
    }

    // -------------------------------------------------------- movement

    private void launch(ServerLevel level, ItemStack stack, BlockPos from,
                        @Nullable BlockPos dest, int kind, @Nullable BlockPos station) {
        // Empty stacks and missing destinations are ignored and cost no mana.
        if (dest == null || stack.isEmpty()) {
            return;
        }
        // Charges one mana per item, clamped at zero, so a launch itself never fails for lack of
        // mana.
        mana = Math.max(0, mana - stack.getCount());
        Vec3 a = Vec3.atCenterOf(from).add(0, 0.6, 0);
        Vec3 b = Vec3.atCenterOf(dest).add(0, 0.6, 0);
        // Flight time grows with distance and is clamped to 10..40 ticks. Example: 20 blocks gives
        // 8 + 26 = 34 ticks; 40 blocks would give 60 and is cut to 40.
        int ticks = (int) Math.max(10, Math.min(40, 8 + a.distanceTo(b) * 1.3));
        // The flight keeps a copy of the stack. When no station is given, station falls back to
        // dest.
        flights.add(new Flight(stack.copy(), dest.immutable(), kind,
                station == null ? dest.immutable() : station.immutable(),
                level.getGameTime() + ticks));
        // The visual payload gets the same endpoints and duration as the recorded flight.
        ItemFlightPayload.send(level, stack, a, b, ticks);
        setChanged();
    }

    private void landFlights(ServerLevel level) {
        // Skips the whole pass when nothing is in the air.
        if (flights.isEmpty()) {
            return;
        }
        long now = level.getGameTime();
        Iterator<Flight> it = flights.iterator();
        List<ItemStack> homeless = new ArrayList<>();
        boolean landed = false;
        while (it.hasNext()) {
            Flight f = it.next();
            // Flights not yet due stay in the list.
            if (f.arrive() > now) {
                continue;
            }
            it.remove();
            landed = true;
            ItemStack left = f.stack();
            if (f.kind() == DEST_STATION) {
                // Stations come from the last scan in start. For a position missing from that map
                // nothing is inserted, so the whole stack becomes homeless.
                Station station = stations.get(f.station());
                if (station != null && station.kind() == Station.Kind.WORKBENCH) {
                    // Workbenches have no inventory: items wait in the buffer
                    // until they are crafted.
                    benches.computeIfAbsent(station.pos(), k -> new ArrayList<>()).add(left.copy());
                    left = ItemStack.EMPTY;
                } else if (station != null) {
                    // insert returns the part that did not fit.
                    left = station.insert(level, f.dest(), left);
                }
            } else {
                // Storage and output flights insert straight into the destination handler; without
                // a handler the stack stays whole and is re-homed.
                IItemHandler h = handler(level, f.dest());
                if (h != null) {
                    left = ItemHandlerHelper.insertItemStacked(h, left, false);
                }
                // Only the part that fit counts as delivered: 16 sent with 4 left over adds 12.
                if (f.kind() == DEST_OUTPUT && job != null && f.stack().is(job.target)) {
                    delivered += f.stack().getCount() - left.getCount();
                }
            }
            if (!left.isEmpty()) {
                homeless.add(left);
            }
            level.playSound(null, f.dest(), SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.25f, 1.6f);
        }
        // Leftovers try each storage in order, output last; whatever still remains is dropped
        // above the orderer.
        for (ItemStack stack : homeless) {
            ItemStack left = stack;
            for (BlockPos pos : storages(level)) {
                IItemHandler h = handler(level, pos);
                if (h != null) {
                    left = ItemHandlerHelper.insertItemStacked(h, left, false);
                }
                if (left.isEmpty()) {
                    break;
                }
            }
            if (!left.isEmpty()) {
                Containers.dropItemStack(level, worldPosition.getX() + 0.5,
                        worldPosition.getY() + 1.1, worldPosition.getZ() + 0.5, left);
            }
        }
        // Syncs once per tick in which anything landed, so the menu's delivered count stays
        // current.
        if (landed) {
            sync();
        }
    }

    /** Drops every in-flight item and every workbench buffer at the orderer. */
    void dropFlights() {
        // Without a level nothing can be dropped.
        if (level == null) {
            return;
        }
        // Items drop at the block's center. Both lists are cleared afterwards, so nothing can be
        // dropped twice.
        for (Flight f : flights) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5,
                    worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, f.stack());
        }
        flights.clear();
        for (List<ItemStack> bench : benches.values()) {
            for (ItemStack stack : bench) {
                Containers.dropItemStack(level, worldPosition.getX() + 0.5,
                        worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, stack);
            }
        }
        benches.clear();
    }

    // ------------------------------------------------------------ mana

    @Override
    public int addMana(int amount) {
        // Accepts only up to the free capacity, and a negative offer accepts nothing. Example:
        // mana 9,950 offered 100 accepts 50.
        int accepted = Math.max(0, Math.min(amount, MANA_CAPACITY - mana));
        if (accepted > 0) {
            mana += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int getMana() {
        return mana;
    }

    @Override
    public int getManaCapacity() {
        return MANA_CAPACITY;
    }

    // -------------------------------------------------------- goggles

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Reports whether ManaGoggles added any line, by comparing the tooltip size before and
        // after.
        int before = tooltip.size();
        ManaGoggles.append(tooltip, this, true);
        return tooltip.size() > before;
    }

    // ----------------------------------------------------------- nbt

    private void sync() {
        // setChanged marks the block entity for saving. On the server, flag 2 sends a block update
        // to clients, which carries the getUpdateTag data.
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    /**
     * Saves order settings, mana, counters, status, flights and workbench buffers. The job itself
     * and the lack lines are not written here; only the Busy flag is.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (target != null) {
            tag.putString("Target", BuiltInRegistries.ITEM.getKey(target).toString());
        }
        tag.putInt("Amount", amount);
        tag.putInt("Mana", mana);
        tag.putInt("Delivered", delivered);
        tag.putInt("Ordered", ordered);
        tag.putString("Status", status);
        tag.putBoolean("Busy", job != null);

        ListTag list = new ListTag();
        for (Flight f : flights) {
            CompoundTag entry = new CompoundTag();
            entry.put("Item", f.stack().save(registries));
            // Positions are packed into longs with BlockPos.asLong and read back with BlockPos.of.
            entry.putLong("Dest", f.dest().asLong());
            entry.putInt("Kind", f.kind());
            entry.putLong("Station", f.station().asLong());
            // Arrival is an absolute game time, so after loading a flight lands as soon as the
            // level's time has passed it.
            entry.putLong("Arrive", f.arrive());
            list.add(entry);
        }
        tag.put("Flights", list);

        // Workbench buffers are saved with their items.
        ListTag benches = new ListTag();
        for (Map.Entry<BlockPos, List<ItemStack>> bench : this.benches.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("Pos", bench.getKey().asLong());
            ListTag items = new ListTag();
            for (ItemStack stack : bench.getValue()) {
                // Empty stacks are left out of the saved buffer.
                if (!stack.isEmpty()) {
                    items.add(stack.save(registries));
                }
            }
            entry.put("Items", items);
            benches.add(entry);
        }
        tag.put("Benches", benches);
    }

    /** The busy flag as last synced to the client. */
    public boolean clientBusy() {
        return clientBusy;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // With no Target tag the target is cleared; an id with no registered item also yields
        // null.
        target = tag.contains("Target")
                ? BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse(tag.getString("Target")))
                        .orElse(null)
                : null;
        // Air is treated as no target.
        if (target == Items.AIR) {
            target = null;
        }
        // Amount is floored at 1, so a tag without it (read as 0) gives 1.
        amount = Math.max(1, tag.getInt("Amount"));
        mana = tag.getInt("Mana");
        delivered = tag.getInt("Delivered");
        ordered = tag.getInt("Ordered");
        // Status keeps its current value when the tag has none.
        if (tag.contains("Status")) {
            status = tag.getString("Status");
        }
        // Filled from the update tag on the client; saved data carries the same flag.
        clientBusy = tag.getBoolean("Busy");
        lacks.clear();
        // Lack lines arrive only through the update tag; a saved tag has none, so loading it
        // leaves the list empty.
        ListTag lackList = tag.getList("Lacks", Tag.TAG_STRING);
        for (int i = 0; i < lackList.size(); i++) {
            lacks.add(lackList.getString(i));
        }

        flights.clear();
        ListTag list = tag.getList("Flights", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            ItemStack stack = ItemStack.parseOptional(registries, entry.getCompound("Item"));
            if (stack.isEmpty()) {
                continue;
            }
            BlockPos dest = BlockPos.of(entry.getLong("Dest"));
            // A flight without a Station entry uses its destination as its station.
            BlockPos station = entry.contains("Station", Tag.TAG_LONG)
                    ? BlockPos.of(entry.getLong("Station")) : dest;
            flights.add(new Flight(stack, dest, entry.getInt("Kind"), station,
                    entry.getLong("Arrive")));
        }
        // Buffers are replaced only when the tag has a Benches list. The update tag has none, so a
        // client sync leaves them untouched.
        if (tag.contains("Benches")) {
            benches.clear();
            ListTag benches = tag.getList("Benches", Tag.TAG_COMPOUND);
            for (int i = 0; i < benches.size(); i++) {
                CompoundTag entry = benches.getCompound(i);
                List<ItemStack> items = new ArrayList<>();
                ListTag stacks = entry.getList("Items", Tag.TAG_COMPOUND);
                for (int k = 0; k < stacks.size(); k++) {
                    ItemStack stack = ItemStack.parseOptional(registries, stacks.getCompound(k));
                    if (!stack.isEmpty()) {
                        items.add(stack);
                    }
                }
                this.benches.put(BlockPos.of(entry.getLong("Pos")), items);
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Flights are server-only detail; the client needs the order, status and lacks.
        CompoundTag tag = new CompoundTag();
        if (target != null) {
            tag.putString("Target", BuiltInRegistries.ITEM.getKey(target).toString());
        }
        tag.putInt("Amount", amount);
        tag.putInt("Mana", mana);
        tag.putInt("Delivered", delivered);
        tag.putInt("Ordered", ordered);
        tag.putString("Status", status);
        // Becomes clientBusy on the client, since the job itself is not sent.
        tag.putBoolean("Busy", job != null);
        ListTag lackList = new ListTag();
        for (String line : lacks) {
            lackList.add(StringTag.valueOf(line));
        }
        tag.put("Lacks", lackList);
        return tag;
    }

    /**
     * The packet is built from getUpdateTag, so clients receive exactly those fields.
     */
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
