/*
 * Runs a multiblock rift core through four stages held in `stage`: 0 idle, 1 charging, 2 open, 3
 * closing. Each server tick, `tick()` reads the redstone signal at the activator position. A
 * rising edge while idle calls `tryOpen`, which either takes 150,000 mana from each of two
 * accumulators or, if the structure is incomplete, opens an unstable rift at no cost. While the
 * rift is open, players who cross the portal plane go to a paired dimension and get a return
 * sigil; if the rift is unstable they go to a random chaos dimension instead. Ghost placeholders
 * mark empty part positions while idle, and `sync()` saves the state and pushes it to clients
 * after each change.
 */
package ru.talvonex.createarcane.block.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredBlock;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.InterdimensionalRiftBlock;
import ru.talvonex.createarcane.block.InterdimensionalRiftPartType;
import ru.talvonex.createarcane.block.WorldShiftGhostBlock;
import ru.talvonex.createarcane.block.WorldShiftPartType;
import ru.talvonex.createarcane.item.RiftReturnSigilItem;
import ru.talvonex.createarcane.util.ArcaneVisuals;
import ru.talvonex.createarcane.util.SableCompat;

public final class InterdimensionalRiftBlockEntity extends BlockEntity {
    /**
     * Charged to both accumulators on a stable open, so 300,000 in total. The same amount goes
     * back to each one if charging is cut short.
     */
    private static final int MANA_PER_ACCUMULATOR = 150_000;
    /**
     * Charging length in ticks; `visualProgress` reports `stageTicks` as a fraction of it.
     */
    private static final int CHARGE_TICKS = 160;
    private static final int CLOSE_TICKS = 50;
    /**
     * The portal centre sits 3 blocks above and 5 blocks along +z from the core's block centre.
     * `PORTAL_RADIUS` is the radius of the circular opening in the x/y plane.
     */
    private static final double PORTAL_HEIGHT = 3.0;
    private static final double PORTAL_DISTANCE = 5.0;
    private static final double PORTAL_RADIUS = 2.5;
    /**
     * Searched by `teleportUnstable` from a random index with wrap-around. `isEnclosedChaosWorld`
     * relies on the "chaos_cave_" and "chaos_infernal_" prefixes that `chaosDimension` produces
     * for the cave and infernal entries.
     */
    private static final List<ResourceKey<Level>> CHAOS_DIMENSIONS = List.of(
            chaosDimension("amplified_overworld"),
            chaosDimension("giant_overworld"),
            chaosDimension("amplified_cherry"),
            chaosDimension("floating_cherry"),
            chaosDimension("floating_mushroom"),
            chaosDimension("floating_crimson"),
            chaosDimension("floating_warped"),
            chaosDimension("floating_desert"),
            chaosDimension("floating_ice"),
            chaosDimension("floating_badlands"),
            chaosDimension("floating_deep_dark"),
            chaosDimension("floating_jungle"),
            chaosDimension("floating_ocean"),
            chaosDimension("floating_savanna"),
            chaosDimension("floating_swamp"),
            chaosDimension("floating_bamboo"),
            chaosDimension("floating_beach"),
            chaosDimension("floating_birch"),
            chaosDimension("floating_cold_ocean"),
            chaosDimension("floating_dark_forest"),
            chaosDimension("floating_deep_cold_ocean"),
            chaosDimension("floating_deep_frozen_ocean"),
            chaosDimension("floating_deep_ocean"),
            chaosDimension("floating_flower_forest"),
            chaosDimension("floating_forest"),
            chaosDimension("floating_frozen_ocean"),
            chaosDimension("floating_frozen_river"),
            chaosDimension("floating_grove"),
            chaosDimension("floating_ice_spikes"),
            chaosDimension("floating_jagged_peaks"),
            chaosDimension("floating_lukewarm_ocean"),
            chaosDimension("floating_meadow"),
            chaosDimension("floating_old_birch"),
            chaosDimension("cave_lush"),
            chaosDimension("cave_dripstone"),
            chaosDimension("cave_deep_dark"),
            chaosDimension("cave_mushroom"),
            chaosDimension("cave_badlands"),
            chaosDimension("cave_bamboo"),
            chaosDimension("cave_cherry"),
            chaosDimension("cave_crimson"),
            chaosDimension("cave_desert"),
            chaosDimension("cave_frozen"),
            chaosDimension("cave_jungle"),
            chaosDimension("cave_mangrove"),
            chaosDimension("cave_meadow"),
            chaosDimension("cave_ocean"),
            chaosDimension("cave_soul"),
            chaosDimension("infernal_crimson"),
            chaosDimension("infernal_warped"),
            chaosDimension("infernal_souls"),
            chaosDimension("infernal_basalt"),
            chaosDimension("infernal_desert"),
            chaosDimension("infernal_deep_dark"),
            chaosDimension("infernal_mushroom"),
            chaosDimension("infernal_frozen"),
            chaosDimension("end_void"),
            chaosDimension("end_chorus"),
            chaosDimension("end_barrens"),
            chaosDimension("end_midlands"));

    /**
     * Offsets are relative to the core, all on the core's own layer. The accumulator offsets must
     * match those in `tryOpen` and `refundMana`, and the activator offset (0,0,1) must match the
     * signal read in `tick`. `ghostKind` becomes the ghost block's `KIND` value.
     */
    private static final List<RequiredPart> STRUCTURE = List.of(
            new RequiredPart(new BlockPos(-2, 0, -2), CreateArcaneEngineering.SPATIAL_STABILIZER, 0),
            new RequiredPart(new BlockPos(2, 0, -2), CreateArcaneEngineering.SPATIAL_STABILIZER, 0),
            new RequiredPart(new BlockPos(-2, 0, 2), CreateArcaneEngineering.SPATIAL_STABILIZER, 0),
            new RequiredPart(new BlockPos(2, 0, 2), CreateArcaneEngineering.SPATIAL_STABILIZER, 0),
            new RequiredPart(new BlockPos(-1, 0, -1), CreateArcaneEngineering.ARCANE_ACCUMULATOR, 1),
            new RequiredPart(new BlockPos(1, 0, -1), CreateArcaneEngineering.ARCANE_ACCUMULATOR, 1),
            new RequiredPart(new BlockPos(-1, 0, 0), CreateArcaneEngineering.SPACE_RESONATOR, 2),
            new RequiredPart(new BlockPos(1, 0, 0), CreateArcaneEngineering.SPACE_RESONATOR, 2),
            new RequiredPart(new BlockPos(0, 0, -2), CreateArcaneEngineering.INTERDIMENSIONAL_PROJECTOR, 4),
            new RequiredPart(new BlockPos(-2, 0, 0), CreateArcaneEngineering.INTERDIMENSIONAL_PROJECTOR, 4),
            new RequiredPart(new BlockPos(2, 0, 0), CreateArcaneEngineering.INTERDIMENSIONAL_PROJECTOR, 4),
            new RequiredPart(new BlockPos(0, 0, 2), CreateArcaneEngineering.INTERDIMENSIONAL_PROJECTOR, 4),
            new RequiredPart(new BlockPos(0, 0, 1), CreateArcaneEngineering.INTERDIMENSIONAL_RIFT_ACTIVATOR, 5));

    /**
     * The only recipient of `notifyOwner` messages; it stays null until `setOwner` is called, and
     * messages are then dropped.
     */
    private UUID owner;
    /**
     * Last tick's signal, used for rising-edge detection. It is persisted so a reload while
     * powered does not count as a new edge.
     */
    private boolean wasPowered;
    private int stage;
    /**
     * Counts ticks within stage 1 and stage 3 and is reset to 0 on every stage change. Stage 2
     * never advances it.
     */
    private int stageTicks;
    /**
     * Set by `tryOpen` when any structure part is missing, and cleared whenever the rift returns
     * to idle.
     */
    private boolean unstable;

    public InterdimensionalRiftBlockEntity(BlockPos pos, BlockState state) {
        super(CreateArcaneEngineering.INTERDIMENSIONAL_RIFT_BE.get(), pos, state);
    }

    /**
     * Falls back to `INFERNAL_CORE` when the current block is not an `InterdimensionalRiftBlock`.
     */
    public InterdimensionalRiftPartType partType() {
        return getBlockState().getBlock() instanceof InterdimensionalRiftBlock block
                ? block.partType()
                : InterdimensionalRiftPartType.INFERNAL_CORE;
    }

    public boolean isEndRift() {
        return partType() == InterdimensionalRiftPartType.ENDER_CORE;
    }

    public int stage() {
        return stage;
    }

    public boolean isUnstable() {
        return unstable;
    }

    /**
     * Charging rises from 0 to 1 and closing falls from 1 to 0. For example, stage 1 at tick 80
     * gives 80/160 = 0.5, and stage 3 at tick 25 gives 1 - 25/50 = 0.5.
     */
    public float visualProgress() {
        if (stage == 1) {
            return Math.min(1.0F, stageTicks / (float) CHARGE_TICKS);
        }
        if (stage == 2) {
            return 1.0F;
        }
        if (stage == 3) {
            return 1.0F - Math.min(1.0F, stageTicks / (float) CLOSE_TICKS);
        }
        return 0.0F;
    }

    public void setOwner(Player player) {
        owner = player.getUUID();
        setChanged();
    }

    /**
     * Only a core on the server places ghosts. Non-core parts also have this block entity but do
     * nothing here.
     */
    public void onPlaced() {
        if (level instanceof ServerLevel server && partType().isCore()) {
            ensureGhosts(server);
        }
    }

    public void onRemoved() {
        if (level instanceof ServerLevel server && partType().isCore()) {
            removeGhosts(server);
        }
    }

    /**
     * Ghosts are refilled every 20 game ticks, and only while idle, which matches their removal
     * when charging starts. If `tryOpen` moves to stage 1, `tickCharge` runs in the same call, so
     * `stageTicks` is already 1 by the end of that tick.
     */
    public void tick() {
        if (!(level instanceof ServerLevel server) || !partType().isCore()) {
            return;
        }
        if (stage == 0 && server.getGameTime() % 20L == 0L) {
            ensureGhosts(server);
        }
        BlockPos activator = worldPosition.offset(0, 0, 1);
        boolean powered = server.hasNeighborSignal(activator);
        // Opening needs a fresh rising edge. A signal held after a failed attempt does not retry
        // until power is cut and restored.
        if (stage == 0 && powered && !wasPowered) {
            tryOpen(server);
        }
        if (stage == 1) {
            tickCharge(server, powered);
        } else if (stage == 2) {
            // Losing power while open starts the close without refunding any mana.
            if (!powered) {
                beginClosing();
            } else {
                tickPortal(server);
            }
        } else if (stage == 3) {
            tickClosing(server);
        }
        // Updated last, so every branch above compares against the previous tick's signal.
        wasPowered = powered;
    }

    /**
     * Checks run in order: dimension first, then structure, then mana. An unstable rift skips the
     * mana check entirely, and a stable one drains mana only after both accumulators pass, so a
     * failed check never takes mana from one alone.
     */
    private void tryOpen(ServerLevel server) {
        if (!validSourceDimension(server)) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.dimension_rift_wrong_dimension")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        unstable = !structureValid(server);
        if (unstable) {
            removeGhosts(server);
            stage = 1;
            stageTicks = 0;
            sync();
            notifyOwner(Component.translatable("message.create_arcane_engineering.dimension_rift_unstable")
                    .withStyle(ChatFormatting.DARK_PURPLE));
            return;
        }
        WorldShiftBlockEntity left = accumulator(server, worldPosition.offset(-1, 0, -1));
        WorldShiftBlockEntity right = accumulator(server, worldPosition.offset(1, 0, -1));
        // Both accumulators must exist and each hold at least 150,000; one full accumulator cannot
        // cover the other.
        if (left == null || right == null
                || left.getMana() < MANA_PER_ACCUMULATOR
                || right.getMana() < MANA_PER_ACCUMULATOR) {
            // The displayed amount is MANA_PER_ACCUMULATOR expressed in thousands.
            notifyOwner(Component.translatable("message.create_arcane_engineering.dimension_rift_no_mana", MANA_PER_ACCUMULATOR / 1000)
                    .withStyle(ChatFormatting.RED));
            return;
        }
        left.extractMana(MANA_PER_ACCUMULATOR);
        right.extractMana(MANA_PER_ACCUMULATOR);
        removeGhosts(server);
        stage = 1;
        stageTicks = 0;
        sync();
        notifyOwner(Component.translatable("message.create_arcane_engineering.dimension_rift_charging"));
    }

    /**
     * End rifts work from the Overworld or the End; all other cores work from the Overworld or the
     * Nether.
     */
    private boolean validSourceDimension(ServerLevel server) {
        if (isEndRift()) {
            return server.dimension() == Level.OVERWORLD || server.dimension() == Level.END;
        }
        return server.dimension() == Level.OVERWORLD || server.dimension() == Level.NETHER;
    }

    /**
     * Exact block match per offset. The first position holding anything other than the required
     * block makes the structure invalid.
     */
    private boolean structureValid(ServerLevel server) {
        for (RequiredPart part : STRUCTURE) {
            if (!server.getBlockState(worldPosition.offset(part.offset)).is(part.block.value())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null unless the block entity there is a `WorldShiftBlockEntity` whose part type is
     * `ACCUMULATOR`.
     */
    private WorldShiftBlockEntity accumulator(ServerLevel server, BlockPos pos) {
        return server.getBlockEntity(pos) instanceof WorldShiftBlockEntity accumulator
                && accumulator.partType() == WorldShiftPartType.ACCUMULATOR
                ? accumulator
                : null;
    }

    /**
     * Losing power aborts charging. Mana is refunded only for a stable rift, since an unstable one
     * took none. Ghosts are restored and the state resets to idle. While powered, a rune circle
     * appears every 10 ticks, the rift opens at tick 160, and other ticks sync every 20 ticks so
     * clients see progress.
     */
    private void tickCharge(ServerLevel server, boolean powered) {
        if (!powered) {
            if (!unstable) {
                refundMana(server);
            }
            stage = 0;
            stageTicks = 0;
            unstable = false;
            ensureGhosts(server);
            sync();
            return;
        }
        stageTicks++;
        if (stageTicks % 10 == 0) {
            Vec3 center = portalCenter();
            ParticleOptions rune = unstable
                    ? ParticleTypes.WITCH
                    : isEndRift() ? ParticleTypes.PORTAL : ParticleTypes.FLAME;
            // The circle grows with progress; at tick 80 the radius is 1.0 + 0.5 * 2.5 = 2.25,
            // reaching 3.5 at full charge.
            ArcaneVisuals.runeCircle(server, center, rune, 1.0 + visualProgress() * 2.5);
        }
        if (stageTicks >= CHARGE_TICKS) {
            stage = 2;
            stageTicks = 0;
            sync();
            ArcaneVisuals.sphere(server, portalCenter(), ParticleTypes.REVERSE_PORTAL, PORTAL_RADIUS, 100);
            notifyOwner(Component.translatable(unstable
                    ? "message.create_arcane_engineering.dimension_rift_unstable_open"
                    : "message.create_arcane_engineering.dimension_rift_open"));
        } else if (stageTicks % 20 == 0) {
            sync();
        }
    }

    /**
     * The box is a coarse filter, 5 wide and 5 high, 1.6 deep in z. It excludes spectators and
     * players whose `PORTAL_LOCK_UNTIL` value is still later than the current game time.
     */
    private void tickPortal(ServerLevel server) {
        Vec3 center = portalCenter();
        AABB area = new AABB(
                center.x - PORTAL_RADIUS, center.y - PORTAL_RADIUS, center.z - 0.8,
                center.x + PORTAL_RADIUS, center.y + PORTAL_RADIUS, center.z + 0.8);
        for (ServerPlayer player : SableCompat.entitiesOfClass(server, ServerPlayer.class, area,
                p -> !p.isSpectator()
                        && p.getPersistentData().getLong(RiftReturnSigilItem.PORTAL_LOCK_UNTIL) <= server.getGameTime())) {
            // Circular test on the player's mid-height against radius squared 6.25. For example,
            // dx = 2 and dy = 1.6 give 4 + 2.56 = 6.56, so that player is skipped.
            double dx = player.getX() - center.x;
            double dy = player.getY() + player.getBbHeight() * 0.5 - center.y;
            if (dx * dx + dy * dy > PORTAL_RADIUS * PORTAL_RADIUS) {
                continue;
            }
            // Players not yet overlapping the ±0.12 slab around the portal plane are slowed and
            // nudged 0.018 per tick toward it. Setting `hurtMarked` makes the server send the
            // changed velocity to the client.
            if (player.getBoundingBox().maxZ < center.z - 0.12 || player.getBoundingBox().minZ > center.z + 0.12) {
                Vec3 movement = player.getDeltaMovement();
                double pull = Math.signum(center.z - player.getZ()) * 0.018;
                player.setDeltaMovement(movement.x * 0.96, movement.y * 0.96, movement.z * 0.92 + pull);
                player.hurtMarked = true;
                continue;
            }
            teleport(server, player, center);
        }
        // Uses game time rather than `stageTicks`, which stays at 0 while open, to resync every 30
        // ticks.
        if (server.getGameTime() % 30L == 0L) {
            sync();
        }
    }

    /**
     * The return point keeps the player's x and y and sits 1.6 blocks from the plane on the side
     * they entered from. The sigil is bound in the source level before the move. Nothing happens
     * when the server has no destination level.
     */
    private void teleport(ServerLevel source, ServerPlayer player, Vec3 portalCenter) {
        if (unstable) {
            teleportUnstable(source, player);
            return;
        }
        ServerLevel destination = destinationLevel(source);
        if (destination == null) {
            return;
        }
        BlockPos arrival = findArrival(source, destination);
        double returnSide = player.getZ() < portalCenter.z ? -1.0 : 1.0;
        Vec3 safeReturn = new Vec3(player.getX(), player.getY(), portalCenter.z + returnSide * 1.6);
        ItemStack returnSigil = RiftReturnSigilItem.boundTo(source, player, safeReturn);
        ArcaneVisuals.sphere(source, player.position().add(0.0, 0.9, 0.0), ParticleTypes.REVERSE_PORTAL, 1.5, 36);
        player.stopRiding();
        player.setPortalCooldown(100);
        player.teleportTo(destination, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        // With a full inventory, the sigil is dropped at the player's new position, because this
        // runs after the teleport.
        if (!player.getInventory().add(returnSigil)) {
            player.drop(returnSigil, false);
        }
        player.displayClientMessage(Component.translatable("message.create_arcane_engineering.return_sigil_received"),
                true);
        ArcaneVisuals.sphere(destination, Vec3.atBottomCenterOf(arrival).add(0.0, 0.9, 0.0),
                ParticleTypes.PORTAL, 1.5, 42);
    }

    /**
     * Tries every chaos key once, starting at a random index and wrapping, and skips unloaded
     * levels and the source level. For example, a start of 58 of 60 tries 58, 59, 0, 1 and so on.
     * No return sigil is given.
     */
    private void teleportUnstable(ServerLevel source, ServerPlayer player) {
        int start = ThreadLocalRandom.current().nextInt(CHAOS_DIMENSIONS.size());
        ServerLevel destination = null;
        for (int i = 0; i < CHAOS_DIMENSIONS.size(); i++) {
            destination = source.getServer().getLevel(CHAOS_DIMENSIONS.get((start + i) % CHAOS_DIMENSIONS.size()));
            if (destination != null && destination != source) {
                break;
            }
            destination = null;
        }
        if (destination == null) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.dimension_rift_chaos_missing")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        BlockPos arrival = findRandomArrival(destination);
        ArcaneVisuals.sphere(source, player.position().add(0.0, 0.9, 0.0), ParticleTypes.WITCH, 2.0, 64);
        player.stopRiding();
        player.setPortalCooldown(100);
        // The lock keeps the player from being caught by an open rift for 100 ticks after arrival.
        player.getPersistentData().putLong(RiftReturnSigilItem.PORTAL_LOCK_UNTIL, destination.getGameTime() + 100L);
        player.teleportTo(destination, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5,
                ThreadLocalRandom.current().nextFloat() * 360.0F, 0.0F);
        ArcaneVisuals.sphere(destination, Vec3.atBottomCenterOf(arrival).add(0.0, 0.9, 0.0),
                ParticleTypes.REVERSE_PORTAL, 2.0, 72);
        player.displayClientMessage(Component.translatable("message.create_arcane_engineering.dimension_rift_lost"),
                true);
    }

    /**
     * Picks x and z uniformly in [-100000, 100000]; the upper bound passed to `nextInt` is
     * exclusive. The chunk is loaded before any block is read. Enclosed worlds start the search at
     * the middle height; for example, a build range of -64 to 320 gives minY -62, maxY 317 and a
     * preferred y of -62 + 379/2 = 127. Other worlds start at the surface height plus one, clamped
     * to the range.
     */
    private BlockPos findRandomArrival(ServerLevel destination) {
        int x = ThreadLocalRandom.current().nextInt(-100_000, 100_001);
        int z = ThreadLocalRandom.current().nextInt(-100_000, 100_001);
        destination.getChunkAt(new BlockPos(x, destination.getMinBuildHeight(), z));
        int minY = destination.getMinBuildHeight() + 2;
        int maxY = destination.getMaxBuildHeight() - 3;
        boolean enclosed = isEnclosedChaosWorld(destination);
        int preferredY = enclosed
                ? minY + (maxY - minY) / 2
                : Math.max(minY, Math.min(maxY, destination.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1));
        // Tries columns in 3-block steps out to 12 blocks from the random point, growing the
        // square each round.
        for (int radius = 0; radius <= 12; radius += 3) {
            for (int dx = -radius; dx <= radius; dx += 3) {
                for (int dz = -radius; dz <= radius; dz += 3) {
                    BlockPos safe = findChaosSafeSpot(destination, x + dx, z + dz, preferredY, minY, maxY, enclosed);
                    if (safe != null) {
                        return safe;
                    }
                }
            }
        }
        // If no spot is found, a chamber is carved at least 8 blocks inside the range: a 5x5
        // obsidian floor with three layers of air above it.
        int chamberY = Math.max(minY + 8, Math.min(maxY - 8, preferredY));
        BlockPos center = new BlockPos(x, chamberY, z);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                destination.setBlock(center.offset(dx, -1, dz), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
                for (int dy = 0; dy <= 2; dy++) {
                    destination.setBlock(center.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        return center;
    }

    /**
     * Checks downward before upward at each distance, and only within 4 blocks of either range
     * limit. A spot needs a solid-rendering floor that is neither bedrock nor fluid, and air at
     * feet and head. Enclosed worlds also need a ceiling. At distance 0 the same y is checked
     * twice.
     */
    private static BlockPos findChaosSafeSpot(ServerLevel destination, int x, int z, int preferredY,
                                              int minY, int maxY, boolean enclosed) {
        for (int distance = 0; distance <= maxY - minY; distance++) {
            int[] candidates = new int[] {preferredY - distance, preferredY + distance};
            for (int y : candidates) {
                if (y < minY + 4 || y > maxY - 4) {
                    continue;
                }
                BlockPos feet = new BlockPos(x, y, z);
                BlockPos floorPos = feet.below();
                BlockState floor = destination.getBlockState(floorPos);
                if (floor.is(Blocks.BEDROCK)
                        || !floor.isSolidRender(destination, floorPos)
                        || !floor.getFluidState().isEmpty()
                        || !destination.getBlockState(feet).isAir()
                        || !destination.getBlockState(feet.above()).isAir()) {
                    continue;
                }
                if (!enclosed || hasChaosCeiling(destination, feet, maxY)) {
                    return feet;
                }
            }
        }
        return null;
    }

    /**
     * Looks for a solid-rendering block 3 to 18 blocks above the feet, not past `maxY`, so
     * arrivals in enclosed worlds are under cover.
     */
    private static boolean hasChaosCeiling(ServerLevel destination, BlockPos feet, int maxY) {
        for (int dy = 3; dy <= 18 && feet.getY() + dy <= maxY; dy++) {
            BlockPos ceiling = feet.above(dy);
            if (destination.getBlockState(ceiling).isSolidRender(destination, ceiling)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the cave and infernal chaos levels as enclosed, based on the path prefixes built by
     * `chaosDimension`.
     */
    private static boolean isEnclosedChaosWorld(ServerLevel destination) {
        String path = destination.dimension().location().getPath();
        return path.startsWith("chaos_cave_") || path.startsWith("chaos_infernal_");
    }

    /**
     * From the Overworld, End rifts go to the End and other rifts to the Nether; from anywhere
     * else the destination is the Overworld.
     */
    private ServerLevel destinationLevel(ServerLevel source) {
        if (source.dimension() == Level.OVERWORLD) {
            return source.getServer().getLevel(isEndRift() ? Level.END : Level.NETHER);
        }
        return source.getServer().overworld();
    }

    /**
     * Going to the Nether, coordinates use floor division by 8, so x = -13 maps to -2 rather than
     * the -1 truncation would give, and y is clamped to 32–110. Coming back, coordinates are
     * multiplied by 8 and start at the surface. End rifts leaving the End use the destination's
     * shared spawn. The search tries upward before downward, the reverse of `findChaosSafeSpot`.
     */
    private BlockPos findArrival(ServerLevel source, ServerLevel destination) {
        int x;
        int z;
        int preferredY;
        if (isEndRift() && destination.dimension() == Level.END) {
            x = 100;
            z = 0;
            preferredY = 51;
        } else if (isEndRift()) {
            BlockPos spawn = destination.getSharedSpawnPos();
            x = spawn.getX();
            z = spawn.getZ();
            preferredY = spawn.getY();
        } else if (destination.dimension() == Level.NETHER) {
            x = Math.floorDiv(worldPosition.getX(), 8);
            z = Math.floorDiv(worldPosition.getZ(), 8);
            preferredY = Math.max(32, Math.min(110, worldPosition.getY()));
        } else {
            x = worldPosition.getX() * 8;
            z = worldPosition.getZ() * 8;
            preferredY = destination.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1;
        }
        destination.getChunkAt(new BlockPos(x, destination.getMinBuildHeight(), z));
        int minY = destination.getMinBuildHeight() + 2;
        int maxY = destination.getMaxBuildHeight() - 3;
        preferredY = Math.max(minY, Math.min(maxY, preferredY));
        for (int distance = 0; distance <= maxY - minY; distance++) {
            int[] candidates = new int[] {preferredY + distance, preferredY - distance};
            for (int y : candidates) {
                if (y < minY || y > maxY) {
                    continue;
                }
                BlockPos feet = new BlockPos(x, y, z);
                BlockState floor = destination.getBlockState(feet.below());
                if (floor.isSolidRender(destination, feet.below())
                        && !floor.is(Blocks.BEDROCK)
                        && destination.getBlockState(feet).isAir()
                        && destination.getBlockState(feet.above()).isAir()
                        && floor.getFluidState().isEmpty()) {
                    return feet;
                }
            }
        }
        // `preferredY` is already clamped, so the platform sits exactly there: 5x5 obsidian under
        // two layers of air.
        int platformY = Math.max(minY, Math.min(maxY, preferredY));
        BlockPos center = new BlockPos(x, platformY, z);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                destination.setBlock(center.offset(dx, -1, dz), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
                destination.setBlock(center.offset(dx, 0, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                destination.setBlock(center.offset(dx, 1, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        return center;
    }

    private void beginClosing() {
        stage = 3;
        stageTicks = 0;
        sync();
    }

    /**
     * After 50 ticks the rift returns to idle, clears `unstable` and restores ghosts; before that
     * it syncs every 10 ticks for the fading visuals.
     */
    private void tickClosing(ServerLevel server) {
        stageTicks++;
        if (stageTicks >= CLOSE_TICKS) {
            stage = 0;
            stageTicks = 0;
            unstable = false;
            ensureGhosts(server);
            sync();
        } else if (stageTicks % 10 == 0) {
            sync();
        }
    }

    /**
     * Adds 150,000 back to each accumulator still present; a removed accumulator simply receives
     * nothing.
     */
    private void refundMana(ServerLevel server) {
        WorldShiftBlockEntity left = accumulator(server, worldPosition.offset(-1, 0, -1));
        WorldShiftBlockEntity right = accumulator(server, worldPosition.offset(1, 0, -1));
        if (left != null) {
            left.addMana(MANA_PER_ACCUMULATOR);
        }
        if (right != null) {
            right.addMana(MANA_PER_ACCUMULATOR);
        }
    }

    /**
     * The offset point is passed through `SableCompat.world` before being used as the portal
     * centre for both particles and the capture area.
     */
    private Vec3 portalCenter() {
        return SableCompat.world(level, worldPosition.getCenter().add(0.0, PORTAL_HEIGHT, PORTAL_DISTANCE));
    }

    /**
     * Fills only air positions, so real blocks and parts already placed are never replaced.
     */
    private void ensureGhosts(ServerLevel server) {
        for (RequiredPart part : STRUCTURE) {
            BlockPos pos = worldPosition.offset(part.offset);
            if (server.getBlockState(pos).isAir()) {
                server.setBlock(pos,
                        CreateArcaneEngineering.WORLD_SHIFT_GHOST.get().defaultBlockState()
                                .setValue(WorldShiftGhostBlock.KIND, part.ghostKind),
                        Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Clears only ghost blocks; real parts at these offsets stay.
     */
    private void removeGhosts(ServerLevel server) {
        for (RequiredPart part : STRUCTURE) {
            BlockPos pos = worldPosition.offset(part.offset);
            if (server.getBlockState(pos).is(CreateArcaneEngineering.WORLD_SHIFT_GHOST.get())) {
                server.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * The owner is looked up among this level's players, and the message goes to the action bar.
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
     * `setChanged` marks the entity for saving. `sendBlockUpdated` gets clients refreshed through
     * `getUpdatePacket`.
     */
    private void sync() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * The owner is written only when set; `loadAdditional` maps a missing key back to null.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        tag.putBoolean("WasPowered", wasPowered);
        tag.putInt("Stage", stage);
        tag.putInt("StageTicks", stageTicks);
        tag.putBoolean("Unstable", unstable);
    }

    /**
     * Missing keys read as 0 or false, so an empty tag loads as an idle, stable rift.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        wasPowered = tag.getBoolean("WasPowered");
        stage = tag.getInt("Stage");
        stageTicks = tag.getInt("StageTicks");
        unstable = tag.getBoolean("Unstable");
    }

    /**
     * Clients receive the full saved state, which includes the stage, tick count and instability
     * that `visualProgress` and the particle choice read.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * All chaos levels share the mod namespace and the "chaos_" path prefix.
     */
    private static ResourceKey<Level> chaosDimension(String path) {
        return ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "chaos_" + path));
    }

    /**
     * Offset from the core, the block required there, and the ghost `KIND` used while that
     * position is empty.
     */
    private record RequiredPart(BlockPos offset, DeferredBlock<? extends Block> block, int ghostKind) {}
}
