/*
 * Runs a curse machine's server tick: it watches item entities dropped near the block and turns
 * them into effects on one chosen online player. A custom-named name tag sets the target. Other
 * items become potions, fire, launches, freezing, teleports or lightning on that player, but only
 * once the target is online and the machine reports active(). At most one item is used per call,
 * and each use is followed by particles, a sound, setChanged and sendData. syncProjection copies
 * the target's position, pose and nearby blocks into the machine's fields, on every fourth game
 * tick while projection is on, and at once when a target is set or scrying starts.
 */
package ru.talvonex.createarcane.util;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

public final class CurseMachineLogic {
    private CurseMachineLogic() {}

    /**
     * The projection refresh runs on ticks divisible by 4, and item scanning runs only on even
     * ticks. So a tick such as 8 does both, while tick 6 only scans.
     */
    public static void tick(ArcaneMachineBlockEntity machine, ServerLevel level) {
        long time = level.getGameTime();
        // Resolved once per call. It is null when no target is stored or that player is offline,
        // which blocks every item effect below but not name-tag targeting.
        ServerPlayer target = machine.curseTarget == null
            ? null
            : level.getServer().getPlayerList().getPlayer(machine.curseTarget);
        if (target != null && machine.curseProjection && machine.active() && time % 4L == 0L) {
            syncProjection(machine, target);
        }
        if (time % 2L != 0) {
            return;
        }

        // The box spans from 1.55 beyond the block on each horizontal side, so x-1.55 to x+2.55.
        // Vertically it runs from 1.15 below the block's base to 3.65 above it: the 2.15 top from
        // the inflate is raised by a further 1.5.
        AABB area = new AABB(machine.getBlockPos()).inflate(1.55D, 1.15D, 1.55D).expandTowards(0, 1.5D, 0);
        for (ItemEntity itemEntity : SableCompat.entitiesOfClass(
            level,
            ItemEntity.class,
            area,
            candidate -> candidate.isAlive() && !candidate.getItem().isEmpty())) {
            ItemStack stack = itemEntity.getItem();
            // A named name tag selects the online player with that name as the curse target
            if (stack.is(Items.NAME_TAG) && stack.has(DataComponents.CUSTOM_NAME)) {
                String name = stack.getHoverName().getString().trim();
                ServerPlayer named = level.getServer().getPlayerList().getPlayerByName(name);
                // The tag is accepted only when the found player's profile name matches the
                // trimmed tag text, ignoring case.
                if (named != null && named.getGameProfile().getName().equalsIgnoreCase(name)) {
                    machine.curseTarget = named.getUUID();
                    machine.curseTargetName = named.getGameProfile().getName();
                    // Projection is switched off for a new target, yet the next line still records
                    // that player's snapshot straight away.
                    machine.curseProjection = false;
                    syncProjection(machine, named);
                    consume(itemEntity);
                    machine.status = "targeted";
                    success(machine, level, ParticleTypes.WITCH);
                    machine.setChanged();
                    machine.sendData();
                    // Handling a tag ends this call, so no other nearby item is processed on the
                    // same tick.
                    return;
                }
                // A tag naming an unknown or offline player is left on the ground and is never
                // treated as a curse item.
                continue;
            }
            // Without an online target and an active machine, curse items simply stay where they
            // lie.
            if (target == null || !machine.active()) {
                continue;
            }

            Item item = stack.getItem();
            // Potions are tried first. The item chain below is reached only when applyPotion
            // returns false.
            boolean applied = applyPotion(stack, target);
            SimpleParticleType particle = ParticleTypes.PORTAL;
            if (applied) {
                machine.status = "cast";
            } else if (item == Items.ENDER_PEARL) {
                // Turning on projection makes later ticks refresh the snapshot every fourth tick,
                // not just this once.
                machine.curseProjection = true;
                syncProjection(machine, target);
                machine.status = "scrying";
                applied = true;
            } else if (item == Items.BLAZE_POWDER) {
                ignite(target, 200);
                machine.status = "burning";
                particle = ParticleTypes.FLAME;
                applied = true;
            } else if (item == Items.SPIDER_EYE) {
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
                machine.status = "poisoned";
                applied = true;
            } else if (item == Items.FEATHER) {
                launch(target, 1.85D);
                machine.status = "launched";
                particle = ParticleTypes.CLOUD;
                applied = true;
            } else if (item == Items.ENDER_EYE) {
                // Pulls the target to the owner's position and facing, even in another dimension.
                // If the owner is offline, nothing is applied and the eye is not consumed.
                UUID ownerId = machine.getOwnerUuid();
                ServerPlayer owner = ownerId == null ? null : level.getServer().getPlayerList().getPlayer(ownerId);
                if (owner != null) {
                    target.stopRiding();
                    target.teleportTo(owner.serverLevel(), owner.getX(), owner.getY(), owner.getZ(), owner.getYRot(), owner.getXRot());
                    machine.status = "summoned";
                    applied = true;
                }
            } else if (item == Items.SNOWBALL) {
                // Taking the max keeps a longer existing freeze instead of cutting it back to 300
                // ticks.
                target.setTicksFrozen(Math.max(target.getTicksFrozen(), 300));
                machine.status = "cast";
                particle = ParticleTypes.SNOWFLAKE;
                applied = true;
            } else if (item == Items.SUGAR) {
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 400, 1));
                machine.status = "cast";
                particle = ParticleTypes.HAPPY_VILLAGER;
                applied = true;
            } else if (item == Items.ROTTEN_FLESH) {
                target.addEffect(new MobEffectInstance(MobEffects.HUNGER, 400, 1));
                machine.status = "cast";
                particle = ParticleTypes.ASH;
                applied = true;
            } else if (item == Items.SLIME_BALL) {
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 300, 2));
                machine.status = "cast";
                particle = ParticleTypes.ITEM_SLIME;
                applied = true;
            } else if (item == Items.PHANTOM_MEMBRANE) {
                target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 120, 1));
                machine.status = "cast";
                particle = ParticleTypes.END_ROD;
                applied = true;
            } else if (item == Items.FIRE_CHARGE) {
                ignite(target, 600);
                machine.status = "burning";
                particle = ParticleTypes.LAVA;
                applied = true;
            } else if (item == Items.CHORUS_FRUIT) {
                // Counts as applied only when a random teleport attempt succeeds. On failure the
                // status keeps its earlier value and the fruit stays on the ground.
                applied = randomTeleport(target);
                machine.status = applied ? "cast" : machine.status;
                particle = ParticleTypes.PORTAL;
            } else if (item == Items.LIGHTNING_ROD) {
                // The bolt is spawned in the target's own level, which may differ from the
                // machine's. Its cause is the owner if online, otherwise null.
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(target.serverLevel());
                if (bolt != null) {
                    bolt.moveTo(target.position());
                    bolt.setCause(machine.getOwnerUuid() == null
                        ? null
                        : level.getServer().getPlayerList().getPlayer(machine.getOwnerUuid()));
                    target.serverLevel().addFreshEntity(bolt);
                    machine.status = "cast";
                    particle = ParticleTypes.ELECTRIC_SPARK;
                    applied = true;
                }
            }

            // Unrecognised items, and effects that failed, fall through to the next nearby item.
            if (applied) {
                consume(itemEntity);
                success(machine, level, particle);
                machine.setChanged();
                machine.sendData();
                return;
            }
        }

        // Reached only when no item was used this tick. A stored but offline target still yields
        // armed or scrying here, not waiting_target.
        machine.status = machine.curseTarget == null ? "waiting_target" : machine.active() ? (machine.curseProjection ? "scrying" : "armed") : "no_mana";
    }

    /**
     * Applies every effect of a potion, splash or lingering potion directly to the target. Instant
     * effects fire once, with the target as every source and a strength of 1.0; the others are
     * added as copies. Returns false for other items, for missing contents, and for a potion with
     * no effects.
     */
    private static boolean applyPotion(ItemStack stack, ServerPlayer target) {
        if (!stack.is(Items.POTION) && !stack.is(Items.SPLASH_POTION) && !stack.is(Items.LINGERING_POTION)) {
            return false;
        }
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) {
            return false;
        }
        boolean applied = false;
        for (MobEffectInstance effect : contents.getAllEffects()) {
            if (effect.getEffect().value().isInstantenous()) {
                effect.getEffect().value().applyInstantenousEffect(target, target, target, effect.getAmplifier(), 1.0D);
            } else {
                target.addEffect(new MobEffectInstance(effect));
            }
            applied = true;
        }
        return applied;
    }

    /**
     * The same length is given twice: as fire ticks, then in seconds, so 200 ticks becomes 10.0
     * seconds.
     */
    private static void ignite(ServerPlayer target, int ticks) {
        target.clearFire();
        target.setRemainingFireTicks(ticks);
        target.igniteForSeconds(ticks / 20.0F);
    }

    private static void launch(ServerPlayer target, double strength) {
        Vec3 delta = target.getDeltaMovement();
        // Upward speed becomes at least the strength. With delta.y -0.5 and strength 1.85 the
        // result is max(1.85, 1.35) = 1.85; with delta.y 0.3 it is 2.15. Horizontal motion is
        // kept.
        target.setDeltaMovement(delta.x, Math.max(strength, delta.y + strength), delta.z);
        target.hasImpulse = true;
        target.hurtMarked = true;
        target.resetFallDistance();
        // Player movement is driven by the client, so the new velocity is also sent straight to
        // that player's connection.
        target.connection.send(new ClientboundSetEntityMotionPacket(target));
    }

    /**
     * Makes up to 24 tries. Each picks a point within 16 blocks on x and z (offsets in [-16, 16))
     * and 8 blocks up or down (nextInt(17) - 8). Vanilla randomTeleport returns false when it
     * rejects the spot, and the sound plays only on success, at the new position.
     */
    private static boolean randomTeleport(ServerPlayer target) {
        ServerLevel level = target.serverLevel();
        for (int attempt = 0; attempt < 24; attempt++) {
            double x = target.getX() + (target.getRandom().nextDouble() - 0.5D) * 32.0D;
            double y = target.getY() + (target.getRandom().nextInt(17) - 8);
            double z = target.getZ() + (target.getRandom().nextDouble() - 0.5D) * 32.0D;
            if (target.randomTeleport(x, y, z, true)) {
                level.playSound(null, target.blockPosition(), SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);
                return true;
            }
        }
        return false;
    }

    /**
     * Also re-stores the target's UUID and name, so calling it alone is enough to set the target
     * fields.
     */
    private static void syncProjection(ArcaneMachineBlockEntity machine, ServerPlayer target) {
        Vec3 motion = target.getDeltaMovement();
        machine.curseTarget = target.getUUID();
        machine.curseTargetName = target.getGameProfile().getName();
        machine.curseDimension = target.level().dimension().location().toString();
        machine.curseX = target.getX();
        machine.curseY = target.getY();
        machine.curseZ = target.getZ();
        BlockPos base = target.blockPosition();
        // Local offsets are the position within the block: x = 10.3 gives base 10 and local 0.3,
        // while x = -2.25 gives base -3 and local 0.75.
        machine.curseLocalX = target.getX() - base.getX();
        machine.curseLocalY = target.getY() - base.getY();
        machine.curseLocalZ = target.getZ() - base.getZ();
        machine.curseYaw = target.getYRot();
        machine.cursePitch = target.getXRot();
        machine.curseMoveSpeed = motion.horizontalDistance();
        machine.curseHeldItem = BuiltInRegistries.ITEM.getKey(target.getMainHandItem().getItem()).toString();
        // Pose bitmask: crouch, sprint, swim, elytra, swing, using item, on fire
        byte flags = 0;
        if (target.isCrouching()) {
            flags |= 1;
        }
        if (target.isSprinting()) {
            flags |= 2;
        }
        if (target.isSwimming()) {
            flags |= 4;
        }
        if (target.isFallFlying()) {
            flags |= 8;
        }
        if (target.swinging) {
            flags |= 16;
        }
        if (target.isUsingItem()) {
            flags |= 32;
        }
        if (target.isOnFire()) {
            flags |= 64;
        }
        machine.curseFlags = flags;
        // Snapshot of the 5x3x5 block states around the target
        int index = 0;
        for (int y = -1; y <= 1; y++) {
            for (int z = -2; z <= 2; z++) {
                for (int x = -2; x <= 2; x++) {
                    // The index runs x fastest, then z, then y, giving 5 × 5 × 3 = 75 entries.
                    // Offset (-2, -1, -2) lands at 0 and (2, 1, 2) at 74, so curseScene needs room
                    // for at least 75.
                    machine.curseScene[index++] = Block.getId(target.level().getBlockState(base.offset(x, y, z)));
                }
            }
        }
        machine.setChanged();
        machine.sendData();
    }

    /**
     * Takes one item. An emptied stack removes the entity; otherwise the shrunk stack is written
     * back through setItem.
     */
    private static void consume(ItemEntity entity) {
        ItemStack stack = entity.getItem();
        stack.shrink(1);
        if (stack.isEmpty()) {
            entity.discard();
        } else {
            entity.setItem(stack);
        }
    }

    private static void success(ArcaneMachineBlockEntity machine, ServerLevel level, ParticleOptions particle) {
        // Sends 28 particles around a point 0.75 above machine.center(), with spread
        // 0.42/0.55/0.42 and speed 0.055. The resonate sound is pitched down to 0.72.
        Vec3 center = machine.center().add(0.0D, 0.75D, 0.0D);
        ArcaneVfxDispatch.fromVanilla(level, particle, center.x, center.y, center.z, 28, 0.42D, 0.55D, 0.42D, 0.055D);
        level.playSound(null, machine.getBlockPos(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1.0F, 0.72F);
    }
}
