// Stand-in for Minecraft's VoxelShape: a block-local shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB a : boxes) b = b.minmax(a);
        return b;
    }

    public VoxelShape move(double x, double y, double z) {
        return new VoxelShape(boxes.stream().map(b -> b.move(x, y, z)).toList());
    }

    // Casts the segment against the boxes placed at pos; the nearest entry point wins.
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        // Unlike Minecraft's VoxelShape.clip, there is no early null for a near-zero-length
        // segment, and a start inside a box is reported at the start point instead of a point
        // nudged 0.001 along the ray.
        double best = 2;
        AABB hitBox = null;
        for (AABB b : boxes) {
            AABB w = b.move(pos);
            double t = Shapes.fraction(w, from, to);
            if (t >= 0 && t < best) {
                best = t;
                hitBox = w;
            }
        }
        if (hitBox == null) return null;
        Vec3 at = from.lerp(to, best);
        return new BlockHitResult(at, face(hitBox, at, to.subtract(from)), pos, best == 0);
    }

    private static Direction face(AABB b, Vec3 at, Vec3 dir) {
        double eps = 1.0E-7;
        if (Math.abs(at.x - b.minX) < eps && dir.x > 0) return Direction.WEST;
        if (Math.abs(at.x - b.maxX) < eps && dir.x < 0) return Direction.EAST;
        if (Math.abs(at.y - b.minY) < eps && dir.y > 0) return Direction.DOWN;
        if (Math.abs(at.y - b.maxY) < eps && dir.y < 0) return Direction.UP;
        if (Math.abs(at.z - b.minZ) < eps && dir.z > 0) return Direction.NORTH;
        if (Math.abs(at.z - b.maxZ) < eps && dir.z < 0) return Direction.SOUTH;
        return Direction.getNearest(-dir.x, -dir.y, -dir.z);
    }
}
