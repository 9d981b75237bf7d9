/*
 * Drives pairs of linked space-stitcher machines. On each server tick, a powered and linked source
 * records itself as an active seam, copies redstone from behind the target, and moves entities
 * that cross its portal. Every 2 ticks it pumps pipe fluid when it is a sender, and every 4 ticks
 * it copies open fluid and fire. The portal opening is the 3-wide, 3-high block area one step in
 * front of each machine. Points map by their lateral offset along each facing's clockwise
 * direction and by the same height, so left and right stay relative to each machine. ACTIVE_SEAMS
 * is shared per level: tick refreshes and prunes it, and relayExplosion reads it to mirror nearby
 * blasts.
 */
package ru.talvonex.createarcane.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

/** Сшивание пространства между двумя связанными машинами. */
public final class SpaceStitcherLogic {
    /**
     * Key in an entity's persistent data. It holds the game time before which that entity is not
     * moved through again.
     */
    private static final String COOLDOWN = "CreateArcaneSpaceStitchCooldown";
    /**
     * Half-extent of the crossing box across the opening, both sideways and vertically.
     */
    private static final double HALF_WIDTH = 1.5;
    private static final double HEIGHT = 3.0;
    /**
     * Weakly keyed by level. The inner map is keyed by source position, so each source holds at
     * most one seam.
     */
    private static final Map<ServerLevel, Map<BlockPos, ActiveSeam>> ACTIVE_SEAMS = new WeakHashMap<>();
    /** Защита от повторной пересылки уже пересланного взрыва. */
    private static boolean relayingExplosion;

    private SpaceStitcherLogic() {
    }

    public static void tickIfStitcher(ArcaneMachineBlockEntity machine, Level level) {
        // Only space-stitcher machines on the server side run the seam logic.
        if (machine.getMachineType() == ArcaneMachineType.SPACE_STITCHER && level instanceof ServerLevel serverLevel) {
            tick(machine, serverLevel);
        }
    }

    public static boolean isSignalSource(ArcaneMachineType type) {
        return type == ArcaneMachineType.ENTITY_DETECTOR
                || type == ArcaneMachineType.RUNE_RADAR
                || type == ArcaneMachineType.SPACE_STITCHER;
    }

    public static void tick(ArcaneMachineBlockEntity source, ServerLevel level) {
        // Statuses are checked in order: no mana first, then a missing destination. Both cases
        // clear the output signal.
        if (!source.active()) {
            source.status = "no_mana";
            source.setSignal(0);
            return;
        }
        ArcaneMachineBlockEntity target = source.destination();
        if (target == null) {
            source.status = "unlinked";
            source.setSignal(0);
            return;
        }
        source.status = "working";
        // The seam is registered before the relays, so lastSeen always matches the current tick.
        registerActiveSeam(source, target, level);
        relayRedstone(source, target, level);
        // Pipe fluid moves every 2 ticks, and only from a source whose sender flag is set. World
        // fluid and fire move every 4 ticks, and entities move on every tick.
        if (source.sender && level.getGameTime() % 2L == 0L) {
            relayFluid(source, target, level);
        }
        if (level.getGameTime() % 4L == 0L) {
            relayWorldFluid(source, target, level);
            relayFire(source, target, level);
        }
        teleportCrossingEntities(source, target, level);
    }

    /** Переносит открытые жидкости из проёма источника в проём цели. */
    private static void relayWorldFluid(ArcaneMachineBlockEntity source, ArcaneMachineBlockEntity target, ServerLevel level) {
        Direction sourceFacing = source.getFacing();
        Direction targetFacing = target.getFacing();
        Direction sourceRight = sourceFacing.getClockWise();
        Direction targetRight = targetFacing.getClockWise();
        BlockPos sourceBase = source.getBlockPos().relative(sourceFacing);
        BlockPos targetBase = target.getBlockPos().relative(targetFacing);
        // Lateral offsets -1 to 1 and heights 0 to 2 give 9 cells. The cell one step right of the
        // source base maps to the cell one step right of the target base.
        for (int lateral = -1; lateral <= 1; lateral++) {
            for (int vertical = 0; vertical < 3; vertical++) {
                BlockPos from = sourceBase.relative(sourceRight, lateral).above(vertical);
                BlockPos to = targetBase.relative(targetRight, lateral).above(vertical);
                FluidState fluid = level.getFluidState(from);
                // Cells with no fluid are skipped, as are targets whose chunk is not loaded.
                if (fluid.isEmpty() || !level.hasChunkAt(to)) continue;
                BlockState destination = level.getBlockState(to);
                // Only dry, replaceable cells are filled. The source fluid is left in place, so it
                // is copied rather than moved.
                if (!destination.getFluidState().isEmpty() || !destination.canBeReplaced()) continue;
                level.setBlock(to, fluid.createLegacyBlock(), Block.UPDATE_ALL);
                // The placed fluid gets a tick one tick later, so it begins to flow.
                level.scheduleTick(to, fluid.getType(), 1);
            }
        }
    }

    private static void relayFire(ArcaneMachineBlockEntity source, ArcaneMachineBlockEntity target, ServerLevel level) {
        Direction sourceFacing = source.getFacing();
        Direction targetFacing = target.getFacing();
        Direction sourceRight = sourceFacing.getClockWise();
        Direction targetRight = targetFacing.getClockWise();
        BlockPos sourceBase = source.getBlockPos().relative(sourceFacing);
        BlockPos targetBase = target.getBlockPos().relative(targetFacing);
        for (int lateral = -1; lateral <= 1; lateral++) {
            for (int vertical = 0; vertical < 3; vertical++) {
                BlockPos from = sourceBase.relative(sourceRight, lateral).above(vertical);
                BlockPos to = targetBase.relative(targetRight, lateral).above(vertical);
                // Any block tagged as fire in the source opening becomes plain fire, but only on
                // air at the target.
                if (level.getBlockState(from).is(BlockTags.FIRE) && level.hasChunkAt(to)
                        && level.getBlockState(to).isAir()) {
                    level.setBlock(to, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    private static void registerActiveSeam(ArcaneMachineBlockEntity source, ArcaneMachineBlockEntity target, ServerLevel level) {
        Map<BlockPos, ActiveSeam> seams = ACTIVE_SEAMS.computeIfAbsent(level, ignored -> new HashMap<>());
        long now = level.getGameTime();
        // Pruning runs when game time is a multiple of 32 and drops seams unseen for more than 10
        // ticks: one last seen at 100 is removed at 128.
        if ((now & 31L) == 0L) {
            seams.values().removeIf(seam -> seam.lastSeen + 10L < now);
        }
        // Replaces any earlier seam for the same source position.
        seams.put(source.getBlockPos().immutable(), new ActiveSeam(
                source.getBlockPos().immutable(), source.getFacing(),
                target.getBlockPos().immutable(), target.getFacing(), now));
    }

    /**
     * Взрыв рядом с активным порталом повторяется у связанного портала
     * зеркально относительно шва.
     */
    public static void relayExplosion(Level eventLevel, Explosion explosion) {
        // level.explode below raises this path again, and the flag stops the mirrored blast from
        // being relayed a second time.
        if (relayingExplosion || !(eventLevel instanceof ServerLevel level)) return;
        Map<BlockPos, ActiveSeam> seams = ACTIVE_SEAMS.get(level);
        if (seams == null || seams.isEmpty()) return;
        Vec3 blast = explosion.center();
        // Distances are compared squared: radius 4 gives a reach of 6.5 and a starting limit of
        // 42.25.
        double reach = explosion.radius() + 2.5;
        ActiveSeam closest = null;
        double closestDistance = reach * reach;
        long now = level.getGameTime();
        for (ActiveSeam seam : seams.values()) {
            // Stale seams are skipped, as are seams whose target chunk is not loaded.
            if (seam.lastSeen + 10L < now || !level.hasChunkAt(seam.targetPos)) continue;
            double distance = portalCenter(seam.sourcePos, seam.sourceFacing).distanceToSqr(blast);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = seam;
            }
        }
        if (closest == null) return;

        Vec3 sourcePortal = portalCenter(closest.sourcePos, closest.sourceFacing);
        Vec3 targetPortal = portalCenter(closest.targetPos, closest.targetFacing);
        Vec3 relative = blast.subtract(sourcePortal);
        double lateral = relative.dot(right(closest.sourceFacing));
        double vertical = relative.y;
        // Depth is the absolute distance along the source normal, capped at 2.
        double depth = Math.min(2.0, Math.abs(relative.dot(Vec3.atLowerCornerOf(closest.sourceFacing.getNormal()))));
        // The mirrored point keeps the lateral and vertical offsets and sits 0.8 + depth out from
        // the target portal. A blast 1.5 in front of the source and 0.5 to its right lands 0.5
        // right and 2.3 out.
        Vec3 target = targetPortal
                .add(right(closest.targetFacing).scale(lateral))
                .add(0.0, vertical, 0.0)
                .add(Vec3.atLowerCornerOf(closest.targetFacing.getNormal()).scale(0.8 + depth));

        relayingExplosion = true;
        try {
            // Зеркальный взрыв слабее исходного и ограничен радиусом от 1 до 12.
            float mirroredRadius = Math.min(12.0F, Math.max(1.0F, explosion.radius() * 0.8F));
            level.explode(explosion.getDirectSourceEntity(), target.x, target.y, target.z,
                    mirroredRadius, Level.ExplosionInteraction.TNT);
        } finally {
            relayingExplosion = false;
        }
    }

    private static void teleportCrossingEntities(ArcaneMachineBlockEntity source, ArcaneMachineBlockEntity target, ServerLevel level) {
        Direction facing = source.getFacing();
        Vec3 normal = Vec3.atLowerCornerOf(facing.getNormal());
        Vec3 portal = portalCenter(source);
        // The trigger box is 0.56 thick along the facing axis and 3 × 3 across it, centred on the
        // portal.
        AABB area = facing.getAxis() == Direction.Axis.X
                ? new AABB(portal.x - 0.28, portal.y - HALF_WIDTH, portal.z - HALF_WIDTH,
                portal.x + 0.28, portal.y + HALF_WIDTH, portal.z + HALF_WIDTH)
                : new AABB(portal.x - HALF_WIDTH, portal.y - HALF_WIDTH, portal.z - 0.28,
                portal.x + HALF_WIDTH, portal.y + HALF_WIDTH, portal.z + 0.28);
        List<Entity> entities = SableCompat.entities(level, null, area,
                entity -> entity.isAlive() && !entity.isSpectator() && entity.getVehicle() == null);
        for (Entity entity : entities) {
            long cooldown = entity.getPersistentData().getLong(COOLDOWN);
            // Entities on cooldown are skipped, as are entities moving outward faster than 0.08
            // along the normal. Still or inward-moving ones pass through.
            if (cooldown > level.getGameTime() || entity.getDeltaMovement().dot(normal) > 0.08) continue;
            moveThrough(entity, source, target, level);
        }
    }

    private static void moveThrough(Entity entity, ArcaneMachineBlockEntity source, ArcaneMachineBlockEntity target, ServerLevel level) {
        Vec3 sourceNormal = Vec3.atLowerCornerOf(source.getFacing().getNormal());
        Vec3 sourceRight = right(source.getFacing());
        Vec3 targetNormal = Vec3.atLowerCornerOf(target.getFacing().getNormal());
        Vec3 targetRight = right(target.getFacing());
        Vec3 sourcePortal = portalCenter(source);
        Vec3 targetPortal = portalCenter(target);
        Vec3 relative = entity.position().subtract(sourcePortal);
        double lateral = relative.dot(sourceRight);
        double vertical = relative.y;
        Vec3 destination = targetPortal.add(targetRight.scale(lateral)).add(0.0, vertical, 0.0)
                .add(targetNormal.scale(0.72));
        Vec3 velocity = entity.getDeltaMovement();
        double sideSpeed = velocity.dot(sourceRight);
        // Inward speed becomes outward speed, with a floor of 0.12, so entities always leave the
        // target moving away from it.
        double exitSpeed = Math.max(0.12, -velocity.dot(sourceNormal));
        Vec3 transformedVelocity = targetRight.scale(sideSpeed).add(0.0, velocity.y, 0.0).add(targetNormal.scale(exitSpeed));
        AABB movedBox = entity.getBoundingBox().move(destination.subtract(entity.position()));
        // A blocked destination aborts without setting a cooldown, so the move is retried on the
        // next tick.
        if (!level.noCollision(entity, movedBox)) return;
        // Example: a source facing north has an opposite whose yaw is 0, and a target facing east
        // has yaw 270, so the delta is 270. An entity walking south into the source leaves facing
        // east.
        float yawDelta = target.getFacing().toYRot() - source.getFacing().getOpposite().toYRot();
        float newYaw = entity.getYRot() + yawDelta;
        // A 20-tick cooldown prevents an immediate bounce back.
        entity.getPersistentData().putLong(COOLDOWN, level.getGameTime() + 20L);
        if (entity instanceof ServerPlayer player) {
            player.connection.teleport(destination.x, destination.y, destination.z, newYaw, player.getXRot());
        } else {
            entity.teleportTo(destination.x, destination.y, destination.z);
            entity.setYRot(newYaw);
        }
        entity.setDeltaMovement(transformedVelocity);
        // Marks the entity so its new velocity is sent to clients.
        entity.hurtMarked = true;
        // Высота падения после перехода сбрасывается.
        entity.fallDistance = 0.0F;
    }

    private static void relayRedstone(ArcaneMachineBlockEntity source, ArcaneMachineBlockEntity target, ServerLevel level) {
        // The input is read from the block behind the target machine.
        BlockPos remoteInput = target.getBlockPos().relative(target.getFacing().getOpposite());
        // The source emits the strongest signal reaching the block behind the target machine,
        // leaving out the target itself, whose relayed output would otherwise be read back.
        int signal = 0;
        for (Direction side : Direction.values())
            if (side != target.getFacing()) signal = Math.max(signal, level.getSignal(remoteInput.relative(side), side));
        source.setSignal(signal);
    }

    /**
     * Fluid handlers are read from the blocks behind each machine, on the face that points at the
     * machine.
     */
    private static void relayFluid(ArcaneMachineBlockEntity source, ArcaneMachineBlockEntity target, ServerLevel level) {
        BlockPos sourcePipe = source.getBlockPos().relative(source.getFacing().getOpposite());
        BlockPos targetPipe = target.getBlockPos().relative(target.getFacing().getOpposite());
        IFluidHandler from = level.getCapability(Capabilities.FluidHandler.BLOCK, sourcePipe, source.getFacing());
        IFluidHandler to = level.getCapability(Capabilities.FluidHandler.BLOCK, targetPipe, target.getFacing());
        if (from == null || to == null) return;
        // Up to 250 mB is moved per call. If 250 is available but the target accepts 100, exactly
        // 100 is drained and filled.
        FluidStack simulated = from.drain(250, IFluidHandler.FluidAction.SIMULATE);
        if (simulated.isEmpty()) return;
        int accepted = to.fill(simulated, IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) return;
        FluidStack drained = from.drain(Math.min(accepted, simulated.getAmount()), IFluidHandler.FluidAction.EXECUTE);
        if (!drained.isEmpty()) to.fill(drained, IFluidHandler.FluidAction.EXECUTE);
    }

    private static Vec3 portalCenter(ArcaneMachineBlockEntity machine) {
        return portalCenter(machine.getBlockPos(), machine.getFacing());
    }

    private static Vec3 portalCenter(BlockPos pos, Direction facing) {
        Vec3 normal = Vec3.atLowerCornerOf(facing.getNormal());
        // Block centre, raised 1 and pushed 0.82 outward: a machine at (0, 64, 0) facing east
        // gives (1.32, 65.5, 0.5).
        return Vec3.atCenterOf(pos).add(0.0, 1.0, 0.0).add(normal.scale(0.82));
    }

    private static Vec3 right(Direction facing) {
        // Right is the clockwise neighbour of the facing: north gives east.
        return Vec3.atLowerCornerOf(facing.getClockWise().getNormal());
    }

    /**
     * lastSeen is the game time of the most recent tick that refreshed this seam.
     */
    private record ActiveSeam(BlockPos sourcePos, Direction sourceFacing, BlockPos targetPos,
                              Direction targetFacing, long lastSeen) {
    }
}
