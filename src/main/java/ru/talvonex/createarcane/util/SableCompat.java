/*
 * Optional bridge to the Sable companion, reached only by reflection, so the mod runs without it.
 * The static initializer looks up the singleton and two methods once. world projects sub-level
 * points, block positions and boxes into world space, and distSqr measures across sub-levels. Each
 * falls back to plain vanilla values when the method or level is missing, when the call throws, or
 * when the result has an unexpected type. The entity query helpers pass the search box through
 * world(level, AABB) before asking the level.
 */
package ru.talvonex.createarcane.util;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Position;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class SableCompat {
    @Nullable
    private static final Object COMPANION;
    @Nullable
    private static final Method PROJECT;
    @Nullable
    private static final Method DISTANCE;

    static {
        Object companion = null;
        Method project = null;
        Method distance = null;
        try {
            // The four lookups run in order, so a failure at any step leaves that value and all
            // later ones null. COMPANION can therefore be set while a method is still null.
            Class<?> type = Class.forName("dev.ryanhcode.sable.companion.SableCompanion");
            companion = type.getField("INSTANCE").get(null);
            project = type.getMethod("projectOutOfSubLevel", Level.class, Position.class);
            distance = type.getMethod("distanceSquaredWithSubLevels", Level.class, Position.class, Position.class);
        } catch (Throwable ignored) {
            // Sable отсутствует: методы ниже возвращают исходные координаты.
        }
        COMPANION = companion;
        PROJECT = project;
        DISTANCE = distance;
    }

    private SableCompat() {
    }

    public static boolean present() {
        // Checks only the companion, not whether either method was found.
        return COMPANION != null;
    }

    public static Vec3 world(@Nullable Level level, Vec3 point) {
        if (PROJECT == null || level == null) {
            return point;
        }
        try {
            Object result = PROJECT.invoke(COMPANION, level, point);
            // A null or non-Vec3 result falls back to the unchanged input point.
            return result instanceof Vec3 v ? v : point;
        } catch (Throwable ignored) {
            return point;
        }
    }

    public static Vec3 world(@Nullable Level level, BlockPos pos) {
        // Block positions are projected by their centre: (2, 5, 7) becomes (2.5, 5.5, 7.5).
        return world(level, Vec3.atCenterOf(pos));
    }

    public static BlockPos worldBlock(@Nullable Level level, BlockPos pos) {
        // The projected centre is floored back to the block that contains it.
        return BlockPos.containing(world(level, pos));
    }

    public static double distSqr(@Nullable Level level, BlockPos a, BlockPos b) {
        if (DISTANCE == null || level == null) {
            return a.distSqr(b);
        }
        try {
            Object result = DISTANCE.invoke(COMPANION, level, Vec3.atCenterOf(a), Vec3.atCenterOf(b));
            // A null or non-Double result falls back to the vanilla squared distance between the
            // two block positions.
            return result instanceof Double d ? d : a.distSqr(b);
        } catch (Throwable ignored) {
            return a.distSqr(b);
        }
    }

    public static AABB world(@Nullable Level level, AABB box) {
        if (PROJECT == null || level == null) {
            return box;
        }
        Vec3 centre = box.getCenter();
        Vec3 moved = world(level, centre);
        // A centre that moved less than 0.001 blocks (squared distance under 1e-6) keeps the
        // original box unchanged.
        if (moved.distanceToSqr(centre) < 1.0e-6) {
            return box;
        }
        // The moved box is a cube whose side is the largest extent: a 3 × 3 × 0.56 box becomes a 3
        // × 3 × 3 cube around the projected centre.
        double half = Math.max(box.getXsize(), Math.max(box.getYsize(), box.getZsize())) / 2.0;
        return new AABB(moved.x - half, moved.y - half, moved.z - half,
                moved.x + half, moved.y + half, moved.z + half);
    }

    /**
     * The four query helpers differ only in the vanilla lookup they call. Each searches the
     * projected box rather than the box it was given.
     */
    public static <T extends Entity> List<T> entitiesOfClass(Level level, Class<T> type, AABB box, Predicate<? super T> filter) {
        return level.getEntitiesOfClass(type, world(level, box), filter);
    }

    public static <T extends Entity> List<T> entitiesOfClass(Level level, Class<T> type, AABB box) {
        return level.getEntitiesOfClass(type, world(level, box));
    }

    public static List<Entity> entities(Level level, @Nullable Entity except, AABB box) {
        return level.getEntities(except, world(level, box));
    }

    public static List<Entity> entities(Level level, @Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return level.getEntities(except, world(level, box), filter);
    }
}
