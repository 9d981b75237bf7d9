/*
 * A boss monster that first spends 60 ticks emerging in place, with no AI and immune to all
 * damage. It then chases its target, swings a delayed melee strike and cycles through four timed
 * area spells. Each server tick runs the pending melee, cage and orb state machines first, then
 * steers toward the target and lets at most one spell with an expired cooldown fire. Each spell
 * and the melee start a synced animation, whose type and absolute end tick clients read through
 * the two public getters. Health drives both the boss bar and an enraged mode below 45% that
 * shortens cooldowns and speeds up pursuit.
 */
package ru.talvonex.createarcane.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import ru.talvonex.createarcane.util.SableCompat;

public final class ArcaneColossusEntity extends Monster {
    /**
     * Length of the emergence phase in ticks; tick() and isInvulnerableTo both compare tickCount
     * against it.
     */
    public static final int EMERGENCE_TICKS = 60;
    /**
     * Animation ids written to DATA_ANIMATION_TYPE; 0 means no animation is playing.
     */
    public static final int ANIM_NONE = 0;
    public static final int ANIM_MELEE = 1;
    public static final int ANIM_GRAVITY = 2;
    public static final int ANIM_RUPTURE = 3;
    public static final int ANIM_CAGE = 4;
    public static final int ANIM_ORB = 5;
    /**
     * Synced to clients: the current animation id and the game-time tick at which it ends.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIMATION_TYPE = SynchedEntityData.defineId(ArcaneColossusEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ANIMATION_END_TICK = SynchedEntityData.defineId(ArcaneColossusEntity.class, EntityDataSerializers.INT);
    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.translatable("entity.create_arcane_engineering.arcane_cataclysm_colossus"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Countdowns for the four spells, decremented only while a live target exists and no melee
     * windup or orb is in flight; the staggered start values keep the first casts apart.
     */
    private int gravityCooldown = 80;
    private int ruptureCooldown = 135;
    private int cageCooldown = 210;
    private int orbCooldown = 105;
    /**
     * Ticks left before a started melee swing lands, and the entity id it will hit; -1 means none.
     */
    private int meleeWindup;
    private int pendingMeleeTarget = -1;
    /**
     * Cage state: ticks remaining, the caged entity id and the fixed point the target is held
     * around; a null center means no cage.
     */
    private int cageTicks;
    private int cageTarget = -1;
    private Vec3 cageCenter;
    /**
     * Orb flight state: ticks remaining and the start and end points of its arc, all cleared on
     * impact.
     */
    private int orbTicks;
    private int orbTarget = -1;
    private Vec3 orbStart;
    private Vec3 orbEnd;

    public ArcaneColossusEntity(final EntityType<? extends Monster> type, final Level level) {
        super(type, level);
        // Persistence is set here and also kept by removeWhenFarAway and requiresCustomPersistence
        // below, so the boss is not despawned.
        this.xpReward = 500;
        this.setPersistenceRequired();
        this.bossEvent.setDarkenScreen(false).setCreateWorldFog(false).setPlayBossMusic(true);
    }

    /**
     * With 700 max health, enraged mode begins below 315; the follow range of 96 matches the outer
     * limit pursueTarget uses.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 700.0D).add(Attributes.ARMOR, 16.0D).add(Attributes.ARMOR_TOUGHNESS, 6.0D)
            .add(Attributes.ATTACK_DAMAGE, 15.0D).add(Attributes.ATTACK_KNOCKBACK, 1.5D).add(Attributes.KNOCKBACK_RESISTANCE, 0.75D)
            .add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, 0.70D).add(Attributes.MOVEMENT_SPEED, 0.185D)
            .add(Attributes.FOLLOW_RANGE, 96.0D).add(Attributes.STEP_HEIGHT, 2.5D);
    }

    @Override protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ANIMATION_TYPE, ANIM_NONE);
        builder.define(DATA_ANIMATION_END_TICK, 0);
    }

    @Override protected void registerGoals() {
        this.goalSelector.addGoal(1, new FloatGoal(this));
        // MeleeAttackGoal calls doHurtTarget, which here only starts a windup; the damage lands
        // later in tickMeleeWindup.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.02D, true));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.72D, 0.001F));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 80.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override public void tick() {
        super.tick();
        // Everything below runs on the server only; clients just read the synced animation data.
        if (!(this.level() instanceof final ServerLevel level)) return;
        // Resets the synced type once its end tick has passed, so idle clients see ANIM_NONE.
        if (this.entityData.get(DATA_ANIMATION_TYPE) != ANIM_NONE && this.animationClock() >= this.entityData.get(DATA_ANIMATION_END_TICK))
            this.entityData.set(DATA_ANIMATION_TYPE, ANIM_NONE);
        // During emergence, AI is disabled and motion is zeroed each tick. Every 20th tick plays
        // runes, a rift and a sound with rising pitch, e.g. 0.39 at tick 20 and 0.43 at tick 40.
        if (this.tickCount < EMERGENCE_TICKS) {
            this.setNoAi(true); this.setDeltaMovement(Vec3.ZERO);
            if (this.tickCount % 20 == 0) {
                final Vec3 p = this.position();
                ArcaneVfxDispatch.rune(level, p.add(0, .12D, 0), ParticleTypes.WITCH, 5.5D);
                ArcaneVfxDispatch.rift(level, p.add(0, 6.5D, 0), 1.8D, this.getUUID().getLeastSignificantBits() ^ this.tickCount);
                level.playSound(null, this.blockPosition(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 3.2F, 0.35F + this.tickCount / 500.0F);
            }
            this.bossEvent.setProgress(Math.max(0.0F, this.getHealth() / this.getMaxHealth()));
            return;
        }
        // Re-enables AI once, on the first tick after emergence.
        if (this.isNoAi()) this.setNoAi(false);
        // The state machines run before new casts, so a spell cast this tick first advances on the
        // next tick.
        this.tickMeleeWindup(level); this.tickCage(level); this.tickOrb(level);
        final LivingEntity target = this.getTarget();
        if (target != null && target.isAlive()) {
            this.pursueTarget(target);
            // The else-if chain lets at most one spell fire per tick, and a later cooldown only
            // counts down on ticks where no earlier one fired. The orb countdown keeps dropping
            // below zero while the target is within 10 blocks, so the orb fires on the first tick
            // the target is farther away.
            if (this.meleeWindup == 0 && this.orbTicks == 0) {
                if (--this.gravityCooldown <= 0) { this.gravityPulse(level); this.gravityCooldown = this.isEnraged() ? 80 : 110; }
                else if (--this.ruptureCooldown <= 0) { this.rupturePull(level); this.ruptureCooldown = this.isEnraged() ? 125 : 165; }
                else if (--this.cageCooldown <= 0) { this.castCage(level, target); this.cageCooldown = this.isEnraged() ? 230 : 290; }
                else if (--this.orbCooldown <= 0 && this.distanceToSqr(target) > 100.0D) { this.castOrb(level, target); this.orbCooldown = this.isEnraged() ? 100 : 140; }
            }
        }
        // Faces the direction of travel while moving, otherwise the target; skipped during a
        // windup, where tickMeleeWindup does the facing.
        if (this.meleeWindup == 0 && !this.faceTravelDirection() && target != null && target.isAlive()) this.faceTarget(target);
        this.bossEvent.setProgress(Math.max(0.0F, this.getHealth() / this.getMaxHealth()));
    }

    /**
     * True below 45% health, e.g. under 315 of 700.
     */
    private boolean isEnraged() { return this.getHealth() < this.getMaxHealth() * 0.45F; }

    /**
     * Hits every other living entity, excluding other colossi, in a box 20 blocks out and 10 up or
     * down. Damage and the outward launch both fade with horizontal distance.
     */
    private void gravityPulse(final ServerLevel level) {
        this.startAnimation(ANIM_GRAVITY, 28);
        ArcaneVfxDispatch.rune(level, this.position().add(0, .12D, 0), ParticleTypes.WITCH, 8.0D);
        level.playSound(null, this.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.0F, 0.55F);
        final AABB area = this.getBoundingBox().inflate(20.0D, 10.0D, 20.0D);
        for (final LivingEntity victim : SableCompat.entitiesOfClass(level, LivingEntity.class, area, entity -> entity.isAlive() && entity != this && !(entity instanceof ArcaneColossusEntity))) {
            final double dx = victim.getX() - this.getX(), dz = victim.getZ() - this.getZ();
            // Clamping to 1 avoids dividing by zero for a victim right at the center.
            final double distance = Math.max(1.0D, Math.sqrt(dx * dx + dz * dz));
            // Force falls linearly to a floor of 0.12, reached near 20.2 blocks. At 11.5 blocks
            // the force is 0.5, so damage is 8, horizontal speed 1.2 and upward speed 0.625.
            final double force = Math.max(0.12D, 1.0D - distance / 23.0D);
            victim.hurt(level.damageSources().magic(), 6.0F + (float) (force * 4.0D));
            victim.setDeltaMovement(dx / distance * (0.7D + force), 0.35D + force * 0.55D, dz / distance * (0.7D + force));
            // Flags the victim so its new velocity is sent to clients.
            victim.hurtMarked = true;
        }
    }

    /**
     * Pulls every other non-colossus living entity within 30 blocks horizontally and 15 vertically
     * toward a point 9 blocks above the boss, and deals a flat 4 magic damage.
     */
    private void rupturePull(final ServerLevel level) {
        this.startAnimation(ANIM_RUPTURE, 34);
        final Vec3 center = this.position().add(0, 9.0D, 0);
        ArcaneVfxDispatch.rift(level, center, 3.4D, this.getUUID().getLeastSignificantBits() ^ this.tickCount);
        level.playSound(null, this.blockPosition(), SoundEvents.END_PORTAL_SPAWN, SoundSource.HOSTILE, 3.2F, 0.65F);
        final AABB area = this.getBoundingBox().inflate(30.0D, 15.0D, 30.0D);
        for (final LivingEntity victim : SableCompat.entitiesOfClass(level, LivingEntity.class, area, entity -> entity.isAlive() && entity != this && !(entity instanceof ArcaneColossusEntity))) {
            final Vec3 pull = center.subtract(victim.position().add(0, 1.0D, 0));
            final double distance = Math.max(2.0D, pull.length());
            // Existing velocity keeps 72%, then the pull adds 1.2/d of the offset, capped at 0.30
            // of it. Any victim 4 or more blocks from the point gains exactly 1.2 speed (at 12
            // blocks: 0.1 × 12); closer victims gain 0.3 of their offset.
            victim.setDeltaMovement(victim.getDeltaMovement().scale(0.72D).add(pull.scale(Math.min(0.30D, 1.20D / distance))));
            victim.hurt(level.damageSources().magic(), 4.0F); victim.hurtMarked = true;
        }
    }

    /**
     * Deals no damage itself: it records the target, begins a 12-tick windup with a 20-tick
     * animation and halts navigation. Returns false while a windup is already running, so repeated
     * goal calls cannot stack swings.
     */
    @Override public boolean doHurtTarget(final Entity target) {
        if (!(target instanceof final LivingEntity living) || this.meleeWindup > 0) return false;
        this.pendingMeleeTarget = living.getId(); this.meleeWindup = 12;
        this.startAnimation(ANIM_MELEE, 20); this.getNavigation().stop();
        return true;
    }

    /**
     * Keeps facing the pending target on each windup tick. On the tick the counter reaches 0, the
     * swing resolves once and the pending id is cleared.
     */
    private void tickMeleeWindup(final ServerLevel level) {
        if (this.meleeWindup <= 0) return;
        final Entity entity = level.getEntity(this.pendingMeleeTarget);
        if (entity instanceof final LivingEntity target && target.isAlive()) this.faceTarget(target);
        if (--this.meleeWindup > 0) return;
        this.pendingMeleeTarget = -1;
        // The swing misses if the target is gone, dead or more than 10 blocks away (100 squared)
        // when it lands.
        if (!(entity instanceof final LivingEntity victim) || !victim.isAlive() || this.distanceToSqr(victim) > 100.0D) return;
        // The inherited attack applies the attack damage attribute; on success the victim is also
        // knocked away at 0.85 horizontally and 0.35 upward.
        if (super.doHurtTarget(victim)) {
            final Vec3 direction = victim.position().subtract(this.position()).normalize();
            victim.setDeltaMovement(direction.x * 0.85D, 0.35D, direction.z * 0.85D); victim.hurtMarked = true;
            level.playSound(null, victim.blockPosition(), SoundEvents.IRON_GOLEM_ATTACK, SoundSource.HOSTILE, 2.5F, 0.7F);
        }
    }

    /**
     * The cage is anchored at the target's position at cast time and lasts 80 ticks. A new cast
     * cannot overlap one in progress, because the cage cooldown resets to at least 230.
     */
    private void castCage(final ServerLevel level, final LivingEntity target) {
        this.cageTarget = target.getId(); this.cageCenter = target.position(); this.cageTicks = 80;
        this.startAnimation(ANIM_CAGE, 36);
        ArcaneVfxDispatch.rune(level, this.cageCenter.add(0, .08D, 0), ParticleTypes.ENCHANT, 3.3D);
        ArcaneVfxDispatch.rune(level, this.cageCenter.add(0, 4.6D, 0), ParticleTypes.ENCHANT, 3.3D);
        level.playSound(null, target.blockPosition(), SoundEvents.RESPAWN_ANCHOR_SET_SPAWN, SoundSource.HOSTILE, 2.5F, 1.2F);
    }

    private void tickCage(final ServerLevel level) {
        if (this.cageTicks <= 0 || this.cageCenter == null) return;
        final Entity entity = level.getEntity(this.cageTarget);
        // Ends the cage early if the target has died or is no longer found in the level.
        if (!(entity instanceof final LivingEntity target) || !target.isAlive()) { this.clearCage(); return; }
        --this.cageTicks;
        double dx = target.getX() - this.cageCenter.x, dz = target.getZ() - this.cageCenter.z;
        final double horizontal = Math.sqrt(dx * dx + dz * dz), radius = 3.0D;
        double x = target.getX(), y = target.getY(), z = target.getZ();
        // The horizontal clamp moves the target back onto a 3-block circle: a target 5 blocks east
        // of the center is moved to 3 blocks east, with z unchanged.
        if (horizontal > radius) { x = this.cageCenter.x + dx / horizontal * radius; z = this.cageCenter.z + dz / horizontal * radius; }
        // The vertical range runs from half a block below the anchor to 4 blocks above it.
        y = Math.max(this.cageCenter.y - 0.5D, Math.min(this.cageCenter.y + 4.0D, y));
        // Teleports only when a clamp changed a coordinate, then damps motion to 15% horizontally
        // and 25% vertically so the target does not keep pushing outward.
        if (x != target.getX() || y != target.getY() || z != target.getZ()) {
            target.teleportTo(x, y, z); target.setDeltaMovement(target.getDeltaMovement().multiply(0.15D, 0.25D, 0.15D)); target.hurtMarked = true;
        }
        // Redraws both runes when the remaining count hits 70, 60, … 0, including the final tick.
        if (this.cageTicks % 10 == 0) {
            ArcaneVfxDispatch.rune(level, this.cageCenter.add(0, .08D, 0), ParticleTypes.ENCHANT, 3.3D);
            ArcaneVfxDispatch.rune(level, this.cageCenter.add(0, 4.6D, 0), ParticleTypes.ENCHANT, 3.3D);
        }
        if (this.cageTicks == 0) this.clearCage();
    }

    private void clearCage() { this.cageTicks = 0; this.cageTarget = -1; this.cageCenter = null; }

    /**
     * Aims ahead of the target: the end point adds 12 ticks of the target's current horizontal
     * velocity and is lifted 1.2 blocks, while the orb starts 7 blocks above the boss.
     */
    private void castOrb(final ServerLevel level, final LivingEntity target) {
        this.orbTarget = target.getId();
        this.orbStart = this.position().add(0, 7.0D, 0);
        final Vec3 velocity = target.getDeltaMovement();
        this.orbEnd = target.position().add(velocity.x * 12.0D, 1.2D, velocity.z * 12.0D);
        this.orbTicks = 26;
        this.startAnimation(ANIM_ORB, 30);
        level.playSound(null, this.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 2.5F, 0.55F);
    }

    private void tickOrb(final ServerLevel level) {
        if (this.orbTicks <= 0 || this.orbStart == null || this.orbEnd == null) return;
        // The first tick after casting sees orbTicks at 26, so age runs from 0 to 25 and progress
        // reaches 1 on the final tick. The sine term adds an arc that peaks 2 blocks high at
        // progress 0.5.
        final int age = 26 - this.orbTicks;
        final double progress = Math.min(1.0D, age / 25.0D);
        final Vec3 position = this.orbStart.lerp(this.orbEnd, progress).add(0, Math.sin(progress * Math.PI) * 2.0D, 0);
        if (age % 2 == 0) ArcaneVfxDispatch.rift(level, position, 0.55D, this.getUUID().getLeastSignificantBits() ^ this.tickCount);
        // Impact runs once, on the tick the counter reaches 0.
        if (--this.orbTicks > 0) return;
        ArcaneVfxDispatch.rift(level, this.orbEnd, 2.0D, this.getUUID().getLeastSignificantBits() ^ this.tickCount);
        level.playSound(null, this.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.4F, 1.25F);
        // The impact box is 7 blocks on each side, centered on the end point. Unlike the other
        // spells, it excludes only this entity, so other colossi are hit too.
        final AABB impact = new AABB(this.orbEnd, this.orbEnd).inflate(3.5D);
        for (final LivingEntity victim : SableCompat.entitiesOfClass(level, LivingEntity.class, impact, entity -> entity != this && entity.isAlive())) {
            victim.hurt(level.damageSources().magic(), 8.0F);
            // Pushes outward from the impact point by 0.65 horizontally and a fixed 0.25 upward,
            // added to current motion.
            final Vec3 push = victim.position().subtract(this.orbEnd).normalize().scale(0.65D);
            victim.setDeltaMovement(victim.getDeltaMovement().add(push.x, 0.25D, push.z)); victim.hurtMarked = true;
        }
        this.orbStart = null; this.orbEnd = null; this.orbTarget = -1;
    }

    /**
     * Yaw is atan2 minus 90, following the game's convention where 0 faces +z: a target due south
     * (dx 0, dz 1) gives atan2 = 90, so yaw is 0.
     */
    private void faceTarget(final LivingEntity target) {
        final double dx = target.getX() - this.getX(), dz = target.getZ() - this.getZ();
        // Skips near-zero offsets (under about 0.03 blocks), where the angle would be unstable.
        if (dx * dx + dz * dz < 1.0E-3D) return;
        final float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
        this.setYRot(yaw); this.setYHeadRot(yaw); this.yBodyRot = yaw;
        this.yHeadRot = yaw;
    }

    /**
     * Returns false when the horizontal move since the last tick is under 0.02 blocks. Otherwise
     * it sets the yaw to the travel direction and also copies it into the previous-tick fields, so
     * there is no blend from the old yaw.
     */
    private boolean faceTravelDirection() {
        final double dx = this.getX() - this.xo, dz = this.getZ() - this.zo;
        final double horizontal = dx * dx + dz * dz;
        if (horizontal < 0.0004D) return false;
        final float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
        this.setYRot(yaw); this.setYHeadRot(yaw);
        this.yBodyRot = yaw; this.yHeadRot = yaw;
        this.yRotO = yaw; this.yBodyRotO = yaw; this.yHeadRotO = yaw; return true;
    }

    /**
     * Acts only between about 7.75 blocks (60 squared) and 96 blocks, and never during a windup.
     */
    private void pursueTarget(final LivingEntity target) {
        final double dx = target.getX() - this.getX(), dz = target.getZ() - this.getZ();
        final double distanceSquared = dx * dx + dz * dz;
        if (distanceSquared <= 60.0D || distanceSquared > 96.0D * 96.0D || this.meleeWindup > 0) return;
        // Repaths every 10 ticks at speed 1.08, or 1.22 when enraged.
        if (this.tickCount % 10 == 0) this.getNavigation().moveTo(target, this.isEnraged() ? 1.22D : 1.08D);
        final double distance = Math.sqrt(distanceSquared);
        final double acceleration = this.isEnraged() ? 0.044D : 0.034D;
        final Vec3 motion = this.getDeltaMovement();
        // Damps horizontal motion to 78% and adds a fixed acceleration a toward the target.
        // Ignoring other forces, speed settles at a/0.22, about 0.155 blocks per tick (0.2 when
        // enraged).
        this.setDeltaMovement(motion.x * .78D + dx / distance * acceleration, motion.y, motion.z * .78D + dz / distance * acceleration);
        // Hops 0.46 when blocked by a wall while on the ground, on top of the 2.5 step height.
        if (this.horizontalCollision && this.onGround()) this.setDeltaMovement(this.getDeltaMovement().add(0, .46D, 0));
        this.hasImpulse = true;
    }

    /**
     * Stores an absolute end tick rather than a countdown, so clients can derive remaining ticks
     * from the level game time, which is shared with the server.
     */
    private void startAnimation(final int type, int duration) {
        // For example, at game time 1000 a 28-tick gravity animation stores end tick 1028.
        this.entityData.set(DATA_ANIMATION_TYPE, type); this.entityData.set(DATA_ANIMATION_END_TICK, this.animationClock() + duration);
    }

    /**
     * Game time truncated to int; the server reset and the client getters both use this clock.
     */
    private int animationClock() { return (int) this.level().getGameTime(); }

    /**
     * Checks the end tick itself, so a stale type reads as ANIM_NONE even before the server resets
     * it.
     */
    public int getAttackAnimationType() { return this.animationClock() < this.entityData.get(DATA_ANIMATION_END_TICK) ? this.entityData.get(DATA_ANIMATION_TYPE) : ANIM_NONE; }
    /**
     * Remaining animation ticks, never negative.
     */
    public int getAttackAnimationTicks() { return Math.max(0, this.entityData.get(DATA_ANIMATION_END_TICK) - this.animationClock()); }
    /**
     * Immune to all damage during emergence and to fall damage at any time.
     */
    @Override public boolean isInvulnerableTo(final DamageSource source) { return this.tickCount < EMERGENCE_TICKS || source.is(DamageTypeTags.IS_FALL) || super.isInvulnerableTo(source); }
    @Override public boolean canBeAffected(final MobEffectInstance effect) { return super.canBeAffected(effect); }
    @Override public boolean removeWhenFarAway(final double distance) { return false; }
    @Override public boolean requiresCustomPersistence() { return true; }
    /**
     * Players see the boss bar while this entity is tracked for them.
     */
    @Override public void startSeenByPlayer(final ServerPlayer player) { super.startSeenByPlayer(player); this.bossEvent.addPlayer(player); }
    @Override public void stopSeenByPlayer(final ServerPlayer player) { super.stopSeenByPlayer(player); this.bossEvent.removePlayer(player); }
    /**
     * Adds to the inherited loot: 32–64 CHARGED_ARCANE_DUST, 12–24 ARCANE_ALLOY, 4–8
     * CONDENSED_ARCANE_BLOCK_ITEM and one nether star. nextInt(n) excludes n, so 32 + nextInt(33)
     * spans 32 to 64.
     */
    @Override protected void dropCustomDeathLoot(final ServerLevel level, final DamageSource source, final boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        this.spawnAtLocation(new ItemStack(CreateArcaneEngineering.CHARGED_ARCANE_DUST.get(), 32 + this.random.nextInt(33)));
        this.spawnAtLocation(new ItemStack(CreateArcaneEngineering.ARCANE_ALLOY.get(), 12 + this.random.nextInt(13)));
        this.spawnAtLocation(new ItemStack(CreateArcaneEngineering.CONDENSED_ARCANE_BLOCK_ITEM.get(), 4 + this.random.nextInt(5)));
        this.spawnAtLocation(Items.NETHER_STAR);
    }
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.WARDEN_HEARTBEAT; }
    @Override protected SoundEvent getHurtSound(final DamageSource source) { return SoundEvents.ANVIL_LAND; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_EXPLODE.value(); }
}
