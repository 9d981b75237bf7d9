// Stand-in for Minecraft's PathNavigation: walks the mob in a straight line to a point or an entity, at the speed modifier times its movement speed; jumps when blocked.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        // Always true; Minecraft returns false when no path is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        targetEntity = entity;
        return true;
    }

    public void setSpeedModifier(double speed) { speedModifier = speed; }
    public boolean isDone() { return target == null; }

    public void stop() {
        target = null;
        targetEntity = null;
        // Minecraft's stop only drops the path; this also halts the mob.
        mob.zza = 0.0F;
        mob.setSpeed(0.0F);
        mob.setJumping(false);
    }

    public void tick() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.isAlive() || targetEntity.level() != mob.level()) { stop(); return; }
            // Re-aims at the entity each tick; Minecraft paths to its spot at moveTo.
            target = targetEntity.position();
        }
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        double reach = Math.max(mob.getBbWidth() / 2.0, 0.5) + (targetEntity != null ? targetEntity.getBbWidth() / 2.0 : 0.0);
        if (dx * dx + dz * dz < reach * reach && Math.abs(target.y - mob.getY()) < 1.5) { stop(); return; }
        float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        mob.zza = 1.0F;
        mob.setJumping(mob.horizontalCollision && mob.onGround());
    }
}
