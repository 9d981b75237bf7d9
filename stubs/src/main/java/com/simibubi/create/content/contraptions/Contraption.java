// Stand-in for Create's Contraption: the blocks lifted out of the level (flood fill from an anchor), their block entity data and the actors among them.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.apache.commons.lang3.tuple.MutablePair;

public class Contraption {
    public static final int MAX_BLOCKS = 2048;
    public AbstractContraptionEntity entity;
    public BlockPos anchor;
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<BlockPos, CompoundTag> blockEntityData = new LinkedHashMap<>();
    // Left holds the local position of the actor (Create keeps the structure block info there).
    protected final List<MutablePair<BlockPos, MovementContext>> actors = new ArrayList<>();

    public List<MutablePair<BlockPos, MovementContext>> getActors() {
        return actors;
    }

    // Collects the non-air blocks connected to pos through its sides and top (never downwards, so the ground stays), stored relative to it.
    public boolean searchMovedStructure(Level world, BlockPos pos, Direction forcedDirection) {
        anchor = pos.immutable();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(List.of(anchor));
        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockPos local = current.subtract(anchor);
            BlockState state = world.getBlockState(current);
            if (blocks.containsKey(local) || state.isAir()) continue;
            // Over the limit this returns false, where Create throws an assembly exception.
            if (blocks.size() >= MAX_BLOCKS) return false;
            blocks.put(local, state);
            BlockEntity be = world.getBlockEntity(current);
            CompoundTag nbt = null;
            if (be != null) {
                nbt = be.saveWithFullMetadata(world.registryAccess());
                for (String key : new String[] {"x", "y", "z"}) nbt.remove(key);
                blockEntityData.put(local, nbt);
            }
            if (MovementBehaviour.REGISTRY.get(state.getBlock()) != null)
                actors.add(MutablePair.of(local, new MovementContext(world, local, state, nbt, this)));
            for (Direction d : Direction.values()) if (d != Direction.DOWN) queue.add(current.relative(d));
        }
        return !blocks.isEmpty();
    }

    public void removeBlocksFromWorld(Level world, BlockPos offset) {
        for (BlockPos local : blocks.keySet()) {
            BlockPos pos = offset.offset(local);
            world.removeBlockEntity(pos);
            world.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    // Places the blocks back with anchor at offset; block entities load the data the actors left in their context.
    public void addBlocksToWorld(Level world, BlockPos offset) {
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos pos = offset.offset(e.getKey());
            // Overwrites whatever stands at pos, where Create drops the carried block when the
            // spot can't be replaced.
            world.setBlock(pos, e.getValue(), Block.UPDATE_ALL);
            CompoundTag nbt = blockEntityData.get(e.getKey());
            if (nbt == null) continue;
            CompoundTag tag = nbt.copy();
            tag.putInt("x", pos.getX());
            tag.putInt("y", pos.getY());
            tag.putInt("z", pos.getZ());
            BlockEntity be = BlockEntity.loadStatic(pos, e.getValue(), tag, world.registryAccess());
            if (be != null) world.setBlockEntity(be);
        }
    }
}
