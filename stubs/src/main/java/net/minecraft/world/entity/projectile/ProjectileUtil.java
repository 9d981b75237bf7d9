// Stand-in for Minecraft's ProjectileUtil: ray tests against entity boxes and the blocks on a move.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() { }

    // The nearest entity (within maxDistanceSqr) whose box the segment from-to passes through; one containing the start wins at once.
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity e : shooter.level().getEntities(shooter, box, filter)) {
            // Boxes are not grown by the entity's pick radius, and riders of the shooter's vehicle
            // get no special handling, unlike Minecraft's ProjectileUtil.
            AABB bb = e.getBoundingBox();
            Optional<Vec3> clip = bb.clip(from, to);
            if (bb.contains(from)) {
                if (best >= 0.0) { found = e; foundAt = clip.orElse(from); best = 0.0; }
            } else if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < best || best == 0.0 && found == null) { found = e; foundAt = clip.get(); best = d; }
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        Entity found = null;
        double best = Double.MAX_VALUE;
        for (Entity e : level.getEntities(projectile, box, filter)) {
            Optional<Vec3> clip = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < best) { found = e; best = d; }
            }
        }
        return found == null ? null : new EntityHitResult(found);
    }

    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement(), from = projectile.position(), to = from.add(motion);
        HitResult hit = projectile.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = getEntityHitResult(projectile.level(), projectile, from, to, projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }
}
