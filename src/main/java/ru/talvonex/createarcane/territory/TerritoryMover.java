/*
 * Moves a 32-block cube of blocks, block entities and loose entities from one origin in one level
 * to an origin in another (or the same) level, and counts how many blocks were placed. `move`
 * works in fixed phases: snapshot every non-air breakable block with its saved data, collect
 * entities in the cube, clear the source, place blocks at the destination, send neighbour updates
 * on both sides, restart kinetic networks, then teleport the entities. `obstacles` is a separate
 * pre-check that counts non-replaceable blocks in a destination cube of the same size.
 */
package ru.talvonex.createarcane.territory;

import com.simibubi.create.content.kinetics.RotationPropagator;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.util.SableCompat;

public final class TerritoryMover {
    /**
     * Edge length of the cube; the scanned range is origin to origin + SIZE - 1 inclusive, so 32
     * blocks per axis.
     */
    private static final int SIZE = 32;
    private static final int QUIET = 82;

    private TerritoryMover() {
    }

    /**
     * Counts cells a placement would collide with; an all-air or all-replaceable cube returns 0.
     */
    public static int obstacles(ServerLevel level, BlockPos origin) {
        int count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(origin, origin.offset(SIZE - 1, SIZE - 1, SIZE - 1))) {
            if (!level.getBlockState(pos).canBeReplaced()) {
                count++;
            }
        }
        return count;
    }

    /**
     * `offset` is relative to the cube origin, so one capture can be replayed at any destination
     * origin; `data` is null when the cell had no block entity.
     */
    private record Captured(BlockPos offset, BlockState state, @Nullable CompoundTag data) {
    }

    public static int move(ServerLevel from, BlockPos fromOrigin, ServerLevel to, BlockPos toOrigin, boolean force) {
        List<Captured> picked = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(fromOrigin, fromOrigin.offset(SIZE - 1, SIZE - 1, SIZE - 1))) {
            BlockState state = from.getBlockState(pos);
            // Air is skipped, and so are unbreakable blocks, whose destroy speed is negative;
            // neither is cleared at the source.
            if (state.isAir() || state.getDestroySpeed(from, pos) < 0) {
                continue;
            }
            BlockEntity blockEntity = from.getBlockEntity(pos);
            CompoundTag data = null;
            if (blockEntity != null) {
                // The full-metadata save includes the entity id and position that
                // `BlockEntity.loadStatic` needs later.
                data = blockEntity.saveWithFullMetadata(from.registryAccess());
                if (blockEntity instanceof KineticBlockEntity) {
                    // network links are dropped; the propagator rebuilds them at the destination
                    data.remove("Source");
                    data.remove("Network");
                    data.remove("Speed");
                }
            }
            // Example: pos (105, 70, 203) with origin (100, 64, 200) stores offset (5, 6, 3).
            picked.add(new Captured(pos.subtract(fromOrigin), state, data));
        }

        List<Entity> carried = new ArrayList<>();
        // The upper bound is origin + SIZE, not SIZE - 1, because the block at offset 31 spans up
        // to 32.
        AABB bounds = new AABB(fromOrigin.getX(), fromOrigin.getY(), fromOrigin.getZ(),
                fromOrigin.getX() + SIZE, fromOrigin.getY() + SIZE, fromOrigin.getZ() + SIZE);
        for (Entity entity : SableCompat.entities(from, null, bounds,
                e -> e.isAlive() && e.getVehicle() == null)) {
            // Players, other thrown territory projectiles and any entity whose class name contains
            // "Contraption" stay behind.
            if (entity instanceof Player || entity instanceof ThrownTerritory
                    || entity.getClass().getName().contains("Contraption")) {
                continue;
            }
            carried.add(entity);
        }

        // The whole source is cleared before any destination block is placed, so when both cubes
        // overlap in the same level, placed blocks are not erased.
        for (Captured block : picked) {
            BlockPos pos = fromOrigin.offset(block.offset());
            if (block.data() != null) {
                from.removeBlockEntity(pos);
            }
            from.setBlock(pos, Blocks.AIR.defaultBlockState(), QUIET);
        }

        int placed = 0;
        List<BlockPos> kinetic = new ArrayList<>();
        for (Captured block : picked) {
            BlockPos pos = toOrigin.offset(block.offset());
            BlockState existing = to.getBlockState(pos);
            // An occupied destination cell is kept unless `force` is set, and even with `force`,
            // unbreakable cells and cells holding a block entity are kept. The source is already
            // cleared, so a skipped block is not put back and is not counted.
            if (!existing.canBeReplaced() && (!force || existing.getDestroySpeed(to, pos) < 0 || existing.hasBlockEntity())) {
                continue;
            }
            to.setBlock(pos, block.state(), QUIET);
            if (block.data() != null) {
                // If loading returns null the block stays without its entity but is still counted
                // as placed.
                BlockEntity blockEntity = BlockEntity.loadStatic(pos, block.state(), block.data(), to.registryAccess());
                if (blockEntity != null) {
                    to.setBlockEntity(blockEntity);
                    if (blockEntity instanceof KineticBlockEntity) {
                        kinetic.add(pos);
                    }
                }
            }
            placed++;
        }

        // Neighbour updates run only after every block is set, so they see the finished cube
        // rather than a half-built one.
        for (Captured block : picked) {
            to.updateNeighborsAt(toOrigin.offset(block.offset()), block.state().getBlock());
        }
        for (Captured block : picked) {
            from.updateNeighborsAt(fromOrigin.offset(block.offset()), Blocks.AIR);
        }

        // Runs after placement and updates so the propagator rebuilds the links removed at capture
        // time against the complete new layout.
        for (BlockPos pos : kinetic) {
            if (to.getBlockEntity(pos) instanceof KineticBlockEntity kinetics) {
                RotationPropagator.handleAdded(to, pos, kinetics);
            }
        }

        for (Entity entity : carried) {
            entity.ejectPassengers();
            // Keeps the entity's position relative to the cube: x 110.5 with origins 100 and 500
            // becomes 510.5.
            double x = entity.getX() - fromOrigin.getX() + toOrigin.getX();
            double y = entity.getY() - fromOrigin.getY() + toOrigin.getY();
            double z = entity.getZ() - fromOrigin.getZ() + toOrigin.getZ();
            // An empty flag set means the coordinates are absolute rather than relative.
            entity.teleportTo(to, x, y, z, Set.of(), entity.getYRot(), entity.getXRot());
        }
        return placed;
    }
}
