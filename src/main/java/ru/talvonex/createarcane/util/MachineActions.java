/*
 * Runs the server-side behaviour of arcane machine block entities. tick reads the machine's type
 * and runs one branch: it moves, roots, slows, damages or detects nearby entities, or mines the
 * blocks in front of the machine. The branches share helpers: nearby gathers live, non-spectator
 * entities inside a sphere, matches applies the machine's numeric filter, clear tests line of
 * sight, and move and effect change velocity or add short effects. Results are written back onto
 * the machine (work, status, visualEnd, visualUntil, chain, signal), and sendData publishes them,
 * usually throttled by checks on the game time. Snare and time-trap state is stored in each
 * entity's persistent data tag.
 */
package ru.talvonex.createarcane.util;

import com.simibubi.create.content.kinetics.fan.processing.AllFanProcessingTypes;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessing;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

public final class MachineActions {
    /**
     * True only when a ray from from to to, tested against block collision shapes, hits nothing.
     * Fluids are ignored, so water does not block the line of sight.
     */
    public static boolean clear(ServerLevel level, Vec3 from, Vec3 to) {
        return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty())).getType() == HitResult.Type.MISS;
    }

    /**
     * Setting hurtMarked makes the server send the new velocity to clients, so players also feel
     * the push.
     */
    private static void move(Entity entity, Vec3 velocity) {
            entity.setDeltaMovement(velocity);
            entity.hurtMarked = true;
    }

    /**
     * Adds a 12-tick ambient effect with no particles. Callers re-apply it on every pass (every 2
     * game ticks in tick), so it lasts only while the machine keeps reaching the entity. Entities
     * that are not living are skipped.
     */
    private static void effect(Entity entity, Holder<MobEffect> effect, int amplifier) {
        if (entity instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(effect, 12, amplifier, true, false));
        }
    }

    /**
     * Does nothing unless the block directly behind the drill, opposite its facing, is an
     * ATTRACTOR or REPULSOR machine. Otherwise drops stay where they fall.
     */
    private static void moveDrillDrops(ArcaneMachineBlockEntity drill, ServerLevel level, Vec3 beamEnd) {
        // A modifier machine mounted behind the drill decides where the drops go
        BlockPos modifierPos = drill.getBlockPos().relative(drill.getFacing().getOpposite());
        if (!(level.getBlockEntity(modifierPos) instanceof ArcaneMachineBlockEntity modifier)) {
            return;
        }
        ArcaneMachineType modifierType = modifier.getMachineType();
        if (modifierType != ArcaneMachineType.ATTRACTOR && modifierType != ArcaneMachineType.REPULSOR) {
            return;
        }
        Vec3 start = drill.muzzle();
        // The box runs from the muzzle to the beam end and is grown by 1.35 blocks on every side,
        // so items scattered around the mined block are caught too.
        AABB collectionPath = new AABB(start, beamEnd).inflate(1.35);
        for (ItemEntity item : SableCompat.entitiesOfClass(level, ItemEntity.class, collectionPath, candidate -> candidate.isAlive())) {
            Vec3 velocity;
            if (modifierType == ArcaneMachineType.ATTRACTOR) {
                Vec3 delta = start.subtract(item.position());
                // A squared distance of 0.04 is 0.2 blocks. Items that close to the muzzle are
                // stopped, because a fixed 0.48 step toward it would overshoot back and forth.
                if (delta.lengthSqr() < 0.04) {
                    item.setDeltaMovement(Vec3.ZERO);
                    item.hurtMarked = true;
                    continue;
                }
                velocity = delta.normalize().scale(0.48);
            } else {
                // In repulsor mode every item is sent along the drill's forward axis at 0.62,
                // wherever it is.
                velocity = drill.forward().scale(0.62);
            }
            item.setDeltaMovement(velocity);
            item.hurtMarked = true;
        }
    }

    /**
     * Filter 1 matches players, 2 Enemy, 3 Animal, and 4 compares the entity type's registry id
     * string with exactEntity. Any other value matches every LivingEntity. Dead entities and
     * spectators never match.
     */
    private static boolean matches(ArcaneMachineBlockEntity machine, Entity entity) {
        if (!entity.isAlive() || entity.isSpectator()) return false;
        return switch (machine.filter) {
            case 1 -> entity instanceof Player;
            case 2 -> entity instanceof Enemy;
            case 3 -> entity instanceof Animal;
            case 4 -> BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString().equals(machine.exactEntity);
            default -> entity instanceof LivingEntity;
        };
    }

    private static List<Entity> nearby(ArcaneMachineBlockEntity machine, ServerLevel level) {
        // Rune snares use a fixed radius of 50, time traps 40, and every other type uses the
        // machine's range.
        int range = machine.getMachineType() == ArcaneMachineType.RUNE_SNARE ? 50 : machine.getMachineType() == ArcaneMachineType.TIME_TRAP ? 40 : machine.getRange();
        // The cube query is only coarse. Candidates are then kept inside a sphere around center();
        // for example, range 8 keeps squared distances up to 64.
        return SableCompat.entities(
                level,
                null,
                new AABB(machine.getBlockPos()).inflate(range),
                candidate -> candidate.isAlive() && !candidate.isSpectator() && candidate.distanceToSqr(machine.center()) <= range * range
        );
    }

    /**
     * Each branch ends in a return or ends the method, so one call runs exactly one behaviour for
     * the machine's type.
     */
    public static void tick(ArcaneMachineBlockEntity machine, ServerLevel level) {
        ArcaneMachineType type = machine.getMachineType();
        long gameTime = level.getGameTime();
        if (type == ArcaneMachineType.MAGIC_LIFT) {
            BlockPos pos = machine.getBlockPos();
            // The lift column ends range + 1 blocks above the block. A block at y 64 with range 5
            // gives a top of 70.
            double liftTop = pos.getY() + machine.getRange() + 1;
            // The box is the block footprint widened by 0.1 on each side. It starts 0.8 above the
            // block's base and reaches 0.2 past the top.
            for (Entity entity : SableCompat.entities(
                    level,
                    null,
                    new AABB(pos.getX() - 0.10, pos.getY() + 0.80, pos.getZ() - 0.10, pos.getX() + 1.10, liftTop + 0.20, pos.getZ() + 1.10),
                    e -> e.isAlive() && !e.isSpectator()
            )) {
                // Speed is 0.14 + power / 512, capped at 0.65, and signed by the arcane direction.
                // Power 128 gives 0.39, and power 300 hits the cap.
                double vertical = machine.getArcaneDirection() * Math.min(0.65, 0.14 + machine.getArcanePower() / 512.0);
                // Ease off near the top so entities hover instead of overshooting
                if (vertical > 0 && entity.getY() > liftTop - 0.5) {
                    // Within 0.5 of the top while rising, speed becomes 0.3 times the distance to
                    // a point 0.2 below the top, clamped to ±0.08. With top 70 and an entity at
                    // 69.7, it moves up 0.03; above 69.8 it is nudged down.
                    vertical = Math.max(-0.08, Math.min(0.08, (liftTop - 0.2 - entity.getY()) * 0.3));
                }
                // The entity is moved at once, and its velocity is set to the same vertical speed
                // so client motion agrees. Resetting fallDistance stops fall damage from building
                // up inside the lift.
                entity.move(MoverType.SELF, new Vec3(0, vertical, 0));
                move(entity, new Vec3(entity.getDeltaMovement().x, vertical, entity.getDeltaMovement().z));
                entity.fallDistance = 0;
            }
            return;
        }
        if (type == ArcaneMachineType.ENTITY_DETECTOR || type == ArcaneMachineType.RUNE_RADAR) {
            // Scans only every 10 game ticks.
            if (gameTime % 10 != 0) return;
            Entity found = nearby(machine, level).stream().filter(t -> matches(machine, t)).min(Comparator.comparingDouble(t -> t.distanceToSqr(machine.center()))).orElse(null);
            machine.visualEnd = found == null ? null : found.position();
            // Outputs full signal 15 when something is found and 0 otherwise. The neighbour update
            // lets adjacent redstone read the change.
            machine.setSignal(found == null ? 0 : 15);
            level.updateNeighborsAt(machine.getBlockPos(), machine.getBlockState().getBlock());
            machine.status = found == null ? "no_target" : "detected";
            machine.sendData();
            return;
        }
        if (type == ArcaneMachineType.CHAIN_LIGHTNING_TOWER) {
            // Charge grows by power / 32 each tick. Power 64 adds 2 per tick and reaches the
            // firing threshold of 24 after 12 ticks.
            machine.work += machine.getArcanePower() / 32.0;
            if (machine.work >= 24 && gameTime % 2 == 0) {
                // Candidates are living Enemy entities the owner check rejects and that the muzzle
                // can see, sorted nearest first.
                List<Entity> targets = nearby(machine, level).stream().filter(e -> e instanceof LivingEntity && e instanceof Enemy && !machine.isOwner(e) && clear(level, machine.muzzle(), e.getEyePosition())).sorted(Comparator.comparingDouble(t -> t.distanceToSqr(machine.center()))).toList();
                // With no target, work is kept, so a charged tower fires as soon as an enemy
                // appears.
                if (targets.isEmpty()) machine.status = "no_target";
                else {
                    machine.status = "working";
                    Entity first = targets.get(0);
                    machine.visualEnd = first.getEyePosition();
                    machine.visualUntil = gameTime + 8;
                    machine.chain.clear();
                    Entity current = first;
                    HashSet<Entity> hit = new HashSet<>();
                    // Hit count is 1 + power / 32, capped at 8. Power 100 gives 4 hits.
                    int maxChains = Math.min(8, 1 + machine.getArcanePower() / 32);
                    // Each jump goes to the closest not yet hit target within 12 blocks in line of sight
                    for (int i = 0; i < maxChains && current != null; i++) {
                        current.hurt(level.damageSources().lightningBolt(), 4.0F);
                        hit.add(current);
                        machine.chain.add(current.getEyePosition());
                        Entity source = current;
                        // Each jump is limited to the targets list: an entity not yet hit, under
                        // 12 blocks (144 squared) from the last one, and visible from its eyes. If
                        // none qualifies, the chain ends early.
                        current = targets.stream().filter(t -> !hit.contains(t) && t.distanceToSqr(source) < 144 && clear(level, source.getEyePosition(), t.getEyePosition())).min(Comparator.comparingDouble(t -> t.distanceToSqr(source))).orElse(null);
                    }
                    machine.work = 0;
                    machine.sendData();
                }
            }
            return;
        }
        if (type == ArcaneMachineType.RUNE_DRILL) {
            boolean foundBlock = false;
            // Walks outward from 1 to range blocks along the facing and works only on the first
            // non-air block.
            for (int distance = 1; distance <= machine.getRange(); distance++) {
                BlockPos targetPos = machine.getBlockPos().relative(machine.getFacing(), distance);
                // If the next position is in an unloaded chunk, the method returns and leaves the
                // beam visuals unchanged.
                if (!level.hasChunkAt(targetPos)) {
                    return;
                }
                BlockState state = level.getBlockState(targetPos);
                if (state.isAir()) {
                    continue;
                }
                foundBlock = true;
                machine.visualEnd = Vec3.atCenterOf(targetPos);
                machine.visualUntil = gameTime + 20;
                // Drops are moved on every tick the beam touches a block and again right after a
                // block breaks.
                moveDrillDrops(machine, level, machine.visualEnd);
                // Block entities, fluids and unbreakable blocks stop the beam without being mined
                if (state.hasBlockEntity() || !state.getFluidState().isEmpty() || state.getDestroySpeed(level, targetPos) < 0) {
                    if (gameTime % 4 == 0) machine.sendData();
                    return;
                }
                // Progress grows by power / 256 per tick. A block breaks at max(1, hardness) × 20;
                // stone (hardness 1.5) needs 30, which takes 30 ticks at power 256.
                machine.work += machine.getArcanePower() / 256.0;
                if (machine.work >= Math.max(1.0F, state.getDestroySpeed(level, targetPos)) * 20.0F) {
                    // Passing true makes the broken block drop its items.
                    level.destroyBlock(targetPos, true);
                    machine.work = 0;
                    moveDrillDrops(machine, level, machine.visualEnd);
                }
                if (gameTime % 4 == 0) machine.sendData();
                break;
            }
            // When no block is in range, the beam is cleared, and sendData runs only if a beam was
            // showing.
            if (!foundBlock && machine.visualEnd != null) {
                machine.visualEnd = null;
                machine.visualUntil = 0;
                machine.sendData();
            }
            return;
        }
        if (type == ArcaneMachineType.BARRIER_AMPLIFIER || type == ArcaneMachineType.TELEPORT_ACCELERATOR) {
            // These machine types do no work of their own here; they only report the booster
            // status.
            machine.status = "booster";
            return;
        }
        // The remaining field types act on even game ticks. Any type not listed does nothing.
        boolean active = switch (type) {
            case RUNE_PROJECTOR, RUNE_FAN, REPULSOR, ATTRACTOR, GRAVITY_ANCHOR, TIME_TRAP, RUNE_SNARE -> true;
            default -> false;
        };
        if (!active || gameTime % 2 != 0) return;
        List<Entity> nearbyEntities = nearby(machine, level);
        if (type == ArcaneMachineType.RUNE_SNARE) {
            Entity closest = null;
            for (Entity target : nearbyEntities) {
                // Every matching, non-owner, visible entity is rooted. The closest one is tracked
                // only to aim the beam.
                if (matches(machine, target) && !machine.isOwner(target) && clear(level, machine.muzzle(), target.getEyePosition())) {
                    if (closest == null || target.distanceToSqr(machine.center()) < closest.distanceToSqr(machine.center())) {
                        closest = target;
                    }
                    // Remember the root position when a new snare starts and keep the entity pinned there
                    CompoundTag data = target.getPersistentData();
                    // A past expiry means no snare is holding the entity, so its current position
                    // becomes the anchor. The expiry is renewed to 6 ticks ahead on every pass, so
                    // the anchor holds while the entity stays caught.
                    if (data.getLong("ArcaneRootUntil") < gameTime) {
                        data.putDouble("RootX", target.getX());
                        data.putDouble("RootY", target.getY());
                        data.putDouble("RootZ", target.getZ());
                    }
                    data.putLong("ArcaneRootUntil", gameTime + 6);
                    // The entity is teleported back to the anchor, its velocity is zeroed, and it
                    // gets Slowness at amplifier 5.
                    target.teleportTo(data.getDouble("RootX"), data.getDouble("RootY"), data.getDouble("RootZ"));
                    move(target, Vec3.ZERO);
                    effect(target, MobEffects.MOVEMENT_SLOWDOWN, 5);
                }
            }
            if (closest != null) {
                machine.visualEnd = closest.position();
                machine.visualUntil = gameTime + 6;
                if (gameTime % 4 == 0) {
                    machine.sendData();
                }
            }
            return;
        }
        for (Entity entity : nearbyEntities) {
            if (type == ArcaneMachineType.RUNE_PROJECTOR && machine.isOwner(entity)) continue;
            Vec3 offset = entity.position().subtract(machine.center());
            // along is how far ahead of the machine's center the entity lies, measured on the
            // forward axis.
            double along = offset.dot(machine.forward());
            boolean alignedKind = type == ArcaneMachineType.RUNE_FAN || type == ArcaneMachineType.REPULSOR || type == ArcaneMachineType.ATTRACTOR;
            double reach = type == ArcaneMachineType.RUNE_FAN ? 0.72 : 1.70;
            // Fans, repulsors and attractors reach only a cylinder in front of the machine. The
            // entity must be at least 0.4 ahead, within 0.72 (fan) or 1.70 of the axis, and
            // visible from the muzzle. Other types act on the whole sphere.
            if (alignedKind && (along < 0.4 || offset.subtract(machine.forward().scale(along)).length() > reach || !clear(level, machine.muzzle(), entity.getEyePosition()))) continue;
            if (type == ArcaneMachineType.GRAVITY_ANCHOR) {
                if (machine.getArcaneDirection() > 0) {
                    // With a positive direction, horizontal motion is damped by 0.8 and vertical
                    // motion is forced downward by 0.10 + power / 1800. Power 180 adds 0.2 below
                    // min(0, vy).
                    move(entity, new Vec3(entity.getDeltaMovement().x * 0.8, Math.min(0, entity.getDeltaMovement().y) - 0.10 - machine.getArcanePower() / 1800.0, entity.getDeltaMovement().z * 0.8));
                } else {
                    // Otherwise each pass adds 0.12 + power / 2400 of upward motion and gives Slow
                    // Falling.
                    move(entity, entity.getDeltaMovement().add(0, 0.12 + machine.getArcanePower() / 2400.0, 0));
                    entity.fallDistance = 0;
                    effect(entity, MobEffects.SLOW_FALLING, 0);
                }
                continue;
            }
            if (type == ArcaneMachineType.TIME_TRAP) {
                // Slows projectiles to 0.65 and other entities to 0.40 of their velocity, and
                // stamps a 6-tick time-trap expiry on them.
                move(entity, entity.getDeltaMovement().scale(entity instanceof Projectile ? 0.65 : 0.40));
                entity.getPersistentData().putLong("ArcaneTimeUntil", gameTime + 6);
                entity.fallDistance = 0;
                continue;
            }
            if (type == ArcaneMachineType.RUNE_PROJECTOR) {
                // Power 90 gives a strength of 0.2 for the push and pull modes.
                double strength = 0.10 + machine.getArcanePower() / 900.0;
                // A negative mode gives a negative remainder in Java and falls through to the
                // empty default.
                switch (machine.mode % 6) {
                    case 0 -> {
                        move(entity, entity.getDeltaMovement().scale(0.40));
                        effect(entity, MobEffects.MOVEMENT_SLOWDOWN, 2);
                    }
                    case 1 -> {
                        // Damage lands once every 20 ticks. Because this code runs only on even
                        // ticks, the modulo check still hits that tick.
                        if (gameTime % 20 == 0) entity.hurt(level.damageSources().magic(), 2.0F + machine.getArcanePower() / 128.0F);
                    }
                    case 2 -> {
                        if (gameTime % 20 == 0 && entity instanceof LivingEntity living) living.heal(2.0F);
                    }
                    // Mode 3 pulls toward the center and mode 4 pushes away from it, both at
                    // strength.
                    case 3 -> move(entity, offset.normalize().scale(-strength));
                    case 4 -> move(entity, offset.normalize().scale(strength));
                    case 5 -> {
                        move(entity, new Vec3(entity.getDeltaMovement().x, 0.25 + strength, entity.getDeltaMovement().z));
                        entity.fallDistance = 0;
                    }
                    default -> {
                    }
                }
                continue;
            }
            if (type == ArcaneMachineType.RUNE_FAN) {
                // floorMod keeps the index between 0 and 2 even for a negative mode.
                FanProcessingType processingType = switch (Math.floorMod(machine.mode, 3)) {
                    case 1 -> AllFanProcessingTypes.SPLASHING;
                    case 2 -> AllFanProcessingTypes.BLASTING;
                    default -> AllFanProcessingTypes.HAUNTING;
                };
                if (entity instanceof ItemEntity itemEntity) {
                    FanProcessing.applyProcessing(itemEntity, processingType);
                } else if (Math.floorMod(machine.mode, 3) != 0) {
                    processingType.affectEntity(entity, level);
                }
            }
            int pushKind = type == ArcaneMachineType.REPULSOR ? 0 : type == ArcaneMachineType.ATTRACTOR ? 1 : 0;
            // Power 60 gives a push strength of 0.18.
            double pushStrength = 0.08 + machine.getArcanePower() / 600.0;
            if (pushKind == 2) {
                move(entity, entity.getDeltaMovement().scale(0.30));
                effect(entity, MobEffects.MOVEMENT_SLOWDOWN, 2);
            }
            else if (pushKind == 3) {
                move(entity, new Vec3(entity.getDeltaMovement().x * 0.7, pushStrength, entity.getDeltaMovement().z * 0.7));
                entity.fallDistance = 0;
            }
            else {
                // Keeps 65% of the current velocity and adds a push along forward. The attractor
                // reverses the sign, and the push is scaled by the arcane direction except for
                // fans. Fans reach this line after processing too, because their branch does not
                // continue.
                move(entity, entity.getDeltaMovement().scale(0.65).add(machine.forward().scale(pushStrength * (pushKind == 1 ? -1 : 1) * (type == ArcaneMachineType.RUNE_FAN ? 1 : machine.getArcaneDirection()))));
            }
        }
    }

}
