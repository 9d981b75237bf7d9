/*
 * Per-level persistent record of world-shift anchor and geomarker block positions, stored as two
 * packed long arrays. Blocks are added with register and removed with unregister. The anchors and
 * markers queries return in-range entries that still hold the matching block, sorted nearest
 * first. Entries that no longer hold that block are removed from the record as a side effect.
 */
package ru.talvonex.createarcane.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import ru.talvonex.createarcane.block.WorldShiftBlock;
import ru.talvonex.createarcane.block.WorldShiftPartType;

public final class WorldShiftSavedData extends SavedData {
    private final Set<BlockPos> anchors = new HashSet<>();
    private final Set<BlockPos> markers = new HashSet<>();

    public static SavedData.Factory<WorldShiftSavedData> factory() {
        return new SavedData.Factory<>(WorldShiftSavedData::new, WorldShiftSavedData::load);
    }

    public static WorldShiftSavedData get(ServerLevel level) {
        // Returns the instance already stored under this key, or loads it from disk or creates an
        // empty one.
        return level.getDataStorage().computeIfAbsent(factory(), "create_arcane_engineering_world_shift");
    }

    private static WorldShiftSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        WorldShiftSavedData data = new WorldShiftSavedData();
        // BlockPos.of reverses the asLong packing used in save, and a missing key reads as an
        // empty array.
        for (long packed : tag.getLongArray("Anchors")) data.anchors.add(BlockPos.of(packed));
        for (long packed : tag.getLongArray("Markers")) data.markers.add(BlockPos.of(packed));
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putLongArray("Anchors", anchors.stream().mapToLong(BlockPos::asLong).toArray());
        tag.putLongArray("Markers", markers.stream().mapToLong(BlockPos::asLong).toArray());
        return tag;
    }

    public void register(BlockPos pos, WorldShiftPartType type) {
        // Any other part type sets changed to false and stores nothing. immutable guards against a
        // mutable position changing after it is stored.
        boolean changed = type == WorldShiftPartType.DESTINATION_ANCHOR
                ? anchors.add(pos.immutable())
                : type == WorldShiftPartType.GEOMARKER && markers.add(pos.immutable());
        if (changed) setDirty();
    }

    public void unregister(BlockPos pos) {
        // The non-short-circuit | makes both removals run, so a position is cleared from both
        // sets.
        if (anchors.remove(pos) | markers.remove(pos)) setDirty();
    }

    public List<BlockPos> anchors(ServerLevel level, BlockPos origin) {
        // The range is compared squared, so anchors reach 10000 blocks (1e8 squared distance).
        return valid(level, anchors, WorldShiftPartType.DESTINATION_ANCHOR, origin, 10000);
    }

    public List<BlockPos> markers(ServerLevel level, BlockPos origin) {
        return valid(level, markers, WorldShiftPartType.GEOMARKER, origin, 192);
    }

    // Collects in-range positions that still hold the matching block and drops stale in-range entries
    private List<BlockPos> valid(ServerLevel level, Set<BlockPos> positions, WorldShiftPartType type, BlockPos origin, double range) {
        List<BlockPos> result = new ArrayList<>();
        boolean changed = positions.removeIf(pos -> {
            // Out-of-range entries are kept without a check. For example, with origin (0,0,0), a
            // marker at (200,0,0) has a squared distance of 40000, which is above 192² = 36864, so
            // it stays and is not returned.
            if (origin.distSqr(pos) > range * range) return false;
            // This loads the chunk holding pos before its block is read, so every in-range entry
            // is checked against its real block.
            level.getChunkAt(pos);
            if (level.getBlockState(pos).getBlock() instanceof WorldShiftBlock shiftBlock && shiftBlock.partType() == type) {
                result.add(pos.immutable());
                return false;
            }
            return true;
        });
        if (changed) setDirty();
        // Results are sorted by squared distance, nearest first.
        result.sort(Comparator.comparingDouble(origin::distSqr));
        return result;
    }
}
