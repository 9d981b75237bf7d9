// Stand-in for Minecraft's Shapes: builds box-list VoxelShapes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Swapped min and max are reordered by the AABB constructor here, whereas Minecraft's
        // Shapes.box throws IllegalArgumentException for them.
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    static double fraction(AABB box, Vec3 from, Vec3 to) {
        return box.clip(from, to).map(p -> {
            double len = from.distanceTo(to);
            return len == 0 ? 0 : from.distanceTo(p) / len;
        }).orElse(-1.0);
    }
}
