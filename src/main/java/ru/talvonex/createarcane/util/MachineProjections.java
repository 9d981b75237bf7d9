/*
 * Keeps the blocks an arcane machine projects in step with what the machine should show right now.
 * tick works out the wanted positions for the machine type. It restores projections that left that
 * set, renews owned ones that stayed, places new ones up to a per-tick cap, then marks the machine
 * changed and syncs it. Both methods rewrite the machine's projections set and projectedLength,
 * which are the shared state. clear restores the owned projections it can reach and empties that
 * state; tick calls it when a bridge emitter leaves building to its partner.
 */
package ru.talvonex.createarcane.util;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.ArcaneProjectionBlock;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.ProjectionBlockEntity;

public final class MachineProjections {
    /**
     * Only projections in loaded chunks that are still owned by this machine's position are
     * restored, so blocks owned by another machine stay. The set and length are emptied on either
     * side, even when nothing could be restored.
     */
    public static void clear(ArcaneMachineBlockEntity machine) {
        if (machine.getLevel() != null && !machine.getLevel().isClientSide) {
            for (BlockPos pos : machine.projections) {
                if (machine.getLevel().hasChunkAt(pos)
                        && machine.getLevel().getBlockEntity(pos) instanceof ProjectionBlockEntity projection
                        && projection.ownedBy(machine.getBlockPos())) {
                    projection.restore();
                }
            }
        }
        machine.projections.clear();
        machine.projectedLength = 0;
    }

    public static void tick(ArcaneMachineBlockEntity machine, ServerLevel level) {
        ArcaneMachineType type = machine.getMachineType();
        BlockPos origin = machine.getBlockPos();
        Direction facing = machine.getFacing();
        LinkedHashSet<BlockPos> desired = new LinkedHashSet<>();
        int stateKind = 0;
        if (type == ArcaneMachineType.MAGIC_BRIDGE) {
            BlockPos linked = null;
            // Scans forward from two blocks out and takes the first emitter of the same type that
            // faces back, is active and whose own range reaches this distance. An unloaded chunk
            // ends the search with no link.
            for (int distance = 2; distance <= machine.getRange(); distance++) {
                BlockPos candidate = origin.relative(facing, distance);
                if (!level.hasChunkAt(candidate)) break;
                if (level.getBlockEntity(candidate) instanceof ArcaneMachineBlockEntity other
                        && other.getMachineType() == type && other.getFacing() == facing.getOpposite()
                        && other.active() && other.getRange() >= distance)
                    linked = candidate;
                if (linked != null) break;
            }
            // linkTo is called only when the partner changed, including a change to null when the
            // link is lost.
            if (!Objects.equals(linked, machine.getLinkedPos())) machine.linkTo(linked);
        }
        if (type == ArcaneMachineType.MAGIC_BRIDGE || type == ArcaneMachineType.PLATFORM_PROJECTOR) {
            // A bridge spans the blocks strictly between the two emitters, so partners 6 apart
            // give length 5. An unlinked bridge gets 0, while a platform uses its full range.
            int length = type == ArcaneMachineType.MAGIC_BRIDGE
                    ? machine.getLinkedPos() == null ? 0 : origin.distManhattan(machine.getLinkedPos()) - 1
                    : machine.getRange();
            // Of two linked bridge emitters only the one with the lower position builds the bridge
            if (type == ArcaneMachineType.MAGIC_BRIDGE && machine.getLinkedPos() != null && origin.asLong() > machine.getLinkedPos().asLong()) {
                clear(machine);
                return;
            }
            machine.projectedLength = 0;
            for (int index = 1; index <= length; index++) {
                boolean blocked = false;
                // Each row is three blocks wide, one lane either side of the centre line. A row is
                // blocked if any lane is in an unloaded chunk, or holds something other than air
                // or this machine's own projection. The first blocked row ends the run: with stone
                // in row 3, only rows 1 and 2 are wanted.
                for (int lane = -1; lane <= 1; lane++) {
                    BlockPos pos = origin.relative(facing, index).relative(facing.getClockWise(), lane);
                    blocked |= !level.hasChunkAt(pos) || !level.getBlockState(pos).isAir()
                            && !(level.getBlockEntity(pos) instanceof ProjectionBlockEntity projection
                            && projection.ownedBy(origin));
                }
                if (blocked) break;
                for (int lane = -1; lane <= 1; lane++)
                    desired.add(origin.relative(facing, index).relative(facing.getClockWise(), lane));
                machine.projectedLength = index;
            }
        } else if (type == ArcaneMachineType.PHASE_PROJECTOR) {
            stateKind = 2;
            // The phase projector wants a fixed 3×3 wall one block ahead, from one to three blocks
            // above the machine.
            for (int lane = -1; lane <= 1; lane++)
                for (int height = 0; height < 3; height++)
                    desired.add(origin.relative(facing).relative(facing.getClockWise(), lane).above(height + 1));
        } else {
            // Other machine types return here and leave their recorded projections untouched.
            return;
        }
        // Iterates over a copy because positions are removed from the set inside the loop. A
        // dropped position is forgotten even when its chunk is unloaded or its block is no longer
        // ours.
        for (BlockPos old : new HashSet<>(machine.projections)) {
            if (!desired.contains(old)) {
                if (level.hasChunkAt(old) && level.getBlockEntity(old) instanceof ProjectionBlockEntity projection
                        && projection.ownedBy(origin)) projection.restore();
                machine.projections.remove(old);
            }
        }
        int placed = 0;
        for (BlockPos pos : desired) {
            if (!level.hasChunkAt(pos)) continue;
            // An existing projection is renewed and kept when owned, and skipped when another
            // machine owns it.
            if (level.getBlockEntity(pos) instanceof ProjectionBlockEntity projection) {
                if (projection.ownedBy(origin)) {
                    projection.renew();
                    machine.projections.add(pos);
                }
                continue;
            }
            BlockState original = level.getBlockState(pos);
            // The phase projector replaces only blocks that meet all of these: solid,
            // full-collision, no block entity, no fluid, not air, and a non-negative destroy
            // speed. The other types fill only air.
            boolean replaceable = stateKind == 2
                    ? !(original.isAir() || original.hasBlockEntity()
                    || !original.getFluidState().isEmpty()
                    || original.getDestroySpeed(level, pos) < 0
                    || !original.isCollisionShapeFullBlock(level, pos))
                    : original.isAir();
            // At most 15 new blocks are placed per tick, in row order. A 9-row bridge (27
            // positions) therefore fills rows 1 to 5 on its first tick.
            if (placed >= 15 || !replaceable) continue;
            level.setBlock(pos, CreateArcaneEngineering.ARCANE_PROJECTION.get().defaultBlockState()
                    .setValue(ArcaneProjectionBlock.KIND, stateKind), 2);
            // The position is recorded only if the projection block entity actually exists after
            // placement; it receives the owner position and the replaced state.
            if (level.getBlockEntity(pos) instanceof ProjectionBlockEntity projection) {
                projection.init(origin, original);
                machine.projections.add(pos);
                placed++;
            }
        }
        if (type == ArcaneMachineType.MAGIC_BRIDGE || type == ArcaneMachineType.PLATFORM_PROJECTOR) {
            // Recomputes the length from what was actually recorded: the distance along the facing
            // axis to the farthest projection. This way the placement cap and positions skipped by
            // the loop are reflected.
            machine.projectedLength = machine.projections.stream().mapToInt(position -> Math.abs(
                    (position.getX() - origin.getX()) * facing.getStepX()
                            + (position.getZ() - origin.getZ()) * facing.getStepZ())).max().orElse(0);
        }
        machine.setChanged();
        machine.sendData();
    }
}
