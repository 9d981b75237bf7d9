/*
 * Places an immobile, persistent colossus on the surface above a reactor with a one-in-four
 * chance, then plays effects and sounds at that spot. Returns true only when the entity was
 * actually added to the level.
 */
package ru.talvonex.createarcane.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.ArcaneEntities;
import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

public final class ArcaneColossusSpawner {
    private ArcaneColossusSpawner() {
    }

    public static boolean trySpawn(ServerLevel level, BlockPos reactorPos) {
        // Any roll of 1 to 3 out of 0 to 3 aborts, so three calls in four return false.
        if (level.random.nextInt(4) != 0) {
            return false;
        }
        // This height is the first Y above the top motion-blocking non-leaf block in the reactor's
        // column, so the spawn stands on the surface rather than at the reactor.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                reactorPos.getX(), reactorPos.getZ());
        BlockPos pos = new BlockPos(reactorPos.getX(), y, reactorPos.getZ());
        ArcaneColossusEntity colossus = ArcaneEntities.ARCANE_COLOSSUS.get().create(level);
        if (colossus == null) {
            return false;
        }
        // Adding 0.5 centres it on the block, and the yaw is random in 0 to 360 degrees.
        colossus.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                level.random.nextFloat() * 360.0F, 0.0F);
        colossus.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
        colossus.setPersistenceRequired();
        colossus.setNoAi(true);
        if (!level.addFreshEntity(colossus)) {
            return false;
        }

        Vec3 center = Vec3.atBottomCenterOf(pos);
        // The low bits of the colossus's UUID are passed as the last argument, so each spawn
        // passes a different value.
        ArcaneVfxDispatch.manaVent(level, center, 7.0, 20.0,
                colossus.getUUID().getLeastSignificantBits());
        ArcaneVfxDispatch.rune(level, center.add(0.0, 0.1, 0.0), ParticleTypes.WITCH, 12.0);
        level.playSound(null, pos, SoundEvents.END_PORTAL_SPAWN, SoundSource.HOSTILE, 8.0F, 0.32F);
        level.playSound(null, pos, SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 8.0F, 0.48F);
        return true;
    }
}
