/*
 * Runs a redstone-driven multiblock machine whose core block entity steps through idle, charging,
 * active and collapsing stages on each server tick. tick() dispatches on the stage. Ignition
 * checks the eight-part ring and takes mana from the two capacitors, and charging counts up while
 * the signal holds. The active stage pays upkeep, pulls and swallows entities, removes random
 * nearby blocks, and turns mass into stored mana that can be drained as a fluid. Stage, tick
 * count, mass and stability are saved and sent to clients every fourth tick outside idle;
 * removed-block records are batched per tick to nearby players.
 */
package ru.talvonex.createarcane.block.entity;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.ArrayList;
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.SingularityBlock;
import ru.talvonex.createarcane.block.SingularityGhostBlock;
import ru.talvonex.createarcane.block.SingularityPartType;
import ru.talvonex.createarcane.inversion.InversionTravel;
import ru.talvonex.createarcane.network.SingularityPayloads;
import ru.talvonex.createarcane.util.ArcaneBarrierProtection;
import ru.talvonex.createarcane.util.ArcaneVisuals;
import ru.talvonex.createarcane.util.ManaGoggles;
import ru.talvonex.createarcane.util.ManaReactorCatastrophe;
import ru.talvonex.createarcane.util.SableCompat;

/**
 * The controller of the singularity structure: stabilizers on the corners, capacitors at x -2/+2 and lenses
 * at z -2/+2 around the core. The hole only runs while a redstone signal is held.
 *
 * <p>Phases: idle (ghost blocks shown) -> charging (160 ticks) -> active -> collapsing. While active the
 * capacitors pay an upkeep to hold stability; the hole pulls entities and eats blocks, gaining mass and
 * storing mana that can be drained as fluid. When its mass runs out it collapses; at zero stability it
 * goes critical.
 */
public final class SingularityCoreBlockEntity extends BlockEntity implements IFluidHandler, IHaveGoggleInformation {
    /**
     * Stage codes are stored as plain ints in NBT and also form the suffix of the status
     * translation key in inspect, so renumbering them changes both saved data and displayed text.
     */
    public static final int STAGE_IDLE = 0;
    public static final int STAGE_CHARGING = 1;
    public static final int STAGE_ACTIVE = 2;
    public static final int STAGE_COLLAPSING = 3;
    /**
     * Vertical offset of the hole above the bottom center of the core block, used by
     * singularityCenter.
     */
    public static final double HEIGHT = 7.5;
    /**
     * The signal must be held for 160 ticks to finish charging; a collapse waits 80 ticks before
     * its blast.
     */
    public static final int CHARGE_TICKS = 20 * 8;
    public static final int COLLAPSE_TICKS = 20 * 4;

    /**
     * Each capacitor must hold this much on its own and pays it separately, so ignition costs
     * 300,000 in total; the no-mana message shows it divided by 1000, i.e. 150.
     */
    private static final int IGNITION_MANA = 150_000;
    /**
     * Upper bound for storedMana, also reported as the tank capacity.
     */
    private static final int MANA_CAPACITY = 2_000_000;
    /**
     * Mass given to the hole when charging completes; with no feeding it evaporates down to the
     * collapse threshold of 1.
     */
    private static final double START_MASS = 20.0;

    /**
     * One ring position: offset from the core, expected part type, and the KIND value written to a
     * ghost placeholder there.
     */
    private record RequiredPart(BlockPos offset, SingularityPartType type, int ghostKind) {
    }

    /**
     * All eight offsets lie on the core's own layer within two blocks; capacitor() reads the
     * capacitors at x -2 and +2 with z 0, matching the two CAPACITOR entries.
     */
    private static final List<RequiredPart> STRUCTURE = List.of(
            new RequiredPart(new BlockPos(-2, 0, -2), SingularityPartType.STABILIZER, 0),
            new RequiredPart(new BlockPos(2, 0, -2), SingularityPartType.STABILIZER, 0),
            new RequiredPart(new BlockPos(-2, 0, 2), SingularityPartType.STABILIZER, 0),
            new RequiredPart(new BlockPos(2, 0, 2), SingularityPartType.STABILIZER, 0),
            new RequiredPart(new BlockPos(-2, 0, 0), SingularityPartType.CAPACITOR, 1),
            new RequiredPart(new BlockPos(2, 0, 0), SingularityPartType.CAPACITOR, 1),
            new RequiredPart(new BlockPos(0, 0, -2), SingularityPartType.LENS, 2),
            new RequiredPart(new BlockPos(0, 0, 2), SingularityPartType.LENS, 2));

    /**
     * Only the UUID is kept; notifyOwner resolves it to an online player each time, and null means
     * no messages are sent.
     */
    private UUID owner;
    private int stage;
    /**
     * Counts ticks within the current stage and is reset to 0 on every stage change.
     */
    private int stageTicks;
    private double mass;
    /** 0..100. Under 50 the hole is unstable and its radii are inflated; at 0 it goes critical. */
    private double stability = 100.0;
    /**
     * Kept within 0..MANA_CAPACITY by addStoredMana and by loading.
     */
    private int storedMana;
    /**
     * Previous tick's signal, used for rising-edge ignition; it is saved so a signal held across a
     * reload is not read as a new edge.
     */
    private boolean wasPowered;
    /**
     * Hysteresis flag: set when stability drops under 50, cleared only at 60 or above, so the
     * warning is not repeated while stability hovers near 50.
     */
    private boolean warnedUnstable;
    /**
     * Filled by eatBlocks during the tick and flushed by tick at its end.
     */
    private final List<SingularityPayloads.Rip> pendingRips = new ArrayList<>();

    public SingularityCoreBlockEntity(BlockPos pos, BlockState state) {
        super(CreateArcaneEngineering.SINGULARITY_CORE_BE.get(), pos, state);
    }

    public int stage() {
        return stage;
    }

    public int stageTicks() {
        return stageTicks;
    }

    public double mass() {
        return mass;
    }

    public double stability() {
        return stability;
    }

    /**
     * Applies SableCompat.world to the point HEIGHT blocks above the bottom center of the core
     * block; every pull, eat, sound and blast position is taken from this.
     */
    public Vec3 singularityCenter() {
        return SableCompat.world(level, Vec3.atBottomCenterOf(worldPosition).add(0.0, HEIGHT, 0.0));
    }

    /** Below 50 stability the horizon, pull and eat radii are inflated. */
    public double instabilityFactor() {
        // Continuous at 50 and linear below it: stability 25 gives 1 + 25/25 = 2, and stability 0
        // gives 3.
        return stability >= 50.0 ? 1.0 : 1.0 + (50.0 - stability) / 25.0;
    }

    public static double horizonRadius(double mass) {
        // Negative mass is clamped to 0, giving the minimum 0.8; mass 20 gives 0.8 + 4.47 * 0.14 ≈
        // 1.43.
        return 0.8 + Math.sqrt(Math.max(0.0, mass)) * 0.14;
    }

    public double horizon() {
        return horizonRadius(mass) * instabilityFactor();
    }

    public double pullRadius() {
        // Mass 20 at full stability gives 16 + 8.94 ≈ 24.9 blocks; the result never exceeds 64.
        return Math.min(64.0, (16.0 + Math.sqrt(mass) * 2.0) * instabilityFactor());
    }

    public double eatRadius() {
        // Mass 20 at full stability gives 1.43 + 5 + 3.58 ≈ 10.0 blocks; the result never exceeds
        // 40.
        return Math.min(40.0, (horizonRadius(mass) + 5.0 + Math.sqrt(mass) * 0.8) * instabilityFactor());
    }

    public void setOwner(Player player) {
        owner = player.getUUID();
        setChanged();
    }

    /**
     * Ghost placeholders are only placed on the server side.
     */
    public void onPlaced() {
        if (level instanceof ServerLevel serverLevel) {
            ensureGhosts(serverLevel);
        }
    }

    public void onRemoved() {
        if (level instanceof ServerLevel serverLevel) {
            removeGhosts(serverLevel);
        }
    }

    public void inspect(Player player) {
        // The status key is built from the stage number; mass is shown with one decimal and
        // stability floored to an int.
        Component status = Component.translatable("status.create_arcane_engineering.singularity_" + stage);
        player.displayClientMessage(Component.translatable("message.create_arcane_engineering.singularity_status",
                status, String.format("%.1f", mass), Mth.floor(stability), storedMana), true);
    }

    public void tick() {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // The signal is read once and passed to each stage handler so all of them see the same
        // value this tick.
        boolean powered = serverLevel.hasNeighborSignal(worldPosition);
        if (stage == STAGE_IDLE) {
            // Once per second while idle, any air at a ring position gets a ghost placeholder
            // again.
            if (serverLevel.getGameTime() % 20L == 0L) {
                ensureGhosts(serverLevel);
            }
            // Only a rising edge ignites, so a held signal after a failed attempt does not retry
            // every tick.
            if (powered && !wasPowered) {
                tryIgnite(serverLevel);
            }
        } else if (stage == STAGE_CHARGING) {
            tickCharging(serverLevel, powered);
        } else if (stage == STAGE_ACTIVE) {
            tickActive(serverLevel, powered);
        } else if (stage == STAGE_COLLAPSING) {
            tickCollapse(serverLevel);
        }
        // Updated after dispatch so next tick's edge test compares against this tick.
        wasPowered = powered;

        // All blocks eaten this tick go out as one batch to players within 160 blocks of the
        // center; a copy is sent because the list is cleared right after.
        if (!pendingRips.isEmpty()) {
            PacketDistributor.sendToPlayersNear(serverLevel, null,
                    singularityCenter().x, singularityCenter().y, singularityCenter().z, 160.0,
                    new SingularityPayloads.RipBatch(worldPosition, List.copyOf(pendingRips)));
            pendingRips.clear();
        }
        // While not idle, clients get the stage, mass and stability every fourth tick.
        if (stage != STAGE_IDLE && serverLevel.getGameTime() % 4L == 0L) {
            sync();
        }
    }

    private void tryIgnite(ServerLevel serverLevel) {
        // Order matters: the ring is checked first, then both capacitors' mana, and only then is
        // anything extracted, so a failed attempt costs nothing.
        if (!structureValid(serverLevel)) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_invalid").withStyle(ChatFormatting.RED));
            return;
        }
        SingularityCapacitorBlockEntity left = capacitor(serverLevel, -2);
        SingularityCapacitorBlockEntity right = capacitor(serverLevel, 2);
        if (left.getMana() < IGNITION_MANA || right.getMana() < IGNITION_MANA) {
            notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_no_mana", IGNITION_MANA / 1000)
                    .withStyle(ChatFormatting.RED));
            return;
        }
        left.extractMana(IGNITION_MANA);
        right.extractMana(IGNITION_MANA);
        removeGhosts(serverLevel);
        stage = STAGE_CHARGING;
        stageTicks = 0;
        // Mass stays 0 during charging and is set to START_MASS only when charging completes.
        mass = 0.0;
        stability = 100.0;
        warnedUnstable = false;
        serverLevel.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 3.0F, 0.4F);
        notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_charging"));
        sync();
    }

    private void tickCharging(ServerLevel serverLevel, boolean powered) {
        stageTicks++;
        // Losing the signal at any point during charging returns to idle; the ignition mana taken
        // in tryIgnite is not returned.
        if (!powered) {
            stage = STAGE_IDLE;
            stageTicks = 0;
            ensureGhosts(serverLevel);
            sync();
            return;
        }
        // Once per second; pitch rises linearly with progress, e.g. tick 80 gives 0.4 + 0.5 * 0.6
        // = 0.7 and tick 160 gives 1.0.
        if (stageTicks % 20 == 0) {
            serverLevel.playSound(null, worldPosition, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS,
                    2.5F, 0.4F + (float) stageTicks / (float) CHARGE_TICKS * 0.6F);
        }
        if (stageTicks >= CHARGE_TICKS) {
            stage = STAGE_ACTIVE;
            stageTicks = 0;
            mass = START_MASS;
            Vec3 singularity = singularityCenter();
            serverLevel.playSound(null, BlockPos.containing(singularity), SoundEvents.END_PORTAL_SPAWN,
                    SoundSource.BLOCKS, 6.0F, 0.35F);
            serverLevel.playSound(null, BlockPos.containing(singularity), SoundEvents.WARDEN_SONIC_BOOM,
                    SoundSource.BLOCKS, 4.0F, 0.4F);
            ArcaneVisuals.sphere(serverLevel, singularity, ParticleTypes.REVERSE_PORTAL, 6.0, 160);
            notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_ignited"));
            sync();
        }
    }

    private void tickActive(ServerLevel serverLevel, boolean powered) {
        stageTicks++;

        // Stability meter: each tick the capacitors must pay an upkeep to hold the hole. With anti
        // stabilizers in all four stabilizer slots there is no upkeep.
        if (!structureValid(serverLevel)) {
            // A broken ring costs 1 stability per tick, so full stability reaches 0 in 100 ticks.
            stability = Math.max(0.0, stability - 1.0);
        } else {
            // Upkeep example: mass 20 gives ceil(8 + 5) = 13 per tick and mass 100 gives 33.
            // Paying gains 0.05 per tick; missing it loses 0.25, so 100 falls to 50 in 200 ticks.
            int upkeep = antiStabilized(serverLevel) ? 0 : Mth.ceil(8.0 + mass * 0.25);
            if (drainCapacitors(serverLevel, upkeep)) {
                stability = Math.min(100.0, stability + 0.05);
            } else {
                stability = Math.max(0.0, stability - 0.25);
            }
        }

        if (stability < 50.0 && !warnedUnstable) {
            warnedUnstable = true;
            notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_unstable")
                    .withStyle(ChatFormatting.DARK_RED));
        } else if (stability >= 60.0) {
            warnedUnstable = false;
        }

        // Without a signal a stable hole collapses at once, but one under 50 keeps running,
        // repeating the no-control message every 40 ticks.
        if (!powered) {
            // Signal lost: a stable hole collapses, an unstable one keeps running out of control.
            if (stability >= 50.0) {
                beginCollapse(serverLevel);
                return;
            }
            if (stageTicks % 40 == 0) {
                notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_no_control")
                        .withStyle(ChatFormatting.RED));
            }
        }

        Vec3 singularity = singularityCenter();
        pullEntities(serverLevel, singularity);
        eatBlocks(serverLevel, singularity);
        // Evaporation grows slightly with mass: at mass 20 it is 0.011 per tick, so an unfed hole
        // takes roughly 1,800 ticks to fall from 20 to 1. Each tick it also banks round(mass *
        // 0.3) mana, about 6 at mass 20.
        double evaporation = 0.01 + mass * 0.00005;
        mass -= evaporation;
        addStoredMana((int) Math.round(mass * 0.3));

        if (stageTicks % 40 == 0) {
            serverLevel.playSound(null, BlockPos.containing(singularity), SoundEvents.BEACON_AMBIENT,
                    SoundSource.BLOCKS, 3.0F, 0.35F);
        }
        if (stability < 50.0 && stageTicks % 20 == 0) {
            serverLevel.playSound(null, BlockPos.containing(singularity), SoundEvents.WARDEN_HEARTBEAT,
                    SoundSource.BLOCKS, 4.0F, 0.5F);
        }

        // Zero stability is checked first, so a critical failure wins even when mass has also run
        // out.
        if (stability <= 0.0) {
            goCritical(serverLevel);
        } else if (mass <= 1.0) {
            beginCollapse(serverLevel);
        }
    }

    private void pullEntities(ServerLevel serverLevel, Vec3 singularity) {
        double range = pullRadius();
        double horizon = horizon();
        // The box is a cube of half-size range; the distance test below trims it to a sphere.
        AABB box = new AABB(singularity, singularity).inflate(range);
        for (Entity entity : SableCompat.entities(serverLevel, null, box, Entity::isAlive)) {
            // Spectators and creative players who are flying are skipped; && binds tighter than
            // ||, so flying and creative must both hold.
            if (entity instanceof Player player && (player.isSpectator() || player.getAbilities().flying && player.isCreative())) {
                continue;
            }
            // Players immune to inversion travel are left alone.
            if (entity instanceof ServerPlayer traveller && InversionTravel.isImmune(traveller)) {
                continue;
            }
            // Distance is measured from the entity's mid-height.
            Vec3 entityPos = entity.position().add(0.0, entity.getBbHeight() * 0.5, 0.0);
            Vec3 toHole = singularity.subtract(entityPos);
            double distance = toHole.length();
            if (distance > range) {
                continue;
            }
            // Anything within one block of the horizon is swallowed instead of pulled.
            if (distance <= horizon + 1.0) {
                swallow(serverLevel, entity);
                continue;
            }
            // Pull grows quadratically as the entity nears: halfway in, closeness 0.5 gives 0.04 +
            // 0.25 * 0.45 ≈ 0.15 per tick, times the instability factor.
            double closeness = 1.0 - distance / range;
            double pull = (0.04 + closeness * closeness * 0.45) * instabilityFactor();
            Vec3 direction = toHole.normalize();
            // Slight tangential swirl so things spiral in instead of dropping radially.
            Vec3 swirl = new Vec3(-direction.z, 0.0, direction.x).scale(pull * 0.6);
            // Existing velocity is damped by 0.9 before adding pull and swirl; hurtMarked makes
            // the server send the changed velocity, and fall distance is reset so the pull itself
            // causes no fall damage.
            entity.setDeltaMovement(entity.getDeltaMovement().scale(0.9).add(direction.scale(pull)).add(swirl));
            entity.hurtMarked = true;
            entity.fallDistance = 0.0F;
        }
    }

    private void swallow(ServerLevel serverLevel, Entity entity) {
        // Item stacks: a stack of 64 adds 1.28 mass and 1920 mana.
        if (entity instanceof ItemEntity itemEntity) {
            int count = itemEntity.getItem().getCount();
            mass += count * 0.02;
            addStoredMana(count * 30);
            itemEntity.discard();
        } else if (entity instanceof ServerPlayer player) {
            // Players are sent through inversion travel; if that fails they only take damage.
            if (!InversionTravel.enter(player, worldPosition, mass, pullRadius())) {
                player.hurt(serverLevel.damageSources().fellOutOfWorld(), 4.0F);
            }
        } else if (entity instanceof LivingEntity living) {
            // Non-player living entities add 3 mass and 2000 mana, are hit with maximum damage,
            // and are discarded if they somehow survive.
            mass += 3.0;
            addStoredMana(2000);
            living.hurt(serverLevel.damageSources().fellOutOfWorld(), Float.MAX_VALUE);
            if (living.isAlive()) {
                living.discard();
            }
        } else {
            // Any other entity adds 0.2 mass and is removed.
            mass += 0.2;
            entity.discard();
        }
    }

    private void eatBlocks(ServerLevel serverLevel, Vec3 singularity) {
        double radius = eatRadius();
        // Up to 6 blocks per tick when stable and 24 when unstable, with eight random samples
        // allowed per block so misses cannot loop long.
        int budget = stability >= 50.0 ? 6 : 24;
        int attempts = budget * 8;
        for (int i = 0; i < attempts && budget > 0; i++) {
            // u uniform in [-1, 1] as the vertical cosine, theta uniform, and radius times the
            // cube root of a uniform number give points spread evenly through the sphere's volume
            // rather than bunched at the center.
            double u = serverLevel.random.nextDouble() * 2.0 - 1.0;
            double theta = serverLevel.random.nextDouble() * Math.PI * 2.0;
            double r = radius * Math.cbrt(serverLevel.random.nextDouble());
            double sqrt = Math.sqrt(1.0 - u * u);
            BlockPos pos = BlockPos.containing(
                    singularity.x + r * sqrt * Math.cos(theta),
                    singularity.y + r * u,
                    singularity.z + r * sqrt * Math.sin(theta));
            if (!canEat(serverLevel, pos, singularity)) {
                continue;
            }
            BlockState state = serverLevel.getBlockState(pos);
            // Hardness is floored at 0 and capped at 10 for gains: hardness 2 gives mass +0.25 and
            // mana 450, while anything 10 or harder gives +0.65 and 1250.
            float hardness = Math.max(0.0F, state.getDestroySpeed(serverLevel, pos));
            // The state was read before the block is replaced, so hardness and the rip record
            // describe the eaten block.
            serverLevel.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            mass += 0.15 + Math.min(10.0F, hardness) * 0.05;
            addStoredMana(250 + (int) (Math.min(10.0F, hardness) * 100.0F));
            pendingRips.add(new SingularityPayloads.Rip(pos, Block.getId(state)));
            budget--;
            if (serverLevel.random.nextInt(4) == 0) {
                serverLevel.playSound(null, pos, SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.BLOCKS,
                        0.8F, 0.4F + serverLevel.random.nextFloat() * 0.3F);
            }
        }
    }

    private boolean canEat(ServerLevel serverLevel, BlockPos pos, Vec3 singularity) {
        // The loaded and bounds checks run first so later reads never touch unloaded positions.
        if (!serverLevel.isLoaded(pos) || !serverLevel.isInWorldBounds(pos)) {
            return false;
        }
        // Skips the 5 by 5 by 3 box around the core, which covers the whole ring.
        if (Math.abs(pos.getX() - worldPosition.getX()) <= 2
                && Math.abs(pos.getZ() - worldPosition.getZ()) <= 2
                && pos.getY() >= worldPosition.getY() - 1 && pos.getY() <= worldPosition.getY() + 1) {
            // Never eat the structure itself.
            return false;
        }
        BlockState state = serverLevel.getBlockState(pos);
        // Air, blocks with block entities, bedrock and unbreakable blocks (negative destroy speed)
        // are never eaten.
        if (state.isAir() || state.hasBlockEntity() || state.is(Blocks.BEDROCK)) {
            return false;
        }
        if (state.getDestroySpeed(serverLevel, pos) < 0.0F) {
            return false;
        }
        if (state.getBlock() instanceof SingularityBlock || state.getBlock() instanceof SingularityGhostBlock) {
            return false;
        }
        // Blocks that ArcaneBarrierProtection reports as shielded from the hole center are spared.
        return !ArcaneBarrierProtection.shields(serverLevel, Vec3.atCenterOf(pos), singularity);
    }

    private void beginCollapse(ServerLevel serverLevel) {
        stage = STAGE_COLLAPSING;
        stageTicks = 0;
        serverLevel.playSound(null, BlockPos.containing(singularityCenter()), SoundEvents.BEACON_DEACTIVATE,
                SoundSource.BLOCKS, 5.0F, 0.3F);
        notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_collapse"));
        sync();
    }

    private void tickCollapse(ServerLevel serverLevel) {
        stageTicks++;
        // The blast is delayed until 80 ticks have passed in this stage.
        if (stageTicks < COLLAPSE_TICKS) {
            return;
        }
        Vec3 singularity = singularityCenter();
        for (Entity entity : SableCompat.entities(serverLevel, null,
                new AABB(singularity, singularity).inflate(12.0), Entity::isAlive)) {
            Vec3 away = entity.position().subtract(singularity);
            // Distance is clamped to at least 1, so the outward push ranges from 2.6 at one block
            // to 0.4 at twelve.
            double distance = Math.max(1.0, away.length());
            entity.setDeltaMovement(entity.getDeltaMovement().add(away.normalize().scale(2.4 / distance + 0.2)));
            entity.hurtMarked = true;
        }
        ArcaneVisuals.sphere(serverLevel, singularity, ParticleTypes.END_ROD, 5.0, 200);
        serverLevel.playSound(null, BlockPos.containing(singularity), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.BLOCKS, 4.0F, 0.6F);
        // Back to idle with ghosts restored; storedMana is left as is so it can still be drained.
        stage = STAGE_IDLE;
        stageTicks = 0;
        mass = 0.0;
        stability = 100.0;
        ensureGhosts(serverLevel);
        sync();
    }

    private void goCritical(ServerLevel serverLevel) {
        notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_critical")
                .withStyle(ChatFormatting.DARK_RED));
        // The center is taken before the core block is removed, and the stage is set to idle and
        // synced before removal, so the catastrophe starts where the hole was.
        BlockPos pos = BlockPos.containing(singularityCenter());
        stage = STAGE_IDLE;
        mass = 0.0;
        sync();
        serverLevel.setBlock(worldPosition, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ManaReactorCatastrophe.begin(serverLevel, pos);
    }

    /**
     * Returns true only when both capacitors exist and together hold at least the upkeep; on
     * failure whatever mana they hold is drained anyway, so a short capacitor pair is emptied each
     * tick rather than kept in reserve.
     */
    private boolean drainCapacitors(ServerLevel serverLevel, int amount) {
        SingularityCapacitorBlockEntity left = capacitor(serverLevel, -2);
        SingularityCapacitorBlockEntity right = capacitor(serverLevel, 2);
        if (left == null || right == null || left.getMana() + right.getMana() < amount) {
            if (left != null) {
                left.extractMana(left.getMana());
            }
            if (right != null) {
                right.extractMana(right.getMana());
            }
            return false;
        }
        // Left pays half, rounded up, and right the rest, e.g. 13 splits 7 and 6; if right pays
        // short, left covers the remainder, which the combined-total check above makes possible.
        // Amount 0 succeeds whenever both exist.
        int fromLeft = Math.min(left.getMana(), (amount + 1) / 2);
        int paid = left.extractMana(fromLeft);
        paid += right.extractMana(amount - paid);
        if (paid < amount) {
            left.extractMana(amount - paid);
        }
        return true;
    }

    private void addStoredMana(int amount) {
        // Zero or negative amounts are ignored, and the total is clamped to MANA_CAPACITY.
        if (amount <= 0) {
            return;
        }
        storedMana = Math.min(MANA_CAPACITY, storedMana + amount);
        setChanged();
    }

    private boolean structureValid(ServerLevel serverLevel) {
        for (RequiredPart part : STRUCTURE) {
            // Each of the eight positions must hold a SingularityBlock of the matching part type;
            // any other block, including air, fails the check.
            if (!(serverLevel.getBlockState(worldPosition.offset(part.offset())).getBlock() instanceof SingularityBlock block)) {
                return false;
            }
            // Anti stabilizers are stabilizers in the structure map.
            boolean equivalent = part.type() == SingularityPartType.STABILIZER
                    && block.partType() == SingularityPartType.ANTI_STABILIZER;
            if (block.partType() != part.type() && !equivalent) {
                return false;
            }
        }
        return true;
    }

    private boolean antiStabilized(ServerLevel serverLevel) {
        // True only if all four corner slots hold anti stabilizers; capacitor and lens entries are
        // skipped.
        for (RequiredPart part : STRUCTURE) {
            if (part.type() != SingularityPartType.STABILIZER) {
                continue;
            }
            if (!(serverLevel.getBlockState(worldPosition.offset(part.offset())).getBlock()
                    instanceof SingularityBlock block) || block.partType() != SingularityPartType.ANTI_STABILIZER) {
                return false;
            }
        }
        return true;
    }

    private SingularityCapacitorBlockEntity capacitor(ServerLevel serverLevel, int dx) {
        // dx is -2 or 2 along x on the core's row; null when no capacitor block entity is there.
        return serverLevel.getBlockEntity(worldPosition.offset(dx, 0, 0)) instanceof SingularityCapacitorBlockEntity found
                ? found : null;
    }

    /** Clears the stored mana and starts the collapse immediately while charging or active. */
    public void emergencyShutdown() {
        // Only a charging or active hole responds; in any other stage nothing happens.
        if (!(level instanceof ServerLevel serverLevel) || stage != STAGE_ACTIVE && stage != STAGE_CHARGING) {
            return;
        }
        storedMana = 0;
        // Stability is raised to at least 50, so clients see no lower value during the collapse.
        stability = Math.max(stability, 50.0);
        serverLevel.playSound(null, worldPosition, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 2.0F, 0.5F);
        notifyOwner(Component.translatable("message.create_arcane_engineering.singularity_emergency")
                .withStyle(ChatFormatting.GOLD));
        beginCollapse(serverLevel);
    }

    private void ensureGhosts(ServerLevel serverLevel) {
        for (RequiredPart part : STRUCTURE) {
            BlockPos pos = worldPosition.offset(part.offset());
            BlockState state = serverLevel.getBlockState(pos);
            // Never overwrite real parts the player may have placed early, only empty space.
            if (state.isAir()) {
                // UPDATE_CLIENTS sends the placeholder to clients without neighbor updates.
                serverLevel.setBlock(pos, CreateArcaneEngineering.SINGULARITY_GHOST.get().defaultBlockState()
                        .setValue(SingularityGhostBlock.KIND, part.ghostKind()), Block.UPDATE_CLIENTS);
            }
        }
    }

    private void removeGhosts(ServerLevel serverLevel) {
        for (RequiredPart part : STRUCTURE) {
            BlockPos pos = worldPosition.offset(part.offset());
            // Only ghost placeholders are cleared; real parts already placed stay.
            if (serverLevel.getBlockState(pos).is(CreateArcaneEngineering.SINGULARITY_GHOST.get())) {
                serverLevel.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    private void notifyOwner(Component message) {
        if (!(level instanceof ServerLevel serverLevel) || owner == null) {
            return;
        }
        ServerPlayer player = serverLevel.getServer().getPlayerList().getPlayer(owner);
        if (player != null) {
            // Shown on the action bar; an offline owner gets nothing.
            player.displayClientMessage(message, true);
        }
    }

    private void sync() {
        setChanged();
        if (level != null) {
            // sendBlockUpdated makes clients receive getUpdatePacket, which carries getUpdateTag.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // IFluidHandler - drain-only access to the stored mana. The core never accepts mana: charging draws
    // from the capacitors only.

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        // One tank, reporting an empty stack when no mana is stored.
        return tank == 0 && storedMana > 0
                ? new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), storedMana)
                : FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        return tank == 0 ? MANA_CAPACITY : 0;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return false;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        return 0;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // Only the mana source fluid can be drained; any other fluid returns empty.
        if (resource.isEmpty() || !resource.is(CreateArcaneEngineering.MANA_SOURCE.get())) {
            return FluidStack.EMPTY;
        }
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // Gives the lesser of the request and the stored amount; a simulated drain reports the
        // same stack without changing storedMana.
        int amount = Math.min(maxDrain, storedMana);
        if (amount <= 0) {
            return FluidStack.EMPTY;
        }
        if (action.execute()) {
            storedMana -= amount;
            setChanged();
        }
        return new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), amount);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        tag.putInt("Stage", stage);
        tag.putInt("StageTicks", stageTicks);
        tag.putDouble("Mass", mass);
        tag.putDouble("Stability", stability);
        tag.putInt("StoredMana", storedMana);
        tag.putBoolean("WasPowered", wasPowered);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing stability defaults to 100, and stored mana is clamped into 0..MANA_CAPACITY.
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        stage = tag.getInt("Stage");
        stageTicks = tag.getInt("StageTicks");
        mass = tag.getDouble("Mass");
        stability = tag.contains("Stability") ? tag.getDouble("Stability") : 100.0;
        storedMana = Math.max(0, Math.min(MANA_CAPACITY, tag.getInt("StoredMana")));
        wasPowered = tag.getBoolean("WasPowered");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Owner, stored mana and wasPowered stay on the server; clients get only stage, tick
        // count, mass and stability.
        CompoundTag tag = new CompoundTag();
        tag.putInt("Stage", stage);
        tag.putInt("StageTicks", stageTicks);
        tag.putDouble("Mass", mass);
        tag.putDouble("Stability", stability);
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Reports goggle information only when ManaGoggles actually added lines.
        int before = tooltip.size();
        ManaGoggles.append(tooltip, this, true);
        return tooltip.size() > before;
    }
}
