package ru.talvonex.createarcane.inversion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** White holes: the outlets of an Inversion, one per region, drifting around their base. */
public final class WhiteHoles {
    /**<p>Radius of a white hole's pull.</p> */
    public static final double PULL_RADIUS = 26;
    /** Distance from a white hole within which a player leaves the Inversion. */
    public static final double EXIT_RADIUS = 3;
    /** Radius of a hole's orbit around its base position. */
    private static final double DRIFT_RADIUS = 48;
    /** Height of a hole above the ground at its base position. */
    private static final double HOVER = 18;

    /** Cached ground height under each region's base, keyed by region and depth. */
    private static final Map<Long, Integer> BASE_HEIGHTS = new HashMap<>();

    private WhiteHoles() {
    }

    /** All white holes within range of a position. */
    public static List<Vec3> near(ServerLevel level, InvertedWorlds.Depth depth, Vec3 around, double range) {
        int size = depth.whiteHoleRegion;
        // The search box is widened by the drift radius because a hole can orbit up to 48 blocks
        // away from its base, which may sit in a region just outside the range.
        int minX = Math.floorDiv((int) Math.floor(around.x - range - DRIFT_RADIUS), size);
        int maxX = Math.floorDiv((int) Math.floor(around.x + range + DRIFT_RADIUS), size);
        int minZ = Math.floorDiv((int) Math.floor(around.z - range - DRIFT_RADIUS), size);
        int maxZ = Math.floorDiv((int) Math.floor(around.z + range + DRIFT_RADIUS), size);
        List<Vec3> result = new ArrayList<>();
        for (int rx = minX; rx <= maxX; rx++) {
            for (int rz = minZ; rz <= maxZ; rz++) {
                Vec3 hole = position(level, depth, rx, rz);
                // Compares squared distances, so no square root is taken.
                if (hole.distanceToSqr(around) <= range * range)
                    result.add(hole);
            }
        }
        return result;
    }

    /**<p>The nearest hole to a position, searched in the position's region and the eight
     * regions around it.</p> */
    @org.jetbrains.annotations.Nullable
    public static Vec3 nearest(ServerLevel level, InvertedWorlds.Depth depth, Vec3 around) {
        int size = depth.whiteHoleRegion;
        int cx = Math.floorDiv((int) Math.floor(around.x), size);
        int cz = Math.floorDiv((int) Math.floor(around.z), size);
        Vec3 best = null;
        // Only the 3x3 block of regions is checked, so a closer hole further out can be missed
        // when regions are small.
        for (int rx = cx - 1; rx <= cx + 1; rx++) {
            for (int rz = cz - 1; rz <= cz + 1; rz++) {
                Vec3 hole = position(level, depth, rx, rz);
                if (best == null || hole.distanceToSqr(around) < best.distanceToSqr(around))
                    best = hole;
            }
        }
        return best;
    }

    private static Vec3 position(ServerLevel level, InvertedWorlds.Depth depth, int rx, int rz) {
        int size = depth.whiteHoleRegion;
        // Adding 101 to the ordinal keeps these hashes apart from other uses of the same hash on
        // region coordinates.
        long h = InvertedWorlds.hash(level.getSeed(), rx, rz, depth.ordinal() + 101L);
        double margin = 64;
        // A margin of 64 keeps the base inside the region; for a 384 region the base falls 64 to
        // 320 blocks in.
        double baseX = rx * (double) size + margin + (h & 0xFFFFL) / 65535D * (size - 2 * margin);
        double baseZ = rz * (double) size + margin + ((h >>> 16) & 0xFFFFL) / 65535D * (size - 2 * margin);
        double phase = ((h >>> 32) & 0xFFFFL) / 65535D * Math.PI * 2;
        // One orbit every 40 minutes of game time.
        double angle = phase + level.getGameTime() * (Math.PI * 2 / (20 * 60 * 40D));
        double x = baseX + Math.cos(angle) * DRIFT_RADIUS;
        double z = baseZ + Math.sin(angle) * DRIFT_RADIUS;
        // Height is read under the base, not under the moving hole, so the hover height stays
        // fixed along the orbit.
        int ground = baseHeight(level, depth, rx, rz, (int) baseX, (int) baseZ);
        return new Vec3(x, ground + HOVER, z);
    }

    /**<p>The surface height at the column a region's base sits over.</p>
     *
     * <p>Sampled from the chunk generator rather than a loaded chunk, so the column does not
     * have to be loaded or generated.</p> */
    private static int baseHeight(ServerLevel level, InvertedWorlds.Depth depth, int rx, int rz, int x, int z) {
        // The level seed is part of the key, so a cached height is reused only across levels that
        // share a seed and a depth.
        long key = InvertedWorlds.hash(level.getSeed(), rx, rz, (long) depth.ordinal());
        Integer cached = BASE_HEIGHTS.get(key);
        if (cached != null)
            return cached;
        int height = level.getChunkSource().getGenerator().getBaseHeight(x, z,
                net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, level,
                level.getChunkSource().randomState());
        // Clearing the whole cache after 4096 entries keeps memory bounded; heights are simply
        // sampled again.
        if (BASE_HEIGHTS.size() > 4096)
            BASE_HEIGHTS.clear();
        BASE_HEIGHTS.put(key, height);
        return height;
    }
}
