/*
 * Finds beam routes from a source to a target through relay blocks, where each hop may span at
 * most 150 blocks (MAX_HOP_SQR is that limit squared). route runs a breadth-first search over the
 * owner's loaded relays and returns the ordered hop list, or an empty list when no route exists;
 * canReach and visualizeTransfer build on it. markFlow stamps the interior relays of a route. The
 * relay list is rebuilt from ArcaneRelayBlockEntity.known on every call, and stale positions are
 * pruned as it goes.
 */
package ru.talvonex.createarcane.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.entity.ArcaneRelayBlockEntity;

/** Shared BFS relay-route resolver for source → target magic beams. */
public final class ArcaneNetworkUtil {
    /**
     * Squared hop limit compared directly with SableCompat.distSqr results, so no square root is
     * taken; 150 blocks gives 22500.
     */
    public static final double MAX_HOP_SQR = 150.0 * 150.0;

    private ArcaneNetworkUtil() {
    }

    public static boolean canReach(ServerLevel level, BlockPos source, BlockPos target, Collection<BlockPos> knownPeripherals, UUID owner) {
        return !route(level, source, target, knownPeripherals, owner).isEmpty();
    }

    /**
     * Returns [source, target] when the two are one hop apart, otherwise the fewest-hop chain
     * source, relay..., target. Relays are marked seen when queued rather than when expanded, so
     * each relay enters at most one path and the search ends after at most one expansion per
     * relay.
     */
    public static List<BlockPos> route(ServerLevel level, BlockPos source, BlockPos target, Collection<BlockPos> knownPeripherals, UUID owner) {
        if (SableCompat.distSqr(level, source, target) <= MAX_HOP_SQR) return List.of(source, target);
        List<BlockPos> relays = relays(level, owner);
        if (relays.isEmpty()) return List.of();

        ArrayDeque<List<BlockPos>> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        for (BlockPos relay : relays) {
            if (SableCompat.distSqr(level, source, relay) <= MAX_HOP_SQR) {
                queue.add(List.of(source, relay));
                seen.add(relay);
            }
        }
        while (!queue.isEmpty()) {
            List<BlockPos> path = queue.removeFirst();
            BlockPos last = path.get(path.size() - 1);
            if (SableCompat.distSqr(level, last, target) <= MAX_HOP_SQR) {
                List<BlockPos> finished = new ArrayList<>(path);
                // The target is appended as an immutable copy because the caller's BlockPos may be
                // a mutable instance.
                finished.add(target.immutable());
                return finished;
            }
            for (BlockPos relay : relays) {
                if (seen.contains(relay) || SableCompat.distSqr(level, last, relay) > MAX_HOP_SQR) continue;
                List<BlockPos> next = new ArrayList<>(path);
                next.add(relay);
                seen.add(relay);
                queue.add(next);
            }
        }
        return List.of();
    }

    /**
     * Collects every relay reachable from source by chained hops, in breadth-first order, with
     * each relay listed once; the source itself only seeds the queue.
     */
    public static List<BlockPos> reachableRelays(ServerLevel level, BlockPos source, UUID owner) {
        List<BlockPos> relays = relays(level, owner);
        List<BlockPos> reached = new ArrayList<>();
        if (relays.isEmpty()) return reached;

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        queue.add(source);
        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            for (BlockPos relay : relays) {
                if (seen.contains(relay) || SableCompat.distSqr(level, current, relay) > MAX_HOP_SQR) continue;
                seen.add(relay);
                reached.add(relay);
                queue.add(relay);
            }
        }
        return reached;
    }

    public static void markFlow(ServerLevel level, List<BlockPos> route) {
        // Skips the first and last entries, the source and target, so only intermediate relays
        // record the flow time.
        for (int i = 1; i < route.size() - 1; i++) {
            if (level.getBlockEntity(route.get(i)) instanceof ArcaneRelayBlockEntity relay) {
                relay.markFlow(level.getGameTime());
            }
        }
    }

    /**
     * Relays in unloaded chunks are skipped but kept in the known set, while a loaded position
     * that no longer holds a relay is forgotten. A null owner on either side matches, so a null
     * caller owner accepts every loaded relay.
     */
    private static List<BlockPos> relays(ServerLevel level, UUID owner) {
        List<BlockPos> relays = new ArrayList<>();
        for (BlockPos pos : ArcaneRelayBlockEntity.known(level)) {
            if (!level.hasChunkAt(pos)) continue;
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof ArcaneRelayBlockEntity relay)) {
                ArcaneRelayBlockEntity.forget(level, pos);
                continue;
            }
            UUID relayOwner = relay.getOwnerUuid();
            if (owner == null || relayOwner == null || owner.equals(relayOwner)) relays.add(pos);
        }
        return relays;
    }

    public static void visualizeTransfer(ServerLevel level, BlockPos source, BlockPos target, Collection<BlockPos> knownPeripherals, UUID owner) {
        visualizeTransfer(level, route(level, source, target, knownPeripherals, owner));
    }

    public static void visualizeTransfer(ServerLevel level, List<BlockPos> route) {
        Vec3 from = null;
        // Each hop draws one beam from the previous endpoint, so from is only computed for the
        // first hop. The source point sits 1.25 above the source block's lower corner, offset 0.5
        // on x and z, and relays use their centre plus 0.72. Routes with fewer than two entries
        // draw nothing.
        for (int i = 1; i < route.size(); i++) {
            if (from == null) {
                from = i == 1 ? Vec3.atLowerCornerOf(route.get(0)).add(0.5, 1.25, 0.5)
                        : Vec3.atCenterOf(route.get(i - 1)).add(0, 0.72, 0);
            }
            boolean lastTarget = i == route.size() - 1;
            Vec3 to = lastTarget ? intake(route.get(i), from) : Vec3.atCenterOf(route.get(i)).add(0, 0.72, 0);
            ArcaneVfxDispatch.beam(level, from, to, ParticleTypes.WITCH, ParticleTypes.ELECTRIC_SPARK);
            if (lastTarget) SpellFx.flash(level, to, 0.45, 0xB77BFF, 10);
            from = to;
        }
    }

    /**
     * Pushes the target's centre toward the beam's origin until the largest axis offset is 0.5,
     * which places the point on the block's face. Example: offset (2, 0.5, 0) is scaled by 0.25 to
     * (0.5, 0.125, 0). The 1e-4 guard avoids dividing by zero when the origin is the centre.
     */
    private static Vec3 intake(BlockPos peripheral, Vec3 from) {
        Vec3 center = Vec3.atCenterOf(peripheral);
        Vec3 d = from.subtract(center);
        double max = Math.max(Math.abs(d.x), Math.max(Math.abs(d.y), Math.abs(d.z)));
        return max < 1.0e-4 ? center : center.add(d.scale(0.5 / max));
    }
}
