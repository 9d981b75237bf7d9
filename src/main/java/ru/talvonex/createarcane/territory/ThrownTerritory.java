/*
 * Projectile that carries a compressed territory item and deploys it where it lands. While it
 * flies on the server, every tenth tick it reports its block position to `PocketSpace` under the
 * cube id read from its item. On impact it picks a target block, asks `TerritoryCubes.deploy` to
 * place the cube there, drops the item back if that fails, and then removes itself.
 */
package ru.talvonex.createarcane.territory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class ThrownTerritory extends ThrowableItemProjectile {
    public ThrownTerritory(EntityType<? extends ThrownTerritory> type, Level level) {
        super(type, level);
    }

    public ThrownTerritory(Level level, LivingEntity thrower) {
        super(TerritoryContent.THROWN_TERRITORY.get(), thrower, level);
    }

    @Override
    protected Item getDefaultItem() {
        return TerritoryContent.COMPRESSED_TERRITORY_ITEM.get();
    }

    @Override
    protected double getDefaultGravity() {
        // Vertical speed lost per tick.
        return 0.05;
    }

    @Override
    public void tick() {
        super.tick();
        // `tickCount % 10 == 0` limits tracking to one report every 10 ticks.
        if (level() instanceof ServerLevel serverLevel && tickCount % 10 == 0) {
            PocketSpace.get(serverLevel.getServer())
                    .track(TerritoryCubes.id(getItem()), serverLevel, blockPosition());
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // The `isRemoved` check stops a second hit from deploying again after `discard`.
        if (!(level() instanceof ServerLevel serverLevel) || isRemoved()) {
            return;
        }

        BlockPos target;
        if (result instanceof BlockHitResult blockHit) {
            // A top-face hit targets the block above the hit block; side and bottom hits use the
            // block that contains the exact impact point instead.
            target = blockHit.getBlockPos().relative(blockHit.getDirection());
            if (blockHit.getDirection().getAxis().isHorizontal() || blockHit.getDirection() == Direction.DOWN) {
                target = BlockPos.containing(result.getLocation());
            }
        } else if (result instanceof EntityHitResult entityHit) {
            target = entityHit.getEntity().blockPosition();
        } else {
            target = blockPosition();
        }

        // The origin is moved 16 back on X and Z while keeping the target's Y, e.g. target (40,
        // 70, -8) gives origin (24, 70, -24).
        int half = 16;
        int id = TerritoryCubes.id(getItem());
        if (!TerritoryCubes.deploy(serverLevel, target.offset(-half, 0, -half), id, true, null)) {
            // On a failed deploy the carried item is dropped so it is not lost with the
            // projectile.
            spawnAtLocation(getItem());
        }
        discard();
    }
}
