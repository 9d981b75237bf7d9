// Stand-in for NeoForge's MobSpawnEvent: PositionCheck is posted before a mob spawns at a position; a FAIL result stops the spawn.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class MobSpawnEvent extends EntityEvent {
    private final double x, y, z;

    protected MobSpawnEvent(Mob mob, double x, double y, double z) {
        super(mob);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public static class PositionCheck extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        private Result result = Result.DEFAULT;

        /**
         * NeoForge's version also takes the level and the spawner; this stub reads the position
         * from the mob and keeps no level.
         */
        public PositionCheck(Mob mob, MobSpawnType spawnType) {
            super(mob, mob.getX(), mob.getY(), mob.getZ());
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public enum Result { SUCCEED, DEFAULT, FAIL }
    }
}
