/*
 * Tracks active barrier fields per server level and answers containment questions about them. Each
 * field is an axis-aligned cube given by a centre and a half-width `radius`, and `update` must be
 * called repeatedly to keep it alive. Every query first purges fields older than 2 ticks, then
 * tests points against what remains. `shields` and `crossedInto` detect movement out of or into a
 * field, `containsActive` tests a single point, `reactorContainment` looks for the largest overlap
 * of two fields around a point, and `externalBlastShield` collects the fields that do not contain
 * a blast target.
 */
package ru.talvonex.createarcane.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;

public final class ArcaneBarrierProtection {
    /**
     * Barrier fields per level, keyed weakly. Each entry is dropped once it has not been
     * refreshed for more than 2 game ticks, so a barrier must call update every tick or two to
     * stay active.
     */
    private static final Map<ServerLevel, Map<BlockPos, Snapshot>> ACTIVE = new WeakHashMap<>();

    private ArcaneBarrierProtection() {
    }

    /**
     * The key is the barrier's block position and the centre comes from `SableCompat.world` for
     * that position. A radius of 0 or less adds nothing and leaves any earlier entry to expire.
     */
    public static void update(ArcaneBarrierBlockEntity barrier, int radius) {
        if (!(barrier.getLevel() instanceof ServerLevel level) || radius <= 0) {
            return;
        }
        ACTIVE.computeIfAbsent(level, ignored -> new HashMap<>())
                .put(barrier.getBlockPos().immutable(), new Snapshot(SableCompat.world(level, barrier.getBlockPos()), radius, level.getGameTime()));
    }

    /**
     * Shares the map with the barrier overload, so a key equal to a barrier's position replaces
     * that barrier's field.
     */
    public static void update(ServerLevel level, BlockPos key, Vec3 origin, int radius) {
        if (radius <= 0) {
            return;
        }
        ACTIVE.computeIfAbsent(level, ignored -> new HashMap<>())
                .put(key, new Snapshot(origin, radius, level.getGameTime()));
    }

    /**
     * Drops the field at once instead of waiting up to 2 ticks for it to expire.
     */
    public static void remove(ArcaneBarrierBlockEntity barrier) {
        if (barrier.getLevel() instanceof ServerLevel level) {
            Map<BlockPos, Snapshot> fields = ACTIVE.get(level);
            if (fields != null) {
                fields.remove(barrier.getBlockPos());
            }
        }
    }

    public static boolean shields(Level level, Vec3 from, Vec3 to) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }
        Map<BlockPos, Snapshot> fields = ACTIVE.get(serverLevel);
        if (fields == null) {
            return false;
        }
        long time = serverLevel.getGameTime();
        // Removing through the values view removes the map entries: a field updated at tick 100 is
        // still kept at 102 and dropped at 103.
        fields.values().removeIf(field -> time - field.updatedAt > 2);
        for (Snapshot field : fields.values()) {
            // Contains uses strict inequalities, so a point exactly on a face counts as outside.
            if (field.contains(from) && !field.contains(to)) {
                return true;
            }
        }
        return false;
    }

    public static boolean crossedInto(Level level, Vec3 from, Vec3 to) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }
        Map<BlockPos, Snapshot> fields = ACTIVE.get(serverLevel);
        if (fields == null) {
            return false;
        }
        long time = serverLevel.getGameTime();
        fields.values().removeIf(field -> time - field.updatedAt > 2);
        for (Snapshot field : fields.values()) {
            if (!field.contains(from) && field.contains(to)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsActive(Level level, Vec3 point) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }
        Map<BlockPos, Snapshot> fields = ACTIVE.get(serverLevel);
        if (fields == null) {
            return false;
        }
        long time = serverLevel.getGameTime();
        fields.values().removeIf(field -> time - field.updatedAt > 2);
        for (Snapshot field : fields.values()) {
            if (field.contains(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no fields are registered or when fewer than two fields contain the point.
     */
    public static Containment reactorContainment(ServerLevel level, Vec3 point) {
        Map<BlockPos, Snapshot> fields = ACTIVE.get(level);
        if (fields == null) {
            return null;
        }
        long time = level.getGameTime();
        fields.values().removeIf(field -> time - field.updatedAt > 2);
        List<Snapshot> candidates = fields.values().stream()
                .filter(field -> field.contains(point))
                .toList();
        Containment best = null;
        // Starting below zero lets the first valid intersection win, because the null check below
        // guarantees a positive volume.
        double bestVolume = -1;
        for (int i = 0; i < candidates.size(); i++) {
            Snapshot a = candidates.get(i);
            for (int j = i + 1; j < candidates.size(); j++) {
                Snapshot b = candidates.get(j);
                // Pairs where one field holds the other's centre are skipped. Example: centres 15
                // apart on X, both radius 10; neither holds the other's centre, X overlaps from 5
                // to 10, volume 5*20*20 = 2000.
                if (a.contains(b.center) || b.contains(a.center)) {
                    continue;
                }
                Containment intersection = Containment.intersection(a, b);
                if (intersection == null || !intersection.contains(point)) {
                    continue;
                }
                double volume = intersection.volume();
                if (volume > bestVolume) {
                    best = intersection;
                    bestVolume = volume;
                }
            }
        }
        return best;
    }

    public static BlastShield externalBlastShield(ServerLevel level, Vec3 target) {
        Map<BlockPos, Snapshot> fields = ACTIVE.get(level);
        if (fields == null) {
            return BlastShield.EMPTY;
        }

        long time = level.getGameTime();
        fields.values().removeIf(field -> time - field.updatedAt > 2);
        // Only fields that do not contain the target are kept, so points inside those fields count
        // as protected from it.
        List<Containment> shells = fields.values().stream()
                .filter(field -> !field.contains(target))
                .map(Containment::of)
                .toList();
        return shells.isEmpty() ? BlastShield.EMPTY : new BlastShield(shells);
    }

    public record BlastShield(List<Containment> fields) {
        /**
         * Shared empty result whose `protects` always returns false.
         */
        private static final BlastShield EMPTY = new BlastShield(List.of());

        public boolean protects(Vec3 point) {
            for (Containment field : this.fields) {
                if (field.contains(point)) {
                    return true;
                }
            }
            return false;
        }

        public boolean protects(BlockPos pos) {
            return protects(Vec3.atCenterOf(pos));
        }
    }

    public record Containment(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        /**
         * Produces the same bounds and the same strict test as the snapshot, so `contains` agrees
         * with `Snapshot.contains`.
         */
        private static Containment of(Snapshot snapshot) {
            return new Containment(
                    snapshot.center.x - snapshot.radius,
                    snapshot.center.y - snapshot.radius,
                    snapshot.center.z - snapshot.radius,
                    snapshot.center.x + snapshot.radius,
                    snapshot.center.y + snapshot.radius,
                    snapshot.center.z + snapshot.radius);
        }

        private static Containment intersection(Snapshot a, Snapshot b) {
            double aMinX = a.center.x - a.radius;
            double aMinY = a.center.y - a.radius;
            double aMinZ = a.center.z - a.radius;
            double aMaxX = a.center.x + a.radius;
            double aMaxY = a.center.y + a.radius;
            double aMaxZ = a.center.z + a.radius;
            double bMinX = b.center.x - b.radius;
            double bMinY = b.center.y - b.radius;
            double bMinZ = b.center.z - b.radius;
            double bMaxX = b.center.x + b.radius;
            double bMaxY = b.center.y + b.radius;
            double bMaxZ = b.center.z + b.radius;

            double minX = Math.max(aMinX, bMinX);
            double minY = Math.max(aMinY, bMinY);
            double minZ = Math.max(aMinZ, bMinZ);
            double maxX = Math.min(aMaxX, bMaxX);
            double maxY = Math.min(aMaxY, bMaxY);
            double maxZ = Math.min(aMaxZ, bMaxZ);
            // Touching or disjoint cubes give no volume: centres 20 apart with radius 10 give minX
            // = maxX = 10, so null is returned.
            if (minX >= maxX || minY >= maxY || minZ >= maxZ) {
                return null;
            }
            return new Containment(minX, minY, minZ, maxX, maxY, maxZ);
        }

        public boolean contains(Vec3 point) {
            return point.x > this.minX && point.x < this.maxX
                    && point.y > this.minY && point.y < this.maxY
                    && point.z > this.minZ && point.z < this.maxZ;
        }

        public boolean contains(BlockPos pos) {
            return contains(Vec3.atCenterOf(pos));
        }

        private double volume() {
            return (this.maxX - this.minX) * (this.maxY - this.minY) * (this.maxZ - this.minZ);
        }
    }

    /**
     * The per-axis distance test makes each field a cube of side 2 * radius, not a sphere.
     */
    private record Snapshot(Vec3 center, int radius, long updatedAt) {
        private boolean contains(Vec3 point) {
            return Math.abs(point.x - this.center.x) < this.radius
                    && Math.abs(point.y - this.center.y) < this.radius
                    && Math.abs(point.z - this.center.z) < this.radius;
        }
    }
}
