/*
 * Implements staff spells and a block-exchange tool on the server side. `cast` routes each spell
 * to a method that picks an anchor point, usually the ground under the caster's gaze via
 * `aimGround` and `ground`. The method draws a seal at the staff tip and a marker through
 * `SpellFx`, then either acts at once or registers a lambda with `SpellZones.start`. That lambda
 * receives a growing `age` and returns true once the effect is over. State that must persist
 * between ticks lives in locals captured by the lambda, such as the `slammed` list or the `frozen`
 * maps. Targets come from cylinder queries (`enemies`, `friends`, `pull`) filtered by `isEnemy`.
 */
package ru.talvonex.createarcane.item.staff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.item.ArcaneStaffItem;
import ru.talvonex.createarcane.util.SableCompat;
import ru.talvonex.createarcane.util.SpellFx;

/**
 * Каталог эффектов магических посохов. Каждый эффект —
 *
 * <ol>
 *   <li>подготовка по цели взгляда (печать у посоха, точка на земле)</li>
 *   <li>разовое действие (импульс / поджог / телепорт)</li>
 *   <li>зона, которую {@link SpellZones} тикает, пока она не завершится</li>
 * </ol>
 *
 * Визуал строится печатями {@link SpellFx}; цвет печати или столба — цвет стихии.
 * Здесь же лежит обмен блоков — стройинструмент, а не заклинание.
 */
public final class StaffSpells {

    /** Цвета стихий. */
    static final int FIRE = 0xFF8A4A;
    static final int FROST = 0x9ADFFF;
    static final int STORM = 0xA8C4FF;
    static final int BLINK = 0xC9A6FF;
    static final int TELEKINESIS = 0xE0A8FF;
    static final int EXCHANGE = 0xF0E0FF;
    static final int HEALING = 0x9CFFB8;
    static final int NATURE = 0xB4F07A;
    static final int GRAVITY = 0x98A8FF;
    static final int VOID = 0xA66BFF;
    static final int TIME = 0xFFE0A0;
    static final int SHIELD = 0xA8ECFF;
    static final int LIGHT = 0xFFF4D6;
    static final int RUIN = 0xFF7A30;

    /**
     * Holder of static methods only; never instantiated.
     */
    private StaffSpells() {
    }

    /**
     * Пытается выполнить заклинание. Возвращает false, если его нельзя начать.
     * Зональные заклинания сами отсчитываются {@link SpellZones}.
     */
    public static boolean cast(ArcaneStaffItem.Spell spell, ServerLevel level, Player caster) {
        // A true result means the spell started, whether its work is immediate or handed to a
        // zone; false means no valid target point was found or the entry has no spell here, as
        // with the exchange and destruction entries.
        return switch (spell) {
            case FIRE -> fire(level, caster);
            case FROST -> frost(level, caster);
            case STORM -> storm(level, caster);
            case BLINK -> blink(level, caster);
            case TELEKINESIS -> telekinesis(level, caster);
            case EXCHANGE -> false; // обмен блоков идёт через exchange
            case HEALING -> healing(level, caster);
            case NATURE -> nature(level, caster);
            case GRAVITY -> gravity(level, caster);
            case VOID -> voidFunnel(level, caster);
            case TIME -> stasis(level, caster);
            case SHIELD -> barrier(level, caster);
            case LIGHT -> light(level, caster);
            case DESTRUCTION -> false;
        };
    }

    // --- огненный столб ---

    private static boolean fire(ServerLevel level, Player caster) {
        // Anchor is the ground under the looked-at entity or block within 28 blocks; if no ground
        // is found the cast fails before any seal or sound is produced.
        Vec3 at = aimGround(level, caster, 28);
        if (at == null) return false;
        seal(level, caster, FIRE);
        SpellFx.circle(level, at, 2.6, 1, FIRE, 40);
        sound(level, at, SoundEvents.FIRECHARGE_USE, 0.8f, 0.7f);

        // The first 16 ages only show the warning circle; on the first age that is 16 or more the
        // pillar hits once and the lambda returns true, so damage happens exactly once.
        SpellZones.start(age -> {
            if (age < 16) return false;
            SpellFx.pillar(level, at, 2.2, 7, 0, FIRE, 26);
            SpellFx.flash(level, at.add(0, 1, 0), 2.4, FIRE, 12);
            // A cylinder of radius 2.8 reaching 5 blocks up and 1 below the anchor; each enemy
            // takes 8 damage, burns for 6 seconds and gets +0.75 vertical velocity, with
            // `hurtMarked` set so the client sees the knock-up.
            for (LivingEntity e : enemies(level, caster, at, 2.8, 5)) {
                e.hurt(level.damageSources().playerAttack(caster), 8);
                e.igniteForSeconds(6);
                e.setDeltaMovement(e.getDeltaMovement().add(0, 0.75, 0));
                e.hurtMarked = true;
            }
            level.sendParticles(ParticleTypes.LAVA, at.x, at.y + 0.2, at.z, 8, 1.0, 0.1, 1.0, 0);
            sound(level, at, SoundEvents.BLAZE_SHOOT, 1.0f, 0.7f);
            sound(level, at, SoundEvents.GENERIC_EXPLODE.value(), 0.45f, 1.2f);
            return true;
        });
        return true;
    }

    // --- ледяная печать ---

    private static boolean frost(ServerLevel level, Player caster) {
        Vec3 at = aimGround(level, caster, 26);
        if (at == null) return false;
        // Used both for the visual circle and the slow zone, while the ice and snow use a fixed
        // integer radius of 4.
        double radius = 4.5;
        seal(level, caster, FROST);
        SpellFx.circle(level, at, radius, 0, FROST, 110);
        sound(level, at, SoundEvents.POWDER_SNOW_BREAK, 1.2f, 0.6f);
        freezeGround(level, caster, at, 4);

        // Only every fifth age acts, so the slow (30 ticks) is refreshed before it runs out; the 3
        // freeze damage is dealt only on age 0.
        SpellZones.start(age -> {
            if (age % 5 == 0) {
                for (LivingEntity e : enemies(level, caster, at, radius, 3)) {
                    if (age == 0) e.hurt(level.damageSources().freeze(), 3);
                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 3));
                    // Adds 25 frozen ticks per pulse but caps the total at 60 past the freezing
                    // threshold, so long exposure cannot accumulate without bound.
                    e.setTicksFrozen(Math.min(e.getTicksFrozen() + 25, e.getTicksRequiredToFreeze() + 60));
                }
            }
            return age >= 110;
        });
        return true;
    }

    /** Замораживает стоячую воду в круге под печатью морозным льдом, который тает сам,
     *  а на твёрдую землю местами насыпает снег. */
    private static void freezeGround(ServerLevel level, Player caster, Vec3 at, int radius) {
        RandomSource random = level.random;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Keeps only columns inside the circle; with radius 4, (3,3) gives 18 ≤ 16 false
                // and is skipped, while (4,0) gives exactly 16 and is kept.
                if (dx * dx + dz * dz > radius * radius) continue;
                // Columns start 2 blocks above the anchor at the centre of each block cell and are
                // scanned downward for at most 6 blocks.
                Vec3 column = new Vec3(Math.floor(at.x) + dx + 0.5, at.y + 2, Math.floor(at.z) + dz + 0.5);
                for (int dy = 0; dy < 6; dy++) {
                    BlockPos pos = BlockPos.containing(column.x, column.y - dy, column.z);
                    // Stops scanning the column at the first position the caster may not modify,
                    // so nothing below a protected block is changed either.
                    if (!level.mayInteract(caster, pos)) break;
                    BlockState state = level.getBlockState(pos);
                    // Only a water source with air directly above turns to frosted ice; flowing
                    // water and submerged water are passed over, and the scan continues downward.
                    if (state.is(Blocks.WATER) && state.getFluidState().isSource()
                            && level.getBlockState(pos.above()).isAir()) {
                        level.setBlock(pos, Blocks.FROSTED_ICE.defaultBlockState(), 3);
                        // The scheduled tick is set 60 to 119 ticks ahead, so neighbouring ice
                        // cells start melting at different times.
                        level.scheduleTick(pos, Blocks.FROSTED_ICE, 60 + random.nextInt(60));
                        break;
                    }
                    // The first non-air block ends the column; a snow layer is placed on it with
                    // 50% chance only if the space above is air and snow can stand there.
                    if (!state.isAir()) {
                        BlockPos above = pos.above();
                        if (random.nextFloat() < 0.5f && level.getBlockState(above).isAir()
                                && Blocks.SNOW.defaultBlockState().canSurvive(level, above)) {
                            level.setBlock(above, Blocks.SNOW.defaultBlockState(), 3);
                        }
                        break;
                    }
                }
            }
        }
    }

    // --- шторм ---

    private static boolean storm(ServerLevel level, Player caster) {
        Vec3 at = aimGround(level, caster, 32);
        if (at == null) return false;
        double radius = 5.0;
        seal(level, caster, STORM);
        SpellFx.circle(level, at, radius, 2, STORM, 56);
        sound(level, at, SoundEvents.BEACON_ACTIVATE, 0.8f, 1.6f);

        SpellZones.start(age -> {
            // Exactly three bolts, on ages 12, 24 and 36; the zone ends on the third.
            if (age == 12 || age == 24 || age == 36) { // три удара молнии
                List<LivingEntity> targets = enemies(level, caster, at, radius, 6);
                Vec3 strike;
                if (!targets.isEmpty()) {
                    // Each bolt picks a random enemy in a cylinder of radius 5 and height 6, so
                    // the same enemy can be struck more than once.
                    strike = targets.get(level.random.nextInt(targets.size())).position();
                } else {
                    double angle = level.random.nextDouble() * Math.PI * 2;
                    // With no enemies, the bolt lands at a random angle and a distance of up to
                    // radius − 1 (4 blocks), dropped to the ground from 2 blocks above; if no
                    // ground is found within 6 blocks it strikes the anchor.
                    double dist = level.random.nextDouble() * (radius - 1);
                    Vec3 ground = ground(level, at.add(Math.cos(angle) * dist, 2, Math.sin(angle) * dist), 6);
                    strike = ground != null ? ground : at;
                }
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                if (bolt != null) {
                    bolt.moveTo(strike);
                    // Records the caster as the bolt's cause only when it is a server player;
                    // otherwise the bolt has no cause.
                    bolt.setCause(caster instanceof ServerPlayer sp ? sp : null);
                    level.addFreshEntity(bolt);
                }
                SpellFx.flash(level, strike.add(0, 1, 0), 1.6, STORM, 8);
            }
            return age >= 36;
        });
        return true;
    }

    // --- скачок ---

    private static boolean blink(ServerLevel level, Player caster) {
        BlockHitResult hit = blockHit(caster, 32);
        // On a miss the point is 20 blocks along the gaze; on a hit it is pushed half a block out
        // of the struck face, so a wall hit yields a point in the open cell in front of the wall.
        Vec3 point = hit.getType() == HitResult.Type.MISS
                ? caster.getEyePosition().add(caster.getLookAngle().scale(20))
                : hit.getLocation().add(Vec3.atLowerCornerOf(hit.getDirection().getNormal()).scale(0.5));
        Vec3 ground = ground(level, point, 12);
        if (ground == null) return false;
        Vec3 dest = null;
        // Tries the ground level and up to two blocks above it, taking the first cell where
        // neither the feet block nor the head block has a collision shape.
        for (int up = 0; up < 3 && dest == null; up++) {
            BlockPos feet = BlockPos.containing(ground.x, ground.y + up + 0.01, ground.z);
            if (!solid(level, feet) && !solid(level, feet.above())) {
                // Destination is snapped to the centre of the chosen block cell.
                dest = new Vec3(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
            }
        }
        if (dest == null) return false;

        Vec3 from = caster.position();
        // Effectively-final copy so the zone lambda can capture the destination.
        Vec3 target = dest;
        seal(level, caster, BLINK);
        SpellFx.pillar(level, from, 1.3, 5, 2, BLINK, 30);
        SpellFx.pillar(level, target, 1.3, 5, 2, BLINK, 34);
        sound(level, from, SoundEvents.BEACON_POWER_SELECT, 0.8f, 1.7f);
        sound(level, target, SoundEvents.BEACON_POWER_SELECT, 0.8f, 1.7f);

        SpellZones.start(age -> {
            // The jump happens on the first age that is 14 or more, after the departure and
            // arrival pillars have been shown; the zone then ends whether or not the teleport ran.
            if (age < 14) return false;
            // Skips the teleport if the caster died or moved to another level during the delay,
            // since the destination belongs to this level.
            if (caster.isAlive() && caster.level() == level) {
                caster.teleportTo(target.x, target.y, target.z);
                caster.resetFallDistance();
                SpellFx.flash(level, from.add(0, 1, 0), 1.8, BLINK, 10);
                SpellFx.flash(level, target.add(0, 1, 0), 1.8, BLINK, 10);
                sound(level, target, SoundEvents.ENDERMAN_TELEPORT, 0.8f, 1.2f);
            }
            return true;
        });
        return true;
    }

    /**
     * Захват по цели взгляда (кроме боссов): цель притягивается к точке перед кастером,
     * пока не выйдет время или кастер не присядет, затем её бросает по направлению взгляда.
     */
    private static boolean telekinesis(ServerLevel level, Player caster) {
        LivingEntity target = target(caster, 28);
        // No target or a boss target cancels the cast before any visuals are produced.
        if (target == null || target.getType().is(Tags.EntityTypes.BOSSES)) return false;
        seal(level, caster, TELEKINESIS);
        SpellFx.tether(level, target, TELEKINESIS, 60);
        sound(level, target.position(), SoundEvents.EVOKER_CAST_SPELL, 0.8f, 1.4f);

        SpellZones.start(age -> {
            // The grab ends silently if either side dies or changes level.
            if (!target.isAlive() || !caster.isAlive()
                    || target.level() != level || caster.level() != level) return true;
            // Release happens at age 55, or earlier by sneaking once age is past 6, so sneaking
            // during the cast itself does not drop the target at once; the throw is 1.8 along the
            // gaze plus 0.2 up.
            if (age >= 55 || (age > 6 && caster.isShiftKeyDown())) {
                target.setDeltaMovement(caster.getLookAngle().scale(1.8).add(0, 0.2, 0));
                target.hurtMarked = true;
                SpellFx.flash(level, target.getBoundingBox().getCenter(), 1.2, TELEKINESIS, 8);
                sound(level, target.position(), SoundEvents.WIND_CHARGE_BURST.value(), 0.8f, 1.3f);
                return true;
            }
            // Hold point is 3.5 blocks plus the target's width in front of the eyes, lowered by
            // half the target's height so its middle sits on the line of sight.
            Vec3 hold = caster.getEyePosition()
                    .add(caster.getLookAngle().scale(3.5 + target.getBbWidth()))
                    .subtract(0, target.getBbHeight() * 0.5, 0);
            // Velocity is 35% of the remaining gap, capped at 1.2 blocks per tick; for a 6-block
            // gap, 2.1 is clamped to 1.2, while at 2 blocks it is 0.7, so the target slows as it
            // arrives.
            Vec3 pull = hold.subtract(target.position()).scale(0.35);
            if (pull.length() > 1.2) pull = pull.normalize().scale(1.2);
            target.setDeltaMovement(pull);
            target.hurtMarked = true;
            // Clearing fall distance every tick keeps the lifted target from taking fall damage
            // when released or dropped.
            target.resetFallDistance();
            return false;
        });
        return true;
    }

    // --- обмен блоков: инструмент, не заклинание ---

    /**
     * Стройинструмент: меняет кликнутый блок, а при приседании — квадрат 3×3 вокруг него
     * в плоскости грани (только блоки того же типа). Возвращает число заменённых.
     */
    public static int exchange(ServerLevel level, Player caster, BlockPos clicked, Direction face, BlockItem replacement, ItemStack supply) {
        BlockState original = level.getBlockState(clicked);
        List<BlockPos> targets = new ArrayList<>();
        targets.add(clicked);
        // Sneaking adds the 3×3 square around the clicked block in the plane of the clicked face.
        if (caster.isShiftKeyDown()) {
            // The outer loop takes the four directions off the face axis; the inner loop takes the
            // two directions off both axes. For the top face, first = north gives north,
            // north-east and north-west; north itself is added twice.
            for (Direction first : Direction.values()) {
                if (first.getAxis() == face.getAxis()) continue;
                for (Direction second : Direction.values()) {
                    if (second.getAxis() == face.getAxis() || second.getAxis() == first.getAxis()) continue;
                    targets.add(clicked.relative(first));
                    targets.add(clicked.relative(first).relative(second));
                }
            }
        }
        // The set removes the duplicate edge entries, leaving 1 + 4 edges + 4 corners = 9
        // positions. Because HashSet order is unspecified, which positions are replaced first when
        // supply runs out is not fixed.
        Set<BlockPos> unique = new HashSet<>(targets);
        int replaced = 0;
        BlockState result = replacement.getBlock().defaultBlockState();
        for (BlockPos pos : unique) {
            // Outside creative mode the loop stops as soon as the supply stack is empty, and each
            // replacement takes one item from that stack.
            if (!caster.isCreative() && supply.isEmpty()) break;
            BlockState state = level.getBlockState(pos);
            // A position is skipped unless it matches the clicked block's type and has no block
            // entity. It is also skipped if it is unbreakable (negative destroy speed), may not be
            // modified by the caster, or is already the replacement block.
            if (!state.is(original.getBlock()) || state.hasBlockEntity()
                    || state.getDestroySpeed(level, pos) < 0 || !level.mayInteract(caster, pos)
                    || state.is(result.getBlock())) continue;
            level.setBlock(pos, result, 3);
            level.levelEvent(2001, pos, Block.getId(state));
            if (!caster.isCreative()) supply.shrink(1);
            replaced++;
        }
        if (replaced > 0) {
            // Seal is centred 0.52 blocks out from the clicked face, just outside the surface, and
            // is drawn larger when the 3×3 mode was used.
            Vec3 center = Vec3.atCenterOf(clicked).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.52));
            SpellFx.seal(level, center, Vec3.atLowerCornerOf(face.getNormal()),
                    caster.isShiftKeyDown() ? 1.7 : 0.7, EXCHANGE, 16);
            level.playSound(null, clicked, SoundEvents.ENCHANTMENT_TABLE_USE,
                    SoundSource.PLAYERS, 0.9f, 1.25f);
        }
        return replaced;
    }

    // --- исцеляющий рунный круг ---

    private static boolean healing(ServerLevel level, Player caster) {
        // The circle is centred on the ground under the caster, searching 4 blocks down from half
        // a block above the feet; it falls back to the caster's position when nothing is found.
        Vec3 found = ground(level, caster.position().add(0, 0.5, 0), 4);
        Vec3 at = found != null ? found : caster.position();
        double radius = 5.0;
        seal(level, caster, HEALING);
        SpellFx.circle(level, at, radius, 1, HEALING, 160);
        sound(level, at, SoundEvents.AMETHYST_BLOCK_CHIME, 1.0f, 1.2f);
        sound(level, at, SoundEvents.BEACON_ACTIVATE, 0.5f, 1.8f);
        // `friends` excludes only mobs marked as Enemy, so the caster, other players and passive
        // mobs in the circle are all cleansed and healed.
        for (LivingEntity e : friends(level, caster, at, radius, 3)) { // вредные эффекты снимаются сразу
            // Iterates over a copy because removing an effect changes the live collection being
            // looped.
            for (MobEffectInstance effect : new ArrayList<>(e.getActiveEffects())) {
                if (effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                    e.removeEffect(effect.getEffect());
                }
            }
        }
        SpellZones.start(age -> {
            // Heals 2 health every 20 ages while the zone lasts; ages 0, 20, …, 160 pass this
            // test, and full-health entities are skipped with no flash.
            if (age % 20 == 0) {
                for (LivingEntity e : friends(level, caster, at, radius, 3)) {
                    if (e.getHealth() < e.getMaxHealth()) {
                        e.heal(2);
                        SpellFx.flash(level, e.getBoundingBox().getCenter(), 0.7, HEALING, 10);
                    }
                }
            }
            return age >= 160;
        });
        return true;
    }

    // --- оплетающие корни ---

    private static boolean nature(ServerLevel level, Player caster) {
        Vec3 at = aimGround(level, caster, 28);
        if (at == null) return false;
        double radius = 4.0;
        seal(level, caster, NATURE);
        SpellFx.circle(level, at, radius, 1, NATURE, 70);
        sound(level, at, SoundEvents.AZALEA_LEAVES_BREAK, 1.0f, 0.7f);
        sound(level, at, SoundEvents.ROOTED_DIRT_PLACE, 1.0f, 0.8f);
        for (LivingEntity e : enemies(level, caster, at, radius, 3)) {
            // The slowness and weakness last 160 ticks, with amplifiers 4 and 1.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 160, 4));
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 1));
            SpellFx.tether(level, e, NATURE, 60);
            BlockPos feet = e.blockPosition();
            // Places a root block on the enemy's own block and its four horizontal neighbours
            // where the existing block can be replaced and the caster may modify it; each root
            // gets a tick scheduled 180 ticks later.
            for (BlockPos pos : List.of(feet, feet.north(), feet.south(), feet.east(), feet.west())) {
                if (level.getBlockState(pos).canBeReplaced() && level.mayInteract(caster, pos)) {
                    level.setBlock(pos, CreateArcaneEngineering.ARCANE_ROOT.get().defaultBlockState(), 3);
                    level.scheduleTick(pos, CreateArcaneEngineering.ARCANE_ROOT.get(), 180);
                }
            }
        }
        // 16 случайных точек в круге удобряются ванильной костной мукой из временного стека;
        // если там не растение — с шансом 1/4 удобряется блок под ним
        ItemStack meal = new ItemStack(Items.BONE_MEAL, 64);
        RandomSource random = level.random;
        for (int i = 0; i < 16; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Square root of a uniform value makes the points spread evenly over the disc's area
            // instead of crowding its centre.
            double dist = Math.sqrt(random.nextDouble()) * radius;
            Vec3 ground = ground(level, at.add(Math.cos(angle) * dist, 2, Math.sin(angle) * dist), 6);
            if (ground == null) continue;
            // `plant` is the cell just above the found surface, where a crop or grass would sit;
            // the surface block itself is `plant.below()`.
            BlockPos plant = BlockPos.containing(ground.x, ground.y + 0.01, ground.z);
            BlockPos pos = level.getBlockState(plant).getBlock() instanceof BonemealableBlock
                    ? plant : (random.nextInt(4) == 0 ? plant.below() : null);
            if (pos != null && level.mayInteract(caster, pos)
                    && BoneMealItem.applyBonemeal(meal, level, pos, caster)) {
                level.levelEvent(1505, pos, 15);
            }
        }
        return true;
    }

    // --- гравитация ---

    private static boolean gravity(ServerLevel level, Player caster) {
        Vec3 at = aimGround(level, caster, 30);
        if (at == null) return false;
        double radius = 5.0;
        seal(level, caster, GRAVITY);
        SpellFx.circle(level, at, radius, 3, GRAVITY, 60);
        sound(level, at, SoundEvents.WIND_CHARGE_BURST.value(), 1.0f, 0.6f);

        List<LivingEntity> slammed = new ArrayList<>();
        SpellZones.start(age -> {
            // For ages below 42, each enemy's vertical speed is 0.12 × (target height − current
            // height), clamped to [−0.4, 0.6], aiming at 4.5 blocks above the anchor. From ground
            // level that is 0.54 upward; at the target height it is 0, so the enemy hovers, while
            // horizontal speed is damped to 60% each tick.
            if (age < 42) { // подъём до четырёх с половиной блоков и замирание
                for (LivingEntity e : enemies(level, caster, at, radius, 8)) {
                    double vy = Math.max(-0.4, Math.min(0.6, (at.y + 4.5 - e.getY()) * 0.12));
                    Vec3 v = e.getDeltaMovement();
                    e.setDeltaMovement(v.x * 0.6, vy, v.z * 0.6);
                    e.resetFallDistance();
                    e.hurtMarked = true;
                }
                return false;
            }
            // The slam targets are captured once, from a radius one block wider so enemies that
            // drifted out are still caught, and kept in `slammed` for the impact ticks.
            if (age == 42) { // сброс вниз
                slammed.addAll(enemies(level, caster, at, radius + 1, 8));
                for (LivingEntity e : slammed) {
                    e.setDeltaMovement(0, -2.6, 0);
                    e.hurtMarked = true;
                }
                return false;
            }
            // Ages 43 and 44 let the enemies fall at −2.6 per tick before damage is dealt, and the
            // zone ends on the first age that is 45 or more.
            if (age < 45) return false;
            for (LivingEntity e : slammed) {
                // Damage of 7 goes only to entities from the captured list that are still alive,
                // even if they have since left the area.
                if (e.isAlive()) e.hurt(level.damageSources().indirectMagic(caster, caster), 7);
            }
            SpellFx.flash(level, at.add(0, 0.5, 0), 3.0, GRAVITY, 12);
            sound(level, at, SoundEvents.GENERIC_EXPLODE.value(), 0.5f, 0.6f);
            // Reads the block half a block below the anchor, which is the floor under the circle,
            // so the dust particles use its texture.
            BlockState floor = level.getBlockState(BlockPos.containing(at.x, at.y - 0.5, at.z));
            if (!floor.isAir()) {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, floor),
                        at.x, at.y + 0.1, at.z, 40, radius * 0.4, 0.1, radius * 0.4, 0.15);
            }
            return true;
        });
        return true;
    }

    // --- воронка пустоты ---

    private static boolean voidFunnel(ServerLevel level, Player caster) {
        Vec3 found = aimGround(level, caster, 30);
        // With no ground in range, the funnel is placed 14 blocks along the gaze, possibly in
        // mid-air.
        Vec3 at = found != null ? found : caster.getEyePosition().add(caster.getLookAngle().scale(14));
        Vec3 center = at.add(0, 1, 0);
        seal(level, caster, VOID);
        SpellFx.vortex(level, at, 3.5, VOID, 80);
        sound(level, at, SoundEvents.WARDEN_SONIC_CHARGE, 0.6f, 0.5f);

        SpellZones.start(age -> {
            // Every tick enemies within 8 blocks, and dropped items, are pulled toward a point 1
            // block above the anchor; see `pull` for the strength curve.
            pull(level, caster, center, 8, 0.06, 0.12, true);
            if (age % 10 == 0) {
                // Every tenth age enemies in a small cylinder of radius and height 2.2 around the
                // core take 3 damage.
                for (LivingEntity e : enemies(level, caster, center, 2.2, 2.2)) {
                    e.hurt(level.damageSources().indirectMagic(caster, caster), 3);
                }
            }
            if (age < 78) return false;
            for (LivingEntity e : enemies(level, caster, center, 3.5, 3.5)) {
                e.hurt(level.damageSources().indirectMagic(caster, caster), 6);
                // The final burst pushes each enemy outward horizontally at 0.9 plus 0.3 upward;
                // one standing exactly on the core axis gets only the upward part, since a zero
                // vector cannot be normalized.
                Vec3 out = e.position().subtract(center).multiply(1, 0, 1);
                out = out.lengthSqr() < 1.0e-4 ? new Vec3(0, 0, 0) : out.normalize().scale(0.9);
                e.setDeltaMovement(out.add(0, 0.3, 0));
                e.hurtMarked = true;
            }
            SpellFx.flash(level, center, 3.0, VOID, 14);
            sound(level, center, SoundEvents.WARDEN_SONIC_BOOM, 0.6f, 0.55f);
            return true;
        });
        return true;
    }

    // --- гробница времени ---

    private static boolean stasis(ServerLevel level, Player caster) {
        Vec3 found = aimGround(level, caster, 28);
        Vec3 at = found != null ? found : caster.getEyePosition().add(caster.getLookAngle().scale(12));
        double radius = 5.5;
        seal(level, caster, TIME);
        SpellFx.dome(level, at, radius, TIME, 100);
        sound(level, at, SoundEvents.BEACON_DEACTIVATE, 0.9f, 0.55f);

        Map<Entity, Vec3> frozen = new HashMap<>();
        Map<Entity, Vec3> velocity = new HashMap<>(); // скорость на момент заморозки, возвращается снарядам
        SpellZones.start(age -> {
            // The dome is checked each tick, so entities entering later are frozen at the point
            // where they entered.
            AABB box = new AABB(at, at).inflate(radius);
            for (Entity e : SableCompat.entities(level, null, box, e ->
                    e != caster && e.isAlive() && e.position().distanceTo(at) <= radius
                            && (e instanceof Projectile
                            || (e instanceof LivingEntity living && isEnemy(living, caster)
                            && !e.getType().is(Tags.EntityTypes.BOSSES))))) {
                // Only the first recorded position and velocity are kept; later ticks pin the
                // entity back to that position instead of updating it.
                if (frozen.containsKey(e)) continue;
                frozen.put(e, e.position());
                velocity.put(e, e.getDeltaMovement());
            }
            boolean end = age >= 100;
            for (Map.Entry<Entity, Vec3> entry : frozen.entrySet()) {
                Entity e = entry.getKey();
                if (!e.isAlive()) continue;
                // On the last age projectiles get their stored velocity back, so arrows resume
                // flight; living entities are released with zero velocity.
                if (end) {
                    if (e instanceof Projectile) {
                        e.setDeltaMovement(velocity.get(e));
                        e.hurtMarked = true;
                    }
                    continue;
                }
                Vec3 pos = entry.getValue();
                e.setDeltaMovement(Vec3.ZERO);
                // Players are moved with `teleportTo`, which pushes the position to their client;
                // other entities are repositioned directly.
                if (e instanceof ServerPlayer sp) {
                    sp.teleportTo(pos.x, pos.y, pos.z);
                } else {
                    e.setPos(pos.x, pos.y, pos.z);
                }
                e.hurtMarked = true;
                e.resetFallDistance();
                if (e instanceof LivingEntity living) {
                    // Five-tick slowness and weakness at amplifier 9, with particles and icon
                    // hidden, are renewed every tick so they lapse soon after the dome ends.
                    living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 5, 9, false, false));
                    living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 5, 9, false, false));
                }
                // Stopping navigation keeps mobs from repathing against the pin.
                if (e instanceof Mob mob) mob.getNavigation().stop();
            }
            return end;
        });
        return true;
    }

    // --- защитный купол ---

    private static boolean barrier(ServerLevel level, Player caster) {
        Vec3 found = ground(level, caster.position().add(0, 0.5, 0), 4);
        Vec3 at = found != null ? found : caster.position();
        double radius = 4.5;
        int life = 200;
        seal(level, caster, SHIELD);
        SpellFx.dome(level, at, radius, SHIELD, life);
        sound(level, at, SoundEvents.BEACON_ACTIVATE, 0.8f, 1.4f);
        sound(level, at, SoundEvents.AMETHYST_BLOCK_RESONATE, 1.0f, 0.8f);

        SpellZones.start(age -> {
            if (age >= life) {
                sound(level, at, SoundEvents.BEACON_DEACTIVATE, 0.6f, 1.4f);
                return true;
            }
            AABB box = new AABB(at, at).inflate(radius + 2);
            // The projectile search uses a box 2 blocks wider than the dome, and the exact test
            // follows below.
            for (Projectile projectile : SableCompat.entitiesOfClass(
                    level, Projectile.class, box, p -> p.isAlive())) {
                Entity owner = projectile.getOwner();
                // Projectiles from the caster or from a living owner that is not an enemy pass
                // through; projectiles with no owner, or a non-living owner, are destroyed.
                if (owner == caster || (owner instanceof LivingEntity living && !isEnemy(living, caster))) continue;
                Vec3 pos = projectile.position();
                // A projectile is blocked only above the dome's floor and within radius + 0.7 of
                // the centre, measured in three dimensions.
                if (pos.y < at.y - 0.5 || pos.distanceTo(at) >= radius + 0.7) continue;
                SpellFx.flash(level, pos, 0.9, SHIELD, 10);
                sound(level, pos, SoundEvents.SHIELD_BLOCK, 0.8f, 1.3f);
                projectile.discard();
            }
            for (LivingEntity e : SableCompat.entitiesOfClass(level, LivingEntity.class, box,
                    e -> e.isAlive() && e instanceof Enemy && isEnemy(e, caster))) {
                Vec3 offset = e.getBoundingBox().getCenter().subtract(at);
                // Inside means the body centre is within radius plus half the mob's width, and no
                // more than 1 block below the anchor.
                if (offset.length() > radius + e.getBbWidth() * 0.5 || offset.y < -1.0) continue;
                Vec3 out = offset.multiply(1, 0, 1);
                // The push is horizontal-outward at 0.7 plus 0.25 up; a mob dead centre is pushed
                // along +x.
                out = out.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : out.normalize();
                e.setDeltaMovement(out.x * 0.7, 0.25, out.z * 0.7);
                e.hurtMarked = true;
                // Every tenth age a repelled mob takes 1 damage, and a flash appears on the dome
                // wall in its direction at half its height.
                if (age % 10 == 0) {
                    e.hurt(level.damageSources().indirectMagic(caster, caster), 1);
                    SpellFx.flash(level, at.add(out.scale(radius)).add(0, e.getBbHeight() * 0.5, 0),
                            1.0, SHIELD, 10);
                }
            }
            if (age % 20 == 0) {
                for (LivingEntity e : friends(level, caster, at, radius, radius)) {
                    // Resistance lasting 30 ticks is renewed every 20 ages, so it stays active
                    // without a gap while an ally remains inside.
                    e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30, 0, false, false));
                }
            }
            return false;
        });
        return true;
    }

    // --- столп света ---

    private static boolean light(ServerLevel level, Player caster) {
        Vec3 at = aimGround(level, caster, 32);
        if (at == null) return false;
        double radius = 3.0;
        seal(level, caster, LIGHT);
        SpellFx.circle(level, at, radius, 2, LIGHT, 70);
        sound(level, at, SoundEvents.BEACON_POWER_SELECT, 0.8f, 1.8f);

        SpellZones.start(age -> {
            if (age == 14) {
                SpellFx.pillar(level, at, 2.6, 26, 0, LIGHT, 50);
                SpellFx.flash(level, at.add(0, 1, 0), 2.5, LIGHT, 12);
                sound(level, at, SoundEvents.BEACON_ACTIVATE, 1.0f, 1.5f);
            }
            // Pulses fall on ages 14, 24, 34, 44 and 54 within the zone's life, which ends at 62.
            if (age >= 14 && (age - 14) % 10 == 0) {
                for (LivingEntity e : enemies(level, caster, at, radius, 8)) {
                    // Undead take 4 damage and burn for 3 seconds; other hostile mobs take 2;
                    // every enemy in the beam, including passive ones, is made to glow for 100
                    // ticks.
                    if (e.getType().is(EntityTypeTags.UNDEAD)) {
                        e.hurt(level.damageSources().indirectMagic(caster, caster), 4);
                        e.igniteForSeconds(3);
                    } else if (e instanceof Enemy) {
                        e.hurt(level.damageSources().indirectMagic(caster, caster), 2);
                    }
                    e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0));
                }
            }
            return age >= 62;
        });
        return true;
    }

    // --- хелперы ---

    /** Притягивание врагов и — если items — предметов к точке. */
    static void pull(ServerLevel level, Player caster, Vec3 center, double range,
                     double base, double extra, boolean items) {
        // The box is only a coarse filter; the exact spherical range is checked per entity below.
        AABB box = new AABB(center, center).inflate(range);
        for (Entity e : SableCompat.entities(level, null, box, e ->
                e.isAlive() && ((items && e instanceof ItemEntity)
                        || (e instanceof LivingEntity living && isEnemy(living, caster))))) {
            Vec3 d = center.subtract(e.position());
            double dist = d.length();
            // Entities closer than 0.3 are skipped so the direction vector is never normalized
            // from near zero.
            if (dist > range || dist < 0.3) continue;
            // Strength grows linearly toward the centre: with base 0.06, extra 0.12 and range 8, a
            // target at 4 blocks gets 0.06 + 0.12 × 0.5 = 0.12.
            double strength = base + extra * (1 - dist / range);
            // The current velocity is kept at 85% before the pull is added, so motion bends toward
            // the centre rather than snapping.
            e.setDeltaMovement(e.getDeltaMovement().scale(0.85).add(d.normalize().scale(strength)));
            e.hurtMarked = true;
        }
    }

    /** Печать на кончике посоха в момент каста. */
    static void seal(ServerLevel level, Player caster, int color) {
        // The tip point is 0.9 blocks along the gaze and 0.25 below eye level, and the seal faces
        // the gaze direction.
        Vec3 tip = caster.getEyePosition()
                .add(caster.getLookAngle().scale(0.9))
                .add(0, -0.25, 0);
        SpellFx.seal(level, tip, caster.getLookAngle(), 0.55, color, 12);
    }

    static void sound(ServerLevel level, Vec3 at, SoundEvent sound, float volume, float pitch) {
        // A null player argument makes the sound audible to everyone nearby, including the caster.
        level.playSound(null, at.x, at.y, at.z, sound, SoundSource.PLAYERS, volume, pitch);
    }

    static boolean isEnemy(LivingEntity e, Player caster) {
        // An entity is hostile to the caster unless it is the caster, is allied with it, or is an
        // ownable pet whose owner is the caster; neutral and passive mobs therefore count as
        // enemies.
        if (e == caster || e.isAlliedTo(caster)) return false;
        return !(e instanceof OwnableEntity owned)
                || !caster.equals(owned.getOwner());
    }

    static List<LivingEntity> enemies(ServerLevel level, Player caster, Vec3 at, double radius, double height) {
        // The query is a vertical cylinder: the box spans from 1 block below the anchor up to
        // `height`, and the predicate trims the corners by horizontal distance.
        return SableCompat.entitiesOfClass(level, LivingEntity.class,
                new AABB(at.x - radius, at.y - 1, at.z - radius, at.x + radius, at.y + height, at.z + radius),
                e -> e.isAlive() && isEnemy(e, caster) && horizontal(e.position(), at) <= radius);
    }

    private static List<LivingEntity> friends(ServerLevel level, Player caster, Vec3 at, double radius, double height) {
        // Same cylinder as `enemies`, but the only test is the absence of the Enemy marker; this
        // ignores `isEnemy`, so a passive animal passes both filters.
        return SableCompat.entitiesOfClass(level, LivingEntity.class,
                new AABB(at.x - radius, at.y - 1, at.z - radius, at.x + radius, at.y + height, at.z + radius),
                e -> e.isAlive() && !(e instanceof Enemy) && horizontal(e.position(), at) <= radius);
    }

    /**
     * Package-visible entry point to the private horizontal distance helper.
     */
    static double horizontalDistance(Vec3 a, Vec3 b) {
        return horizontal(a, b);
    }

    /**
     * Distance in the XZ plane only, ignoring height, so cylinder checks do not depend on how high
     * an entity stands.
     */
    private static double horizontal(Vec3 a, Vec3 b) {
        double dx = a.x - b.x;
        double dz = a.z - b.z;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Точка на земле под сущностью или лучом взгляда. */
    static Vec3 aimGround(ServerLevel level, Player caster, double range) {
        // A living entity under the crosshair takes priority, and the ground is searched from half
        // a block above its feet up to 8 blocks down; if none is found, its own position is used
        // even in mid-air.
        LivingEntity target = target(caster, range);
        if (target != null) {
            Vec3 below = ground(level, target.position().add(0, 0.5, 0), 8);
            return below != null ? below : target.position();
        }
        BlockHitResult hit = blockHit(caster, range);
        // On a miss the point is at full range along the gaze; the result can still be null when
        // nothing solid lies within 8 blocks below.
        Vec3 point = hit.getType() == HitResult.Type.MISS
                ? caster.getEyePosition().add(caster.getLookAngle().scale(range))
                : hit.getLocation();
        return ground(level, point, 8);
    }

    /** Поверхность под точкой: если точка в твёрдом блоке — ищет свободное место до 4 блоков выше,
     *  иначе спускается не глубже depth блоков. Null, если поверхность не найдена. */
    static Vec3 ground(ServerLevel level, Vec3 point, int depth) {
        // Subtracting 0.001 makes a point lying exactly on a block's top surface resolve to that
        // block, so it counts as solid and the result is the cell above it.
        BlockPos.MutableBlockPos pos = BlockPos.containing(point.x, point.y - 0.001, point.z).mutable();
        // For a point inside solid terrain, the search climbs up to 4 blocks for a free cell; the
        // returned y is that cell's integer floor, and the x and z of the input point are kept.
        if (solid(level, pos)) {
            for (int i = 0; i < 4; i++) {
                pos.move(Direction.UP);
                if (!solid(level, pos)) return new Vec3(point.x, pos.getY(), point.z);
            }
            return null;
        }
        // Otherwise the search descends; from y 70.5 with depth 6 it checks blocks 69 down to 64,
        // and solid ground at block 66 yields y 67.
        for (int i = 0; i < depth; i++) {
            pos.move(Direction.DOWN);
            if (solid(level, pos)) return new Vec3(point.x, pos.getY() + 1, point.z);
        }
        return null;
    }

    static boolean solid(ServerLevel level, BlockPos pos) {
        // Solidity is judged by collision shape, so blocks without a collision shape, such as
        // plants and snow-free air, count as open.
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    private static BlockHitResult blockHit(Player caster, double range) {
        // Fluids are ignored by the ray, so aim passes through water to the block below.
        return (BlockHitResult) caster.pick(range, 1.0f, false);
    }

    /** Сущность по взгляду; если раньше упёрся в блок — цели нет. */
    private static LivingEntity target(Player caster, double range) {
        Vec3 eye = caster.getEyePosition();
        Vec3 look = caster.getViewVector(1.0f);
        BlockHitResult block = blockHit(caster, range);
        // The entity search is cut at the distance of the first block hit, so mobs behind walls
        // cannot be targeted.
        double reach = block.getType() == HitResult.Type.MISS
                ? range
                : block.getLocation().distanceTo(eye);
        // The search box is the caster's box stretched along the gaze and inflated by 1; only
        // pickable, non-spectator living entities count, within the squared reach.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(caster, eye, eye.add(look.scale(reach)),
                caster.getBoundingBox().expandTowards(look.scale(reach)).inflate(1.0),
                e -> e instanceof LivingEntity && e.isPickable() && !e.isSpectator(), reach * reach);
        return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
    }
}
