/*
 * Regenerates the terrain of a 100 by 100 column area around the machine from the world's chunk
 * generator, as a staged process. While idle (stage 0), the core keeps placeholder ghost blocks
 * around itself and waits for a rising redstone edge at the activator position. tryStart then
 * checks the 3x3 layout and takes mana from both accumulators. Stage 1 counts charge ticks. Stage
 * 2 computes column plans on background threads and applies them within a per-tick budget, sending
 * some top blocks to nearby clients as flight animations that land later. Stage 3 counts down and
 * returns to idle; progress is saved to NBT and mirrored to clients through sync.
 */
package ru.talvonex.createarcane.block.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.TerrainRestorationBlock;
import ru.talvonex.createarcane.block.TerrainRestorationPartType;
import ru.talvonex.createarcane.block.WorldShiftGhostBlock;
import ru.talvonex.createarcane.network.RestorationFlightPayload;
import ru.talvonex.createarcane.util.ArcaneVisuals;
import ru.talvonex.createarcane.util.BiomeSurface;
import ru.talvonex.createarcane.util.SableCompat;

public final class TerrainRestorationBlockEntity extends BlockEntity {
    /**
     * Columns run from origin minus 50 to origin plus 49 on each axis, so AREA_SIDE is 100 and the
     * area holds 10,000 columns.
     */
    private static final int HALF_SIZE = 50;
    private static final int AREA_SIDE = HALF_SIZE * 2;
    /**
     * Drawn from each of the two accumulators, 300,000 in total; the failure message shows it
     * divided by 1000, i.e. 150.
     */
    private static final int MANA_PER_ACCUMULATOR = 150_000;
    private static final int CHARGE_TICKS = 120;
    private static final int CLOSE_TICKS = 60;
    /**
     * Upper bound on background column plans in flight at once.
     */
    private static final int LOOKAHEAD = 64;
    private static final int COLUMNS_PER_TICK = 16;
    /**
     * Four milliseconds of wall-clock time per tick for applying finished plans, checked together
     * with COLUMNS_PER_TICK.
     */
    private static final long TICK_BUDGET_NANOS = 4_000_000;
    /**
     * Caps the animated blocks buffered between two sendFlights calls; blocks past the cap are
     * placed at once instead.
     */
    private static final int FLIGHTS_PER_TICK = 48;
    /**
     * Tickets of this type carry a lifespan of 300; stage 2 renews them every 100 ticks, so they
     * stay valid while restoration runs.
     */
    private static final TicketType<ChunkPos> RESTORATION_TICKET =
            TicketType.create("create_arcane_restoration",
                    Comparator.comparingLong(ChunkPos::toLong), 300);

    private UUID owner;
    private boolean wasPowered;
    /**
     * 0 idle, 1 charging, 2 restoring, 3 closing.
     */
    private int stage;
    private int stageTicks;
    /**
     * columnIndex is the next column to apply, nextPlanIndex the next column to schedule;
     * nextPlanIndex is never behind columnIndex during stage 2.
     */
    private int columnIndex;
    private int restoredBlocks;
    private int nextPlanIndex;

    /**
     * FIFO in column order; only the head is ever applied, so columns are written strictly in
     * index order even when later futures finish first.
     */
    private final ArrayDeque<CompletableFuture<ColumnPlan>> planned = new ArrayDeque<>();
    /**
     * Ordered by due tick, so placeLanded only has to look at the head.
     */
    private final PriorityQueue<Landing> landing =
            new PriorityQueue<>(Comparator.comparingLong(Landing::due));
    /**
     * These three lists are parallel: entry i of each describes the same flight. They are emptied
     * every tick by sendFlights.
     */
    private final List<Long> flightTargets = new ArrayList<>();
    private final List<Integer> flightStates = new ArrayList<>();
    private final List<Integer> flightDurations = new ArrayList<>();

    public TerrainRestorationBlockEntity(BlockPos pos, BlockState state) {
        super(CreateArcaneEngineering.TERRAIN_RESTORATION_BE.get(), pos, state);
    }

    public TerrainRestorationPartType partType() {
        // Falls back to CORE when the block is not a TerrainRestorationBlock.
        return getBlockState().getBlock() instanceof TerrainRestorationBlock block
                ? block.partType()
                : TerrainRestorationPartType.CORE;
    }

    public void setOwner(Player player) {
        this.owner = player.getUUID();
        setChanged();
    }

    public int stage() {
        return this.stage;
    }

    /**
     * Returns a 0 to 1 value per stage. For example, stage 2 with columnIndex 5000 gives 0.5, and
     * stage 3 after 30 ticks gives 1 minus 0.5, shrinking toward 0.
     */
    public float visualProgress() {
        if (this.stage == 1) {
            return Math.min(1.0F, this.stageTicks / (float) CHARGE_TICKS);
        }
        if (this.stage == 2) {
            return Math.min(1.0F, this.columnIndex / (float) (AREA_SIDE * AREA_SIDE));
        }
        if (this.stage == 3) {
            return 1.0F - Math.min(1.0F, this.stageTicks / (float) CLOSE_TICKS);
        }
        return 0.0F;
    }

    public void tick() {
        // Only the server-side core part runs the machine; the other parts of the structure do
        // nothing here.
        if (!(this.level instanceof ServerLevel server)) {
            return;
        }
        if (partType() != TerrainRestorationPartType.CORE) {
            return;
        }
        if (this.stage == 0 && server.getGameTime() % 20L == 0L) {
            ensureGhosts(server);
        }
        // The activator sits one block toward +z, the same spot structureValid expects the
        // reconstruction activator.
        BlockPos activator = this.worldPosition.offset(0, 0, 1);
        boolean powered = server.hasNeighborSignal(activator);
        if (this.stage == 0 && powered && !this.wasPowered) {
            tryStart(server);
        }
        // Updated every tick in every stage, so a signal held through a whole run does not restart
        // it; the signal must drop and rise again.
        this.wasPowered = powered;

        if (this.stage == 1) {
            tickCharge(server);
        } else if (this.stage == 2) {
            tickRestoration(server);
        } else if (this.stage == 3) {
            tickClosing(server);
        }
    }

    private void tryStart(ServerLevel server) {
        if (!structureValid(server)) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.restoration_invalid").withStyle(ChatFormatting.RED));
            return;
        }

        WorldShiftBlockEntity left = accumulator(server, this.worldPosition.offset(-1, 0, 0));
        WorldShiftBlockEntity right = accumulator(server, this.worldPosition.offset(1, 0, 0));
        // Both accumulators are checked before either is drained, so a shortfall in one leaves the
        // other untouched.
        if (left == null || right == null
                || left.getMana() < MANA_PER_ACCUMULATOR
                || right.getMana() < MANA_PER_ACCUMULATOR) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.restoration_no_mana", MANA_PER_ACCUMULATOR / 1000)
                    .withStyle(ChatFormatting.RED));
            return;
        }

        left.extractMana(MANA_PER_ACCUMULATOR);
        right.extractMana(MANA_PER_ACCUMULATOR);
        // Resets all progress and queues so a new run starts from column 0.
        this.stage = 1;
        this.stageTicks = 0;
        this.columnIndex = 0;
        this.nextPlanIndex = 0;
        this.planned.clear();
        this.landing.clear();
        this.restoredBlocks = 0;
        sync();
        notifyOwner(Component.translatable("message.create_arcane_engineering.restoration_started"));
    }

    private boolean structureValid(ServerLevel server) {
        // Expected layout around the core: rift projectors on the four diagonals, world memory
        // matrix at -z, activator at +z, accumulators at -x and +x.
        return server.getBlockState(this.worldPosition.offset(-1, 0, -1)).is(CreateArcaneEngineering.RIFT_PROJECTOR.get())
                && server.getBlockState(this.worldPosition.offset(1, 0, -1)).is(CreateArcaneEngineering.RIFT_PROJECTOR.get())
                && server.getBlockState(this.worldPosition.offset(-1, 0, 1)).is(CreateArcaneEngineering.RIFT_PROJECTOR.get())
                && server.getBlockState(this.worldPosition.offset(1, 0, 1)).is(CreateArcaneEngineering.RIFT_PROJECTOR.get())
                && server.getBlockState(this.worldPosition.offset(0, 0, -1)).is(CreateArcaneEngineering.WORLD_MEMORY_MATRIX.get())
                && server.getBlockState(this.worldPosition.offset(0, 0, 1)).is(CreateArcaneEngineering.RECONSTRUCTION_ACTIVATOR.get())
                && server.getBlockState(this.worldPosition.offset(-1, 0, 0)).is(CreateArcaneEngineering.ARCANE_ACCUMULATOR.get())
                && server.getBlockState(this.worldPosition.offset(1, 0, 0)).is(CreateArcaneEngineering.ARCANE_ACCUMULATOR.get());
    }

    private static WorldShiftBlockEntity accumulator(ServerLevel server, BlockPos pos) {
        return server.getBlockEntity(pos) instanceof WorldShiftBlockEntity accumulator ? accumulator : null;
    }

    private void tickCharge(ServerLevel server) {
        this.stageTicks++;
        Vec3 rift = riftCenter();
        if (this.stageTicks % 20 == 0) {
            // Remaining whole seconds. At stageTicks 20 this shows (120 - 20) / 20 = 5.
            notifyOwner(Component.translatable("message.create_arcane_engineering.restoration_charging", Math.max(0, (CHARGE_TICKS - this.stageTicks) / 20)));
            sync();
        }
        if (this.stageTicks >= CHARGE_TICKS) {
            this.stage = 2;
            this.stageTicks = 0;
            // Planning resumes from columnIndex, which is 0 after tryStart or the saved resume
            // point after a reload.
            this.nextPlanIndex = this.columnIndex;
            keepAreaLoaded(server);
            sync();
            ArcaneVisuals.sphere(server, rift, ParticleTypes.PORTAL, 8.0, 180);
        }
    }

    private void tickRestoration(ServerLevel server) {
        if (server.getGameTime() % 100L == 0L) {
            keepAreaLoaded(server);
        }
        ChunkGenerator generator = server.getChunkSource().getGenerator();
        RandomState randomState = server.getChunkSource().randomState();

        // Keep a rolling window of background plans ahead of the main thread: the terrain generation
        // for later columns already runs on the server's background executor while we place the
        // previous ones, so the expensive part overlaps with the actual block writes.
        while (this.planned.size() < LOOKAHEAD && this.nextPlanIndex < AREA_SIDE * AREA_SIDE) {
            int index = this.nextPlanIndex++;
            // Index maps row-major onto the area. Index 0 gives originX - 50, originZ - 50; index
            // 150 gives originX + 0, originZ - 49.
            int x = groundOrigin().getX() + index % AREA_SIDE - HALF_SIZE;
            int z = groundOrigin().getZ() + index / AREA_SIDE - HALF_SIZE;
            // Heightmap heights are the first free y, so one is subtracted to get the top block.
            // The ocean-floor height ignores water, while the world-surface height includes it.
            this.planned.add(CompletableFuture.supplyAsync(() -> new ColumnPlan(index, x, z,
                    generator.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, server, randomState) - 1,
                    generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, server, randomState) - 1,
                    generator.getBaseColumn(x, z, server, randomState)), Util.backgroundExecutor()));
        }

        long deadline = System.nanoTime() + TICK_BUDGET_NANOS;
        // Stops at 16 columns, an empty queue, an unfinished head future, or the time budget,
        // whichever comes first.
        for (int columns = 0; columns < COLUMNS_PER_TICK && !this.planned.isEmpty()
                && this.planned.peek().isDone() && System.nanoTime() < deadline; columns++) {
            ColumnPlan plan;
            try {
                plan = this.planned.peek().join();
            } catch (RuntimeException failed) {
                // A failed plan is dropped, and columnIndex still advances by one, so one bad
                // column cannot stall the run.
                plan = null;
            }
            // Wait until the column's chunk is loaded before applying it.
            if (plan != null && !server.hasChunk(plan.x >> 4, plan.z >> 4)) {
                // The plan stays at the head and is retried on a later tick.
                break;
            }
            this.planned.poll();
            if (plan != null) {
                applyColumn(server, plan);
            }
            this.columnIndex = plan == null ? this.columnIndex + 1 : plan.index + 1;
        }

        sendFlights(server);
        placeLanded(server);

        if (server.getGameTime() % 10L == 0L) {
            sync();
        }
        // Finishes only once every column has been scheduled and applied and every pending landing
        // has been placed.
        if (this.nextPlanIndex >= AREA_SIDE * AREA_SIDE && this.planned.isEmpty() && this.landing.isEmpty()) {
            this.stage = 3;
            this.stageTicks = 0;
            this.nextPlanIndex = 0;
            sync();
            notifyOwner(Component.translatable("message.create_arcane_engineering.restoration_complete", this.restoredBlocks));
        }
    }

    private void applyColumn(ServerLevel server, ColumnPlan plan) {
        // Current top of solid ground; generation only fills positions above it.
        int presentFloor = server.getHeight(Heightmap.Types.OCEAN_FLOOR, plan.x, plan.z) - 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // A generated water surface above the generated floor marks the column as underwater,
        // which picks the biome surface kind.
        boolean underwater = plan.surface > plan.floor;
        BiomeSurface.Kind ground = BiomeSurface.kind(server.getBiome(pos.set(plan.x, plan.floor, plan.z)), underwater);
        long lastLanding = 0;
        for (int y = Math.max(server.getMinBuildHeight(), presentFloor + 1); y <= plan.surface; y++) {
            BlockState target = generatedState(server, plan, ground, y);
            if (target.isAir()) {
                continue;
            }
            pos.set(plan.x, y, plan.z);
            BlockState current = server.getBlockState(pos);
            // Positions already holding a non-fluid block are kept as they are; only air and fluid
            // are replaced.
            if (!current.isAir() && current.getFluidState().isEmpty()) {
                continue;
            }
            this.restoredBlocks++;
            // Only the top three generated layers fly, and only plain blocks without fluid or
            // block entity, so hidden fill is written directly.
            boolean visible = y >= plan.surface - 2
                    && target.getFluidState().isEmpty()
                    && !target.hasBlockEntity();
            if (visible && this.flightTargets.size() < FLIGHTS_PER_TICK) {
                // Flight lasts 16 to 29 ticks, and the landing is due when it ends.
                int duration = 16 + server.random.nextInt(14);
                this.flightTargets.add(pos.asLong());
                this.flightStates.add(Block.getId(target));
                this.flightDurations.add(duration);
                this.landing.add(new Landing(pos.immutable(), target,
                        server.getGameTime() + duration, plan.index));
                lastLanding = Math.max(lastLanding, server.getGameTime() + duration);
            } else {
                server.setBlock(pos, target, Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_CLIENTS);
            }
        }
        // When the column was raised and its biome surface wants snow, a snow layer lands one tick
        // after the column's last flight, so it settles on top. For example, a last landing at now
        // + 25 puts the snow at now + 26; with no flights it comes at now + 1.
        if (!underwater && BiomeSurface.snowOnTop(ground)
                && presentFloor < plan.floor
                && plan.floor + 1 < server.getMaxBuildHeight()) {
            pos.set(plan.x, plan.floor + 1, plan.z);
            if (server.getBlockState(pos).isAir()) {
                this.landing.add(new Landing(pos.immutable(), Blocks.SNOW.defaultBlockState(),
                        Math.max(lastLanding, server.getGameTime()) + 1, plan.index));
            }
        }
    }

    private void sendFlights(ServerLevel server) {
        if (this.flightTargets.isEmpty()) {
            return;
        }
        // Copies the buffered flights into arrays for the payload, then clears the lists for the
        // next tick.
        long[] targets = this.flightTargets.stream().mapToLong(Long::longValue).toArray();
        int[] states = this.flightStates.stream().mapToInt(Integer::intValue).toArray();
        int[] durations = this.flightDurations.stream().mapToInt(Integer::intValue).toArray();
        this.flightTargets.clear();
        this.flightStates.clear();
        this.flightDurations.clear();
        Vec3 center = this.worldPosition.getCenter();
        // Sent to players within 160 blocks of the core. The payload carries the ground origin
        // alongside each target position, block id and duration.
        PacketDistributor.sendToPlayersNear(server, null, center.x, center.y, center.z, 160,
                new RestorationFlightPayload(groundOrigin().asLong(), targets, states, durations));
    }

    private void placeLanded(ServerLevel server) {
        long now = server.getGameTime();
        int landed = 0;
        // Places every landing that is due, with no per-tick cap. A position a player filled in
        // the meantime is skipped.
        while (!this.landing.isEmpty() && this.landing.peek().due <= now) {
            Landing block = this.landing.poll();
            BlockState current = server.getBlockState(block.pos);
            if (!current.isAir() && current.getFluidState().isEmpty()) {
                continue;
            }
            server.setBlock(block.pos, block.state, Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_CLIENTS);
            landed++;
            // Particles are emitted for every eighth placed block only.
            if ((landed & 7) == 0) {
                server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, block.state),
                        block.pos.getX() + 0.5, block.pos.getY() + 1.0, block.pos.getZ() + 0.5,
                        6, 0.3, 0.1, 0.3, 0.05);
            }
        }
    }

    private void keepAreaLoaded(ServerLevel server) {
        // Region ticket of radius 5 around the core's chunk; columns whose chunk is still not
        // loaded wait in tickRestoration.
        server.getChunkSource().addRegionTicket(RESTORATION_TICKET,
                new ChunkPos(this.worldPosition), 5, new ChunkPos(this.worldPosition));
    }

    private BlockState generatedState(ServerLevel server, ColumnPlan plan,
            BiomeSurface.Kind ground, int y) {
        BlockState generated = plan.column.getBlock(y);
        // The raw noise block is used outside the overworld, above the generated floor, and for
        // air or fluid.
        if (server.dimension() != Level.OVERWORLD || y > plan.floor
                || generated.isAir() || !generated.getFluidState().isEmpty()) {
            return generated;
        }
        // The depth below the floor is passed on, 0 at the top floor block. When BiomeSurface
        // gives no surface block at that depth, the generated block is deepened instead.
        BlockState surface = BiomeSurface.at(ground, plan.floor - y, plan.x, y, plan.z);
        return surface != null ? surface : BiomeSurface.deepen(generated, plan.x, y, plan.z);
    }

    /**
     * floor and surface are the top-block y values from the ocean-floor and world-surface
     * heightmaps; column is the generator's base column used for every y.
     */
    private record ColumnPlan(int index, int x, int z, int floor, int surface, NoiseColumn column) { }

    /**
     * column records the source column so saveAdditional can rewind to it.
     */
    private record Landing(BlockPos pos, BlockState state, long due, int column) { }

    /**
     * Each entry is {dx, dz, ghost KIND}. The offsets are the eight positions structureValid
     * checks, and each part type gets its own kind.
     */
    private static final int[][] GHOSTS = {
            {-1, -1, 6}, {1, -1, 6}, {-1, 1, 6}, {1, 1, 6},
            {0, -1, 7}, {0, 1, 8}, {-1, 0, 1}, {1, 0, 1}
    };

    private void ensureGhosts(ServerLevel server) {
        for (int[] ghost : GHOSTS) {
            BlockPos pos = this.worldPosition.offset(ghost[0], 0, ghost[1]);
            // Only air is filled, so real parts already placed are never replaced.
            if (server.getBlockState(pos).isAir()) {
                server.setBlock(pos, CreateArcaneEngineering.WORLD_SHIFT_GHOST.get().defaultBlockState()
                        .setValue(WorldShiftGhostBlock.KIND, ghost[2]), Block.UPDATE_ALL);
            }
        }
    }

    public void removeGhosts() {
        if (!(this.level instanceof ServerLevel server) || partType() != TerrainRestorationPartType.CORE) {
            return;
        }
        for (int[] ghost : GHOSTS) {
            BlockPos pos = this.worldPosition.offset(ghost[0], 0, ghost[1]);
            // Only ghost blocks are cleared, so real parts stay.
            if (server.getBlockState(pos).is(CreateArcaneEngineering.WORLD_SHIFT_GHOST.get())) {
                server.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    private void tickClosing(ServerLevel server) {
        this.stageTicks++;
        if (this.stageTicks >= CLOSE_TICKS) {
            ArcaneVisuals.sphere(server, riftCenter(), ParticleTypes.WITCH, 4.0, 100);
            this.stage = 0;
            this.stageTicks = 0;
            sync();
        }
    }

    private BlockPos groundOrigin() {
        // Column coordinates and the flight payload use this position rather than worldPosition
        // directly.
        return SableCompat.worldBlock(this.level, this.worldPosition);
    }

    private Vec3 riftCenter() {
        // The rift effects are centred 20 blocks above the core.
        return this.worldPosition.getCenter().add(0.0, 20.0, 0.0);
    }

    private void notifyOwner(Component message) {
        if (this.level instanceof ServerLevel server && this.owner != null) {
            Player player = server.getPlayerByUUID(this.owner);
            if (player != null) {
                // Shown in the action bar. Nothing is sent when no owner is recorded or the owner
                // is offline.
                player.displayClientMessage(message, true);
            }
        }
    }

    private void sync() {
        // Marks the entity for saving, then asks clients to refresh, which sends getUpdatePacket
        // with the full saved data.
        setChanged();
        if (this.level != null) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        if (this.owner != null) {
            tag.putUUID("Owner", this.owner);
        }
        tag.putBoolean("WasPowered", this.wasPowered);
        tag.putInt("Stage", this.stage);
        tag.putInt("StageTicks", this.stageTicks);
        // Columns with blocks still awaiting landing are replayed after a reload.
        int resume = this.columnIndex;
        for (Landing block : this.landing) {
            resume = Math.min(resume, block.column());
        }
        tag.putInt("ColumnIndex", resume);
        tag.putInt("RestoredBlocks", this.restoredBlocks);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Missing tags read as null, false or 0, which yields an idle machine at column 0.
        this.owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        this.wasPowered = tag.getBoolean("WasPowered");
        this.stage = tag.getInt("Stage");
        this.stageTicks = tag.getInt("StageTicks");
        this.columnIndex = tag.getInt("ColumnIndex");
        this.restoredBlocks = tag.getInt("RestoredBlocks");
        // Background plans are not saved, so planning restarts from the resume column.
        this.nextPlanIndex = this.columnIndex;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Clients receive the same fields that are saved, which visualProgress reads on their
        // side.
        return saveWithoutMetadata(provider);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
