// Stand-in for Minecraft's LevelChunk: a loaded chunk of a level, holding its block entities and running block removal and placement hooks.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    // Only a block whose state has a block entity can hold one.
    public void setBlockEntity(BlockEntity be) {
        if (!getBlockState(be.getBlockPos()).hasBlockEntity()) return;
        be.setLevel(level);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos().immutable(), be);
        if (old != null && old != be) old.setRemoved();
        level.addFreshBlockEntity(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    // Returns the previous state, or null when nothing changed.
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) {
        LevelChunkSection section = getSection(getSectionIndex(pos.getY()));
        if (section.hasOnlyAir() && state.isAir()) return null;
        int x = pos.getX() & 15, y = pos.getY(), z = pos.getZ() & 15;
        BlockState old = section.setBlockState(x, y, z, state);
        // Unlike Minecraft's LevelChunk, this stub never tells the light engine when the section
        // becomes all air or stops being so.
        if (old == state) return null;
        // Every heightmap present is updated, worldgen types included, while Minecraft's
        // LevelChunk updates only the four non-worldgen types.
        for (Heightmap map : heightmaps.values()) map.update(x, y, z, state);
        skyLightSources.update(this, x, y, z);
        boolean sameBlock = old.is(state.getBlock());
        if (!level.isClientSide) old.onRemove(level, pos, state, moved);
        if (!sameBlock && blockEntities.containsKey(pos)) removeBlockEntity(pos);
        if (!section.getBlockState(x, y, z).is(state.getBlock())) return null;
        if (!level.isClientSide) state.onPlace(level, pos, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos.immutable(), state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        setUnsaved(true);
        return old;
    }
}
