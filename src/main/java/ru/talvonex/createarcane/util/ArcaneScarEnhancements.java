/*
 * Drives the per-player effects of an arcane scar, a circular area given by a centre block and
 * radius. For a player inside the circle, tickScar pushes nearby entities with field forces, draws
 * particle rings and columns at nine field points, and on some ticks tries to spawn a mutant
 * monster. tickChaos adds random knockback, damage, effects and thrown surface blocks.
 * fieldPosition derives the field points from the scar's epoch alone, so each call gets the same
 * layout for the same scar. Mutants are recognised by a persistent-data boolean, and a second flag
 * keeps their stat boost from stacking when finalizeMutants reapplies settings.
 */
package ru.talvonex.createarcane.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

/** Scar helpers: weather, field forces, surface mutants and mutant stats. */
public final class ArcaneScarEnhancements {
    /**
     * Persistent-data key marking a monster as a scar mutant; spawn caps and finalizeMutants
     * search for it.
     */
    private static final String MUTANT_TAG = "CAEArcaneMutant";
    /**
     * Set once the stat boost is applied, so repeated calls to applyMutantStats leave stats
     * unchanged.
     */
    private static final String MUTANT_STATS_TAG = "CAEArcaneStatsV2";
    /**
     * Field 0 is the scar centre and fields 1 to 8 are placed from the epoch.
     */
    private static final int FIELD_COUNT = 9;

    private ArcaneScarEnhancements() {
    }

    public static void triggerWeather(ServerLevel level, BlockPos center) {
        // Clear time 0, rain and thunder duration 9600 ticks, with raining and thundering both
        // set.
        level.setWeatherParameters(0, 9600, true, true);
        level.playSound(null, center, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 8.0F, 0.35F);
    }

    public static void tickScar(ServerLevel level, BlockPos center, int radius, long epoch, ServerPlayer player, long elapsed) {
        if (!insideScar(center, radius, player.position())) return;
        applyReliableGravity(level, center, radius, epoch, player, elapsed);
        renderManaChaos(level, center, radius, epoch, player, elapsed);
        // Mutant spawn attempts happen once every 48 ticks; scars update every 4 ticks, so the
        // epoch is scaled by 4 to keep every scar's phase reachable.
        long phase = elapsed + epoch * 4L;
        // Spawning is the last step, after forces and particles have run for the same tick.
        if (Math.floorMod(phase, 48L) == 0L) spawnSurfaceMutant(level, center, radius, epoch, player, elapsed);
    }

    /** Random knockback, damage, effects and lifted blocks for a player inside the scar. */
    public static void tickChaos(ServerLevel level, BlockPos center, int radius, ServerPlayer player) {
        RandomSource rnd = level.random;
        double dx = player.getX() - (center.getX() + 0.5D);
        double dz = player.getZ() - (center.getZ() + 0.5D);
        double horizontalRadius = Math.sqrt(dx * dx + dz * dz);
        if (horizontalRadius > radius) return;
        // 1 at the centre, falling to 0 at the edge. Example: radius 100 with the player 30 blocks
        // out gives 0.7, which selects the 1-in-9 knockback chance and, on the 1-in-20 roll,
        // damage of 1 + 0.7 * 3 = 3.1.
        double radial = 1.0D - horizontalRadius / radius;
        if (rnd.nextInt(3) == 0) liftBlock(level, center, radius, player);
        // Creative and spectator players and positions inside an active barrier take no knockback,
        // damage or effects, but block lifting above still runs for them.
        if (!player.isCreative() && !player.isSpectator() && !ArcaneBarrierProtection.containsActive(level, player.position())) {
            if (rnd.nextInt(radial > 0.5D ? 9 : 16) == 0) {
                double angle = rnd.nextDouble() * Math.PI * 2.0D;
                // The horizontal push ranges from 0.45 up to 0.45 + 0.35 + radial * 0.5, so at
                // most 1.3 at the centre.
                double force = 0.45D + rnd.nextDouble() * (0.35D + radial * 0.5D);
                Vec3 motion = player.getDeltaMovement();
                double lift = rnd.nextInt(3) == 0 ? 0.45D + rnd.nextDouble() * 0.35D : 0.08D;
                player.setDeltaMovement(motion.x + Math.cos(angle) * force, motion.y + lift, motion.z + Math.sin(angle) * force);
                // hurtMarked makes the server send the changed velocity to the client.
                player.hurtMarked = true;
                ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 0.6D, player.getZ(), 24, 0.5D, 0.4D, 0.5D, 0.1D);
                level.playSound(null, player.blockPosition(), SoundEvents.BREEZE_WIND_CHARGE_BURST.value(), SoundSource.AMBIENT, 0.8F, 0.6F);
            }
            if (radial > 0.3D && rnd.nextInt(20) == 0) player.hurt(level.damageSources().magic(), (float)(1.0D + radial * 3.0D));
            if (rnd.nextInt(60) == 0) {
                player.addEffect(new MobEffectInstance(rnd.nextBoolean() ? MobEffects.HUNGER : MobEffects.WEAKNESS, 200, 0, true, true, true));
            }
        }
    }

    private static void liftBlock(ServerLevel level, BlockPos center, int radius, ServerPlayer player) {
        RandomSource rnd = level.random;
        // Picks a column within 20 blocks of the player on each axis; columns outside the scar are
        // dropped.
        int x = Mth.floor(player.getX()) + rnd.nextInt(41) - 20;
        int z = Mth.floor(player.getZ()) + rnd.nextInt(41) - 20;
        if (!insideScar(center, radius, new Vec3(x + 0.5D, 0.0D, z + 0.5D))) return;

        // The heightmap value is the first free block, so subtracting one gives the topmost solid
        // surface block.
        BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1, z);
        if (pos.closerThan(player.blockPosition(), 3.0D)) return;
        BlockState state = level.getBlockState(pos);
        // Leaves air, block entities, bedrock, fluids, unbreakable blocks (negative destroy speed)
        // and barrier-protected blocks untouched.
        if (state.isAir() || state.hasBlockEntity() || state.is(Blocks.BEDROCK) || !state.getFluidState().isEmpty()
                || state.getDestroySpeed(level, pos) < 0.0F || ArcaneBarrierProtection.containsActive(level, Vec3.atCenterOf(pos))) return;

        // FallingBlockEntity.fall replaces the world block with the falling entity; disableDrop
        // keeps it from dropping an item if it cannot land.
        FallingBlockEntity block = FallingBlockEntity.fall(level, pos, state);
        block.disableDrop();
        block.setDeltaMovement((rnd.nextDouble() - 0.5D) * 0.35D, 0.8D + rnd.nextDouble() * 0.8D, (rnd.nextDouble() - 0.5D) * 0.35D);
        block.hurtMarked = true;
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL, x + 0.5D, pos.getY() + 1.0D, z + 0.5D, 16, 0.4D, 0.3D, 0.4D, 0.06D);
    }

    private static boolean insideScar(BlockPos center, int radius, Vec3 pos) {
        double dx = pos.x - (center.getX() + 0.5D);
        double dz = pos.z - (center.getZ() + 0.5D);
        // Horizontal-only test, so height is ignored and the scar acts as a vertical cylinder.
        return dx * dx + dz * dz <= (double) radius * radius;
    }

    private static void spawnSurfaceMutant(ServerLevel level, BlockPos center, int radius, long epoch, ServerPlayer player, long elapsed) {
        AABB ground = player.getBoundingBox().inflate(72.0D, 36.0D, 72.0D);
        // Spawning stops once 18 tagged mutants are within 72 blocks horizontally and 36
        // vertically of the player.
        if (SableCompat.entitiesOfClass(level, Monster.class, ground, monster -> monster.getPersistentData()
                .getBoolean(MUTANT_TAG)).size() >= 18) return;

        // The seed mixes epoch, tick and the player's UUID bits, so a given player, scar and tick
        // always produce the same attempts.
        RandomSource rnd = RandomSource.create(epoch ^ elapsed ^ player.getUUID().getLeastSignificantBits());
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = rnd.nextDouble() * Math.PI * 2.0D;
            // Candidates lie 18 to 60 blocks from the player and must stay at least 8 blocks
            // inside the scar's edge.
            double distance = 18.0D + rnd.nextDouble() * 42.0D;
            int x = Mth.floor(player.getX() + Math.cos(angle) * distance);
            int z = Mth.floor(player.getZ() + Math.sin(angle) * distance);
            double dx = x + 0.5D - (center.getX() + 0.5D);
            double dz = z + 0.5D - (center.getZ() + 0.5D);
            if (dx * dx + dz * dz > (radius - 8.0D) * (radius - 8.0D)) continue;

            int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos spawn = new BlockPos(x, surface, z);
            // Requires two air blocks for the mob and a non-air block underneath.
            if (!level.getBlockState(spawn).isAir() || !level.getBlockState(spawn.above()).isAir() || level.getBlockState(spawn.below()).isAir()) continue;

            // Nine equally likely outcomes; only 8 reaches the default branch.
            EntityType<? extends Mob> type = switch (rnd.nextInt(9)) {
                case 0 -> EntityType.ZOMBIE;
                case 1 -> EntityType.SKELETON;
                case 2 -> EntityType.CREEPER;
                case 3 -> EntityType.SPIDER;
                case 4 -> EntityType.ENDERMAN;
                case 5 -> EntityType.VEX;
                case 6 -> EntityType.PHANTOM;
                case 7 -> EntityType.ENDERMITE;
                default -> EntityType.WITCH;
            };
            Mob mob = type.spawn(level, spawn, MobSpawnType.EVENT);
            // A failed spawn uses up the attempt and the loop tries another spot; the first
            // success returns, so at most one mutant spawns per call.
            if (mob == null) continue;

            markMutant(mob);
            ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL, mob.getX(), mob.getY() + 1.0D, mob.getZ(), 34, 0.7D, 1.1D, 0.7D, 0.08D);
            ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.ELECTRIC_SPARK, mob.getX(), mob.getY() + 0.8D, mob.getZ(), 18, 0.55D, 0.8D, 0.55D, 0.12D);
            level.playSound(null, spawn, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.HOSTILE, 1.15F, 0.55F);
            return;
        }
    }

    private static void markMutant(Mob mob) {
        CompoundTag tag = mob.getPersistentData();
        tag.putBoolean(MUTANT_TAG, true);
        // The empty custom name and persistence flag are set at spawn and again by
        // finalizeMutants; persistence keeps the mob from despawning naturally.
        mob.setCustomName(Component.empty());
        mob.setCustomNameVisible(false);
        mob.setPersistenceRequired();
        mob.setGlowingTag(false);
        applyMutantStats(mob);
    }

    /** Re-applies mutant settings and stats to tagged mutants near the player. */
    public static void finalizeMutants(ServerLevel level, ServerPlayer player) {
        AABB area = player.getBoundingBox().inflate(82.0D, 48.0D, 82.0D);
        for (Monster monster : SableCompat.entitiesOfClass(level, Monster.class, area,
                candidate -> !(candidate instanceof ArcaneColossusEntity) && candidate.getPersistentData().getBoolean(MUTANT_TAG))) {
            monster.setGlowingTag(false);
            monster.setCustomName(Component.empty());
            monster.setCustomNameVisible(false);
            monster.setPersistenceRequired();
            applyMutantStats(monster);
        }
    }

    /**
     * Each stat is scaled but clamped: health and damage have floors, armor a floor, speed a cap.
     * Example: base health 20 becomes max(60, 65) = 65, base damage 3 becomes max(9, 7.2) = 9.
     */
    private static void applyMutantStats(Mob mob) {
        CompoundTag tag = mob.getPersistentData();
        if (tag.getBoolean(MUTANT_STATS_TAG)) return;
        tag.putBoolean(MUTANT_STATS_TAG, true);
        var health = mob.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) health.setBaseValue(Math.max(60.0D, health.getBaseValue() * 3.25D));
        var damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) damage.setBaseValue(Math.max(9.0D, damage.getBaseValue() * 2.4D));
        var armor = mob.getAttribute(Attributes.ARMOR);
        if (armor != null) armor.setBaseValue(Math.max(8.0D, armor.getBaseValue() + 7.0D));
        var speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) speed.setBaseValue(Math.min(0.48D, speed.getBaseValue() * 1.18D));
        // Health is refilled after raising the maximum, otherwise the mob would keep its old
        // current health.
        mob.setHealth(mob.getMaxHealth());
    }

    /** Applies the field forces to living, non-flying entities inside the scar near the player. */
    private static void applyReliableGravity(ServerLevel level, BlockPos center, int radius, long epoch, ServerPlayer player, long elapsed) {
        AABB horizon = player.getBoundingBox().inflate(68.0D, 48.0D, 68.0D);
        for (Entity entity : SableCompat.entities(level, null, horizon, candidate ->
                candidate.isAlive() && !(candidate instanceof ArcaneColossusEntity)
                        && !candidate.isNoGravity() && insideScar(center, radius, candidate.position()))) {
            // Players in flight mode are exempt, while other players inside the scar are pushed
            // like mobs.
            if (entity instanceof ServerPlayer riser && riser.getAbilities().flying) continue;
            applyFieldForce(entity, center, radius, epoch, elapsed);
        }
    }

    private static void applyFieldForce(Entity entity, BlockPos center, int radius, long epoch, long elapsed) {
        // Only the first field in index order whose influence covers the entity acts, because of
        // the return at the end of the loop.
        for (int i = 0; i < FIELD_COUNT; i++) {
            Vec3 field = fieldPosition(center, radius, epoch, i);
            double dx = entity.getX() - field.x;
            double dz = entity.getZ() - field.z;
            double distanceSqr = dx * dx + dz * dz;
            double influence = i == 0 ? 38.0D : 25.0D;
            if (distanceSqr > influence * influence) continue;
            double distance = Math.sqrt(distanceSqr);
            double strength = 1.0D - distance / influence;
            Vec3 motion = entity.getDeltaMovement();
            // Fields 1, 4 and 7 pull entities down, all others lift them. Example: with vertical
            // speed 0 and strength 0.5, a lifting field gives 0.095 + 0.09 = 0.185 upward.
            boolean weightless = i % 3 != 1;
            double gravityY = weightless
                    ? Math.min(0.72D, motion.y * 0.72D + 0.095D + strength * 0.18D)
                    : Math.max(-0.95D, motion.y - 0.10D - strength * 0.17D);
            double spin = 0.035D + strength * 0.075D;
            // The swirl vector (-dz, dx) is perpendicular to the offset from the field, so
            // entities circle it; clamping the distance to at least 1 avoids a huge push near the
            // field's centre.
            double invDistance = 1.0D / Math.max(1.0D, distance);
            // The swirl reverses every 80 ticks, and neighbouring indices turn in opposite
            // directions at any moment.
            double direction = ((i + elapsed / 80L) & 1L) == 0L ? 1.0D : -1.0D;
            double gravityX = motion.x * 0.90D + (-dz * invDistance) * spin * direction;
            double gravityZ = motion.z * 0.90D + dx * invDistance * spin * direction;
            entity.setDeltaMovement(gravityX, gravityY, gravityZ);
            // Resetting fall distance keeps the pull-downs and lifts from causing fall damage.
            entity.fallDistance = 0.0F;
            entity.hasImpulse = true;
            entity.hurtMarked = true;
            return;
        }
    }

    /** Spawns chaotic mana particles around the player and the field centres, plus ambient sounds. */
    private static void renderManaChaos(ServerLevel level, BlockPos center, int radius, long epoch, ServerPlayer player, long elapsed) {
        RandomSource rnd = level.random;
        double px = player.getX(), py = player.getY(), pz = player.getZ();
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.DRAGON_BREATH, px, py + 5.0D, pz, 8, 20.0D, 8.0D, 20.0D, 0.012D);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.SOUL_FIRE_FLAME, px, py + 2.0D, pz, 5, 18.0D, 4.0D, 18.0D, 0.018D);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.ELECTRIC_SPARK, px, py + 7.0D, pz, 5, 22.0D, 11.0D, 22.0D, 0.035D);
        for (int i = 0; i < FIELD_COUNT; i++) {
            Vec3 field = fieldPosition(center, radius, epoch, i);
            int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(field.x), Mth.floor(field.z));
            Vec3 renderOrigin = new Vec3(field.x, surface + 0.15D, field.z);
            // Fields more than 150 blocks from the player are not drawn.
            if (player.distanceToSqr(renderOrigin) > 150.0D * 150.0D) continue;
            // The ring turns 0.12 radians per tick, and each field starts offset so the rings are
            // out of step.
            double spin = elapsed * 0.12D + i * 1.71D;
            double ringRadius = i == 0 ? 12.0D : 7.5D;
            for (int k = 0; k < 20; k++) {
                double angle = spin + k * Math.PI * 2.0D / 20.0D;
                double x = field.x + Math.cos(angle) * ringRadius;
                double z = field.z + Math.sin(angle) * ringRadius;
                // Twenty points per ring, with every fifth point an end-rod particle.
                ArcaneVfxDispatch.fromVanilla(level, k % 5 == 0 ? ParticleTypes.END_ROD : ParticleTypes.ENCHANT, x, surface + 0.35D, z, 1, 0.015D, 0.04D, 0.015D, 0.015D);
            }
            for (int layer = 0; layer < 7; layer++) {
                // Seven layers 3.2 blocks apart form a column reaching about 20 blocks above the
                // surface.
                double y = surface + 1.0D + layer * 3.2D;
                ArcaneVfxDispatch.fromVanilla(level, i % 3 == 1 ? ParticleTypes.FALLING_OBSIDIAN_TEAR : ParticleTypes.REVERSE_PORTAL,
                        field.x, y, field.z, 2, 1.7D, 1.25D, 1.7D, 0.045D);
            }
        }
        // These tick tests only fire when elapsed itself hits a multiple of 80 or 240; the
        // heartbeat also has a 50% chance.
        if (elapsed % 80L == 0L) level.playSound(null, player.blockPosition(), SoundEvents.BEACON_AMBIENT, SoundSource.AMBIENT,
                0.9F, 0.35F + rnd.nextFloat() * 0.15F);
        if (elapsed % 240L == 0L && rnd.nextBoolean()) level.playSound(null, player.blockPosition(), SoundEvents.WARDEN_HEARTBEAT,
                SoundSource.AMBIENT, 1.3F, 0.55F);
    }

    private static Vec3 fieldPosition(BlockPos center, int radius, long epoch, int index) {
        // Field 0 is fixed at the scar centre.
        if (index == 0) return new Vec3(center.getX() + 0.5D, center.getY(), center.getZ() + 0.5D);
        // Index times a fixed 64-bit constant is added to the epoch, and two 16-bit slices of the
        // result become fractions in [0, 1] for angle and distance.
        long bits = epoch + index * -7046029254386353131L;
        double r1 = ((bits >>> 11) & 0xFFFFL) / 65535.0D;
        double r2 = ((bits >>> 29) & 0xFFFFL) / 65535.0D;
        double angle = r1 * Math.PI * 2.0D;
        // Distance starts at 52 blocks and is capped to stay 34 blocks inside the edge. Example:
        // radius 200 gives 52 to 156; radius 100 gives 52 to 70, capped at 66.
        double distance = Math.min(radius - 34.0D, 52.0D + r2 * Math.max(18.0D, radius - 96.0D));
        return new Vec3(center.getX() + 0.5D + Math.cos(angle) * distance, center.getY(), center.getZ() + 0.5D + Math.sin(angle) * distance);
    }
}
