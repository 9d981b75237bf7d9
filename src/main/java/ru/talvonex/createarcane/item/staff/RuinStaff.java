package ru.talvonex.createarcane.item.staff;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.util.SableCompat;
import ru.talvonex.createarcane.util.SpellFx;

/**
 * Staff of Ruin — charged spell. Crouch for a crater torn out at the aimed ground;
 * otherwise a fissure opens ahead along the caster's facing.
 *
 * <p>The crater breaks its breakable blocks from the centre outwards over several
 * ticks, with a small share becoming flying {@link FallingBlockEntity}s that hurt mobs.
 */
public final class RuinStaff {
    /** Minimum charge ticks for a release. */
    public static final int MIN_CHARGE = 10;

    private static final int COLOR = StaffSpells.RUIN;

    private RuinStaff() {
    }

    public static void startCharge(ServerLevel level, Player player) {
        SpellFx.charge(level, player, COLOR);
        StaffSpells.sound(level, player.position(), SoundEvents.BEACON_POWER_SELECT, 0.7F, 0.5F);
    }

    public static void chargeTick(ServerLevel level, Player player, int charge) {
        // Plays a cue every 10 ticks up to 60, the charge at which power tops out. Pitch climbs
        // from about 0.67 at charge 10 to 1.5 at charge 60.
        if (charge > 0 && charge <= 60 && charge % 10 == 0) {
            // Rising pitch: the player hears the spell building up.
            float pitch = 0.5F + charge / 60.0F;
            StaffSpells.sound(level, player.position(), SoundEvents.AMETHYST_BLOCK_RESONATE, 0.9F, pitch);
        }
        if (charge == 60) {
            StaffSpells.sound(level, player.position(), SoundEvents.BEACON_ACTIVATE, 1.0F, 0.6F);
        }
    }

    public static boolean release(ServerLevel level, Player player, int charge) {
        // A release that is too short, or from a player who may not build, does nothing and
        // reports false.
        if (charge < MIN_CHARGE || !player.mayBuild()) {
            return false;
        }
        // Charge 10 gives power 0 and charge 60 or more gives power 1; for example, charge 35
        // gives (35 - 10) / 50 = 0.5. The cue sounds in chargeTick stop at the same charge of 60.
        float power = Mth.clamp((charge - MIN_CHARGE) / 50.0F, 0.0F, 1.0F);
        return player.isShiftKeyDown()
                ? crater(level, player, power)
                : fissure(level, player, power);
    }

    // -------------------------------------------------------------------- fissure

    /** A fissure along the caster's horizontal facing; bursts with a blast at its end. */
    private static boolean fissure(ServerLevel level, Player player, float power) {
        Vec3 dir = Vec3.directionFromRotation(0.0F, player.getYRot());
        StaffSpells.seal(level, player, COLOR);
        SpellFx.circle(level, player.position(), 3.0 + 3.0 * power, 2, COLOR, 40);
        StaffSpells.sound(level, player.position(), SoundEvents.WARDEN_SONIC_BOOM, 0.9F, 0.5F);

        // At power 0 the fissure is 16 long, 3 wide on each side and 4 deep. At power 1 it is 40
        // long, 11 wide on each side and 12 deep.
        int length = 16 + Math.round(24.0F * power);
        int halfWidth = 3 + Math.round(8.0F * power);
        int depth = 4 + Math.round(8.0F * power);
        // Start just ahead of the caster.
        Vec3 origin = player.position().add(dir.scale(1.5));
        crack(level, player, origin, player.getY(), dir, length, halfWidth, depth, power, true);
        return true;
    }

    /**
     * One cracking line: steps along {@code dir}, cutting a trench and strewing flying
     * debris. Finished main fissures burst with a blast; branches stay quiet.
     */
    private static void crack(ServerLevel level, Player player, Vec3 origin, double originY,
                              Vec3 dir, int length, int halfWidth, int depth, float power,
                              boolean mayBranch) {
        // This is dir turned a quarter turn in the horizontal plane, so across offsets spread
        // sideways from the line.
        Vec3 perp = new Vec3(-dir.z, 0.0, dir.x);
        // These are one-element arrays so the tick lambda can update them between ticks.
        double[] groundY = {originY};
        Vec3[]
        lastFloor = {null};
        RandomSource random = level.random;
        // One block along the line per tick, sampled every half block, sideways in 0.7
        // blocks.
        double step = 1.0;
        double sideStep = 0.7;
        // Columns already cut: each column is cut at most once, so later samples do not
        // break it again.
        Set<Long> carved = new HashSet<>();
        SpellZones.start(tick -> {
            Vec3 center = origin.add(dir.scale(step * tick));
            // The key holds only x and z, with y fixed at 0, so each column is cut once whatever
            // its height.
            long column = BlockPos.asLong(Mth.floor(center.x), 0, Mth.floor(center.z));
            // After length ticks ground is null, which ends the zone. If a step lands on a column
            // that is already cut, the last height is reused; searching again would find the
            // trench floor instead.
            Vec3 ground = tick >= length ? null
                    : carved.contains(column) ? new Vec3(center.x, groundY[0], center.z)
                            // Otherwise the ground is searched from a little above the last height.
                            : StaffSpells.ground(level, new Vec3(center.x, groundY[0] + 4.0, center.z), 24);
            if (ground == null) {
                // Only a main fissure that has cut at least one step ends in a blast. Branches,
                // and lines that found no ground at their first step, end quietly.
                if (mayBranch && lastFloor[0] != null) {
                    blast(level, player, lastFloor[0].add(0.0, 1.0, 0.0), power, 8.0 + 10.0 * power);
                }
                return true;
            }
            groundY[0] = ground.y;

            // Widens along the line: a crack starts narrow.
            BlockPos floor = BlockPos.containing(ground.x, ground.y - 0.5, ground.z);
            int reach = depth + random.nextInt(2);
            // Width grows from 1 by 1.2 per tick until it reaches halfWidth. At tick 5 it is 1 + 6
            // = 7, capped at halfWidth.
            int sideWidth = Math.min(halfWidth, 1 + (int) (tick * 1.2));

            for (double along = 0.0; along < step; along += 0.5) {
                for (double across = -sideWidth; across <= sideWidth; across += sideStep) {
                    // The outer notches of the edges are skipped randomly: the fissure
                    // meanders instead of lying like a ruler.
                    if (Math.abs(across) > sideWidth - sideStep && sideWidth > 0 && random.nextInt(3) == 0) {
                        continue;
                    }
                    // The trench is deeper in the middle and feathers out to the edges.
                    double edge = Math.abs(across) / (sideWidth + 1.0);
                    // Depth falls with the square of the relative offset from the middle, and
                    // every column keeps at least one block. With reach 8 and edge 0.5 the depth
                    // is round(8 * 0.75) = 6, plus 0 or 1.
                    int cutDepth = Math.max(1, (int) Math.round(reach * (1.0 - edge * edge))
                            + random.nextInt(2));
                    Vec3 columnTop = new Vec3(
                            ground.x + perp.x * across + dir.x * along,
                            ground.y + 4.0,
                            ground.z + perp.z * across + dir.z * along);
                    Vec3 columnGround = StaffSpells.ground(level, columnTop, 10);
                    if (columnGround == null) {
                        continue;
                    }
                    // Cut once per column.
                    if (!carved.add(BlockPos.asLong(Mth.floor(columnGround.x), 0, Mth.floor(columnGround.z)))) {
                        continue;
                    }
                    BlockPos columnFloor = BlockPos.containing(
                            columnGround.x, columnGround.y - 0.5, columnGround.z);
                    for (int down = 0; down < cutDepth; down++) {
                        BlockPos target = columnFloor.below(down);
                        BlockState state = level.getBlockState(target);
                        if (!breakable(level, player, target, state)) {
                            continue;
                        }
                        // Only some of the blocks fly away; the rest vanish on the spot.
                        // A block at the surface is thrown aside.
                        if (down == 0 && random.nextInt(5) == 0) {
                            double spread = (across + (random.nextDouble() - 0.5)) * 0.08;
                            Vec3 velocity = new Vec3(perp.x * spread, 0.5 + power * 0.5 + random.nextDouble() * 0.3,
                                    perp.z * spread);
                            debris(level, target, state, velocity);
                        } else {
                            level.setBlock(target, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
                }
            }

            // Strikes whatever lies along the fissure.
            for (LivingEntity victim : StaffSpells.enemies(level, player, ground, sideWidth + 1.2, 4.0)) {
                victim.hurt(level.damageSources().playerAttack(player), 10.0F + 10.0F * power);
                victim.setDeltaMovement(victim.getDeltaMovement().add(0.0, 0.9 + 0.5 * power, 0.0));
                victim.hurtMarked = true;
            }

            // This is the deepest row cut in the middle column, which is reach blocks below the
            // floor.
            Vec3 bottom = new Vec3(ground.x, floor.getY() - reach + 1, ground.z);
            SpellFx.rift(level, lastFloor[0] != null ? lastFloor[0] : bottom, bottom,
                    0.3 * (1 + sideWidth), COLOR, Math.max(40, 100 - tick));
            lastFloor[0] = bottom;

            // The earth cracks: dusty plumes from the floor and a rumble underfoot.
            BlockState dust = level.getBlockState(floor.below(reach));
            if (!dust.isAir()) {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, dust),
                        ground.x, ground.y, ground.z, 12 + 4 * sideWidth, sideWidth * 0.6, 0.2, sideWidth * 0.6, 0.15);
            }
            if (random.nextInt(3) == 0) {
                level.sendParticles(ParticleTypes.LAVA,
                        bottom.x, bottom.y + 0.2, bottom.z, 1, 0.3, 0.0, 0.3, 0.0);
            }
            if (tick % 2 == 0) {
                StaffSpells.sound(level, ground, SoundEvents.DEEPSLATE_BREAK, 1.2F, 0.5F);
            }

            // A strong fissure forks now and then.
            if (mayBranch && power >= 0.4F && tick > 2 && tick % 7 == 0) {
                // The turn is 0.5 to 0.8 radians to a random side. It is applied by a plain 2D
                // rotation of dir.
                double turn = (random.nextBoolean() ? 1 : -1) * (0.5 + random.nextDouble() * 0.3);
                Vec3 offshoot = new Vec3(dir.x * Math.cos(turn) - dir.z * Math.sin(turn), 0.0,
                        dir.x * Math.sin(turn) + dir.z * Math.cos(turn));
                crack(level, player, ground, ground.y, offshoot, 8 + Math.round(10.0F * power),
                        1 + Math.round(2.0F * power), 3 + Math.round(3.0F * power), power, false);
            }
            return false;
        });
    }

    // --------------------------------------------------------------------- crater

    /**
     * A remote crater: torn out of the aimed ground shell by shell from the centre,
     * with some blocks flying, and a final blast closes it.
     */
    private static boolean crater(ServerLevel level, Player player, float power) {
        Vec3 hit = StaffSpells.aimGround(level, player, 64.0);
        if (hit == null) {
            return false;
        }
        // Radius runs from 35 to 50 blocks and depth is 0.4 of radius. At power 0.5 that gives
        // radius 42.5, depth 17 and maxRadius 43.
        double radius = 35.0 + 15.0 * power;
        double depth = radius * 0.4;
        double height = 18.0;
        // The detonation comes 40 to 120 ticks after release. Slow falling lasts 200 ticks beyond
        // that.
        int detonation = 40 + Math.round(80.0F * power);

        StaffSpells.seal(level, player, COLOR);
        SpellFx.vortex(level, hit, radius * 0.6, COLOR, detonation);
        SpellFx.circle(level, hit, radius, 3, COLOR, detonation + 10);
        StaffSpells.sound(level, hit, SoundEvents.WARDEN_SONIC_CHARGE, 2.0F, 0.4F);

        // The caster, if standing in the crater area, gets slow falling.
        if (StaffSpells.horizontalDistance(player.position(), hit) < radius + 2.0) {
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, detonation + 200, 0));
        }

        // Plan the crater once: cells grouped into shells by their distance from the
        // centre, so it can be cleared outwards.
        BlockPos center = BlockPos.containing(hit.x, hit.y - 0.5, hit.z);
        int maxRadius = (int) Math.ceil(radius);
        double verticalSquash = radius / depth;
        LongArrayList[] shells = new LongArrayList[maxRadius + 1];
        for (int i = 0; i <= maxRadius; i++) {
            shells[i] = new LongArrayList();
        }
        for (int dx = -maxRadius; dx <= maxRadius; dx++) {
            for (int dz = -maxRadius; dz <= maxRadius; dz++) {
                double horizontal = dx * dx + dz * dz;
                if (horizontal > radius * radius) {
                    continue;
                }
                for (int dy = -(int) Math.ceil(depth); dy <= height; dy++) {
                    // Below the centre the shape is a flattened half-ellipsoid; above it,
                    // a straight column up to the headroom.
                    double distance = dy <= 0 ? Math.sqrt(horizontal + dy * (double) dy * verticalSquash * verticalSquash)
                            : Math.sqrt(horizontal);
                    if (distance <= radius) {
                        // Flooring the distance files each cell into the shell of its whole-number
                        // distance. Because distance never exceeds radius, the index stays at most
                        // maxRadius.
                        shells[(int) distance].add(center.offset(dx, dy, dz).asLong());
                    }
                }
            }
        }

        int[] shell = {0};
        Vec3 bottom = hit.add(0.0, -depth * 0.6, 0.0);
        RandomSource random = level.random;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        SpellZones.start(tick -> {
            // Draw nearby entities toward the crater and swallow items at its centre.
            StaffSpells.pull(level, player, bottom, radius + 4.0, 0.05, 0.14, true);
            devourItems(level, bottom, radius + 4.0);

            // How many shells are cleared by now: all of them a few ticks before the
            // detonation.
            int reach = (int) Math.min(maxRadius, (double) ((tick + 1) * (maxRadius + 1)) / (detonation - 8));
            int debrisLeft = 10; // per tick

            // shell[0] keeps its value across ticks, so each shell is cleared exactly once, in
            // order from the centre outward.
            while (shell[0] <= reach) {
                LongArrayList ring = shells[shell[0]++];
                for (int i = 0; i < ring.size(); i++) {
                    mutable.set(ring.getLong(i));
                    // Unloaded cells are skipped for good, because their shell is not visited
                    // again.
                    if (!level.isLoaded(mutable)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(mutable);
                    if (!breakable(level, player, mutable, state)) {
                        continue;
                    }
                    // Now and then a block flies up toward the crater's middle.
                    if (debrisLeft > 0 && random.nextInt(40) == 0) {
                        debrisLeft--;
                        Vec3 inward = bottom.subtract(Vec3.atCenterOf(mutable)).normalize()
                                .scale(0.6);
                        debris(level, mutable.immutable(), state,
                                inward.add(0.0, 0.6, 0.0));
                    } else {
                        // Occasional break particles; the block itself just vanishes.
                        if (random.nextInt(60) == 0) {
                            level.levelEvent(2001, mutable, Block.getId(state));
                        }
                        // This uses UPDATE_CLIENTS without neighbour updates, which keeps the mass
                        // removal cheaper than the fissure's UPDATE_ALL.
                        level.setBlock(mutable, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
                // Release the finished shell.
                shells[shell[0] - 1] = null;
            }

            // The ground trembles for as long as the crater is being torn out.
            if (tick % 5 == 0) {
                StaffSpells.sound(level, hit, SoundEvents.DEEPSLATE_BREAK, 3.0F, 0.4F);
            }
            // Whoever is caught at the crater's middle gets hurt.
            if (tick % 10 == 0) {
                for (LivingEntity victim : StaffSpells.enemies(level, player, bottom, 4.0, 5.0)) {
                    victim.hurt(level.damageSources().indirectMagic(player, player), 6.0F);
                }
            }

            // Everything is torn out before this tick, so the blast comes after the crater is
            // empty.
            if (tick >= detonation) {
                // A blast finishes the crater.
                blast(level, player, bottom.add(0.0, 1.0, 0.0), power, radius * 0.6);
                return true;
            }
            return false;
        });
        return true;
    }

    /**
     * Turns a block into a flying {@link FallingBlockEntity} that hurts what it lands on;
     * {@code FallingBlockEntity.fall} removes the block from the world.
     */
    private static void debris(ServerLevel level, BlockPos pos, BlockState state, Vec3 velocity) {
        FallingBlockEntity fallingBlock = FallingBlockEntity.fall(level, pos, state);
        // No drops, and it hurts entities it lands on.
        fallingBlock.disableDrop();
        // This is set directly as well as through disableDrop, so no item drops when the block
        // lands.
        fallingBlock.dropItem = false;
        fallingBlock.setHurtsEntities(2.0F, 20);
        fallingBlock.setDeltaMovement(velocity);
        fallingBlock.hurtMarked = true;
    }

    /** Deletes item entities within two blocks of the crater's centre. */
    private static void devourItems(ServerLevel level, Vec3 bottom, double radius) {
        for (ItemEntity item : SableCompat.entitiesOfClass(level, ItemEntity.class,
                new AABB(bottom, bottom).inflate(radius))) {
            if (item.position().distanceTo(bottom) < 2.0) {
                item.discard();
            }
        }
    }

    // ---------------------------------------------------------------------- blast

    /** The final detonation: a vanilla explosion that keeps blocks, plus throwing enemies. */
    private static void blast(ServerLevel level, Player player, Vec3 center, float power, double reach) {
        float explosionPower = 4.0F + 6.0F * power;
        // ExplosionInteraction.NONE deals damage and knockback but breaks no blocks.
        level.explode(player, center.x, center.y, center.z, explosionPower, Level.ExplosionInteraction.NONE);
        SpellFx.flash(level, center, explosionPower * 0.8, COLOR, 16);
        SpellFx.pillar(level, center.add(0.0, -1.0, 0.0), explosionPower * 0.5, 10.0 + 10.0 * power, 1, COLOR, 30);

        // Throws enemies in reach away from the centre.
        for (Entity entity : SableCompat.entities(level, player, new AABB(center, center).inflate(reach),
                e -> e instanceof LivingEntity living && StaffSpells.isEnemy(living, player))) {
            Vec3 away = entity.position().subtract(center);
            // An entity at the exact centre has no direction, so it is thrown straight up instead
            // of being normalised from a zero vector.
            if (away.lengthSqr() < 0.0001) {
                away = new Vec3(0.0, 1.0, 0.0);
            } else {
                away = away.normalize();
            }
            entity.setDeltaMovement(entity.getDeltaMovement().add(away.scale(1.2)).add(0.0, 0.6, 0.0));
            entity.hurtMarked = true;
        }
    }

    // --------------------------------------------------------------------------- helpers

    /**
     * Whether the spell may remove a block: not air, no fluid, no block entity, hardness
     * between 0 and 20, and the caster may interact there.
     */
    private static boolean breakable(ServerLevel level, Player player, BlockPos pos, BlockState state) {
        if (state.isAir() || !state.getFluidState().isEmpty() || state.hasBlockEntity()) {
            return false;
        }
        // A negative hardness, as on unbreakable blocks, fails the check, and so does anything
        // harder than 20.
        float hardness = state.getDestroySpeed(level, pos);
        return hardness >= 0.0F && hardness <= 20.0F && level.mayInteract(player, pos);
    }
}
