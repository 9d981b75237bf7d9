/*
 * Runs the aftermath of a mana reactor blast over several server ticks. begin resolves the blast
 * center, captures the containment wards and the external blast shield there, and queues a crater
 * and an expanding shockwave in two static lists. tick is called per level and advances only the
 * entries of that level. When a crater finishes it becomes saved scar data and may spawn a
 * colossus; until then, dropped items in the area are discarded on every tick. The shockwave grows
 * 20 blocks per tick up to 400 and kills each living entity it passes once.
 */
package ru.talvonex.createarcane.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.territory.PocketSpace;
import ru.talvonex.createarcane.territory.TerritoryCubes;

public final class ManaReactorCatastrophe {
    public static final int RADIUS = 300;
    /**
     * Reach of both the shockwave and the dropped-item cleanup.
     */
    private static final int SHOCKWAVE_RADIUS = 400;
    /**
     * Radius of the column disk handled by stripFoliageAndTopsoil.
     */
    private static final int SURFACE_BLAST_RADIUS = 50;
    private static final int BLOCK_BUDGET_PER_TICK = 65_536 * 4;
    private static final int MAX_DEPTH = 96;
    /**
     * Static and shared by all levels; each entry keeps its level so tick can pick out its own.
     */
    private static final List<ArcaneCrater> ACTIVE = new ArrayList<>();
    private static final List<Shockwave> WAVES = new ArrayList<>();

    public static void begin(ServerLevel level, BlockPos center) {
        center = SableCompat.worldBlock(level, center);
        if (level.dimension() == PocketSpace.POCKET) {
            // In the pocket dimension the blast is restarted at the location breach returns in
            // another dimension. If there is no location or no such level, nothing happens at all.
            PocketSpace.Location where = TerritoryCubes.breach(level, center);
            ServerLevel target = where == null ? null : level.getServer().getLevel(where.dimension());
            if (target != null) begin(target, where.pos());
            return;
        }
        Vec3 point = Vec3.atCenterOf(center);
        // Both protections are captured once here and shared by the cleanup, the crater and the
        // shockwave.
        ArcaneBarrierProtection.Containment wards =
                ArcaneBarrierProtection.reactorContainment(level, point);
        ArcaneBarrierProtection.BlastShield shield =
                ArcaneBarrierProtection.externalBlastShield(level, point);
        // Items are cleared at once here, and again on every later tick until the crater finishes.
        cleanupDroppedItems(level, center, wards, shield);
        ACTIVE.add(new ArcaneCrater(level, center, wards, shield));
        WAVES.add(new Shockwave(level, center, wards, shield));
        level.playSound(null, center, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 100.0F, 0.35f);
        level.playSound(null, center, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.BLOCKS, 100.0F, 0.55f);
        level.playSound(null, center, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 80.0f, 0.6f);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.EXPLOSION_EMITTER,
                center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, 80, 24.0, 24.0, 24.0, 1.0);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.FLASH,
                center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, 16, 6.0, 8.0, 6.0, 0.0);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.END_ROD,
                center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, 320, 18.0, 28.0, 18.0, 1.8);
    }

    /**
     * Expected once per tick for each server level; entries of other levels are skipped, not
     * removed.
     */
    public static void tick(ServerLevel level) {
        Iterator<ArcaneCrater> craters = ACTIVE.iterator();
        while (craters.hasNext()) {
            ArcaneCrater crater = craters.next();
            if (crater.level != level) continue;
            // The crater's tick returns true when it is done. Only then is the scar saved and a
            // colossus attempted, before the crater leaves the list.
            if (crater.tick()) {
                ArcaneScarSavedData.create(level, crater.center, crater.containment, crater.externalShield);
                ArcaneColossusSpawner.trySpawn(level, crater.center);
                craters.remove();
            } else {
                cleanupDroppedItems(level, crater.center, crater.containment, crater.externalShield);
            }
        }
        Iterator<Shockwave> waves = WAVES.iterator();
        while (waves.hasNext()) {
            Shockwave wave = waves.next();
            if (wave.level != level) continue;
            if (wave.tick()) waves.remove();
        }
        // Scar data ticks on every call, whether or not any blast is active.
        ArcaneScarSavedData.tick(level);
    }

    private static void cleanupDroppedItems(ServerLevel level, BlockPos center,
            ArcaneBarrierProtection.Containment wards, ArcaneBarrierProtection.BlastShield shield) {
        double cx = center.getX() + .5, cy = center.getY() + .5, cz = center.getZ() + .5;
        // The box spans the whole build height, so items at any height inside the 400-block circle
        // are checked.
        AABB box = new AABB(cx - SHOCKWAVE_RADIUS, level.getMinBuildHeight(), cz - SHOCKWAVE_RADIUS,
                cx + SHOCKWAVE_RADIUS, level.getMaxBuildHeight(), cz + SHOCKWAVE_RADIUS);
        for (ItemEntity item : SableCompat.entitiesOfClass(level, ItemEntity.class, box, Entity::isAlive)) {
            double dx = item.getX() - cx, dz = item.getZ() - cz;
            if (dx * dx + dz * dz > SHOCKWAVE_RADIUS * SHOCKWAVE_RADIUS) continue;
            // A null wards means no containment limit; otherwise only items inside it are removed.
            // The shield is consulted in both cases.
            if (wards == null || wards.contains(item.position()))
                if (!shield.protects(item.position())) item.discard();
        }
    }

    private static void stripFoliageAndTopsoil(ServerLevel level, BlockPos center,
            ArcaneBarrierProtection.Containment wards, ArcaneBarrierProtection.BlastShield shield) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Visits every column in a disk of radius 50 around the center; dx 30, dz 40 lies exactly
        // on the edge and is kept.
        for (int dx = -SURFACE_BLAST_RADIUS; dx <= SURFACE_BLAST_RADIUS; dx++)
            for (int dz = -SURFACE_BLAST_RADIUS; dz <= SURFACE_BLAST_RADIUS; dz++)
                if (dx * dx + dz * dz > SURFACE_BLAST_RADIUS * SURFACE_BLAST_RADIUS) continue;
                else {
                    int x = center.getX() + dx, z = center.getZ() + dz;
                    // Each column is scanned down from its highest non-air block, through 65
                    // blocks or to the bottom of the world.
                    int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                    int min = Math.max(level.getMinBuildHeight(), top - 64);
                    for (int y = top; y >= min; y--) {
                        cursor.set(x, y, z);
                        if ((wards == null || wards.contains(cursor)) && !shield.protects(cursor)
                                && level.getBlockState(cursor).is(BlockTags.LEAVES))
                            level.setBlock(cursor, Blocks.AIR.defaultBlockState(), 2);
                    }
                    // The heightmap is read again because removing leaves may have lowered the
                    // surface.
                    top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                    min = Math.max(level.getMinBuildHeight(), top - 64);
                    for (int y = top; y >= min; y--) {
                        BlockState state = level.getBlockState(cursor.set(x, y, z));
                        // Air, leaves, logs, and blocks outside the wards or under the shield are
                        // skipped, and the scan keeps descending. The first other block is removed
                        // unless it is bedrock, and either way that column's scan stops there.
                        if (wards != null && !wards.contains(cursor) || shield.protects(cursor) ||
                                state.isAir() || state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS)) {
                            continue;
                        }
                        if (!state.is(Blocks.BEDROCK)) level.setBlock(cursor, Blocks.AIR.defaultBlockState(), 2);
                        break;
                    }
                }
    }

    private ManaReactorCatastrophe() {}

    private static final class Shockwave {
        private final ServerLevel level;
        private final BlockPos center;
        private final ArcaneBarrierProtection.Containment containment;
        private final ArcaneBarrierProtection.BlastShield externalShield;
        private final Set<UUID> hit = new HashSet<>();
        /**
         * Starts at 0 and grows each tick.
         */
        private int radius;

        private Shockwave(ServerLevel level, BlockPos center,
                ArcaneBarrierProtection.Containment wards, ArcaneBarrierProtection.BlastShield shield) {
            this.level = level;
            this.center = center;
            containment = wards;
            externalShield = shield;
        }

        private boolean tick() {
            int previous = radius;
            // Grows 20 blocks per tick, so the wave reaches 400 on its 20th tick.
            radius = Math.min(SHOCKWAVE_RADIUS, radius + 20);
            double cx = center.getX() + .5, cy = center.getY() + .5, cz = center.getZ() + .5;
            // The cube only narrows the search; distance is then checked in 3D, so the wave is a
            // sphere, unlike the item cleanup's vertical cylinder.
            AABB box = new AABB(cx - radius, cy - radius, cz - radius, cx + radius, cy + radius, cz + radius);
            for (LivingEntity entity : SableCompat.entitiesOfClass(level, LivingEntity.class, box, LivingEntity::isAlive)) {
                double distance = Math.sqrt(entity.distanceToSqr(cx, cy, cz));
                // Only the shell between the previous radius and the new one is hit: with radius
                // 40 on the second tick, entities more than 20 and at most 40 away are killed. The
                // first tick includes the center. The UUID set stops anyone being killed twice,
                // even if they move outward with the wave.
                if (distance <= radius && (previous == 0 || distance > previous) &&
                        (containment == null || containment.contains(entity.position())) &&
                        !externalShield.protects(entity.position()) && hit.add(entity.getUUID()))
                    entity.kill();
            }
            // 72 samples give one ring point every 5 degrees at the blast's height. Points outside
            // containment or under a shield get no particles.
            final byte samples = 72;
            for (int i = 0; i < samples; i++) {
                double angle = 2.0 * Math.PI * i / samples;
                double x = cx + Math.cos(angle) * radius, z = cz + Math.sin(angle) * radius;
                if (containment != null && !containment.contains(new Vec3(x, cy + .3, z)) ||
                        externalShield.protects(new Vec3(x, cy + .3, z))) continue;
                ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.EXPLOSION, x, cy + .3, z, 1, 1.2, .5, 1.2, .02);
                ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.CLOUD, x, cy + .15, z, 2, 1.5, .25, 1.5, .08);
            }
            // The wave is done once the full radius has been swept.
            return radius >= SHOCKWAVE_RADIUS;
        }
    }

}
