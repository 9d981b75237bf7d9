// Stand-in for Minecraft's Fireball: a projectile that flies straight (no gravity), pushed on by its acceleration.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Fireball extends Projectile {
    protected double accelerationPower = 0.1;

    protected Fireball(EntityType<? extends Fireball> type, Level level) { super(type, level); }

    protected Fireball(EntityType<? extends Fireball> type, LivingEntity owner, Vec3 movement, Level level) {
        this(type, level);
        moveTo(owner.getX(), owner.getY(), owner.getZ(), owner.getYRot(), owner.getXRot());
        setOwner(owner);
        setDeltaMovement(movement.normalize().scale(accelerationPower));
    }

    @Override public boolean isOnFire() { return false; }

    @Override
    public void tick() {
        super.tick();
        hitOnMove();
        // It keeps flying after its owner is removed, unlike Minecraft's fireballs, which are then
        // discarded.
        if (isRemoved()) return;
        Vec3 motion = getDeltaMovement();
        Vec3 next = position().add(motion);
        setDeltaMovement(motion.add(motion.normalize().scale(accelerationPower)).scale(isInWater() ? 0.8 : 0.95));
        setPos(next);
        if (tickCount > 200) discard();
    }
}
