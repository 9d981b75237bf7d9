// Stand-in for Minecraft's LivingEntity: health from attributes, damage with armor, resistance and hit cooldown, death with events and drops, effects, equipment, item use and plain walking physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private float absorptionAmount;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    public int hurtTime, hurtDuration, deathTime, invulnerableTime, swingTime;
    public boolean swinging;
    public InteractionHand swingingArm;
    protected boolean dead, jumping;
    protected float lastHurt;
    protected int lastHurtByPlayerTime;
    protected Player lastHurtByPlayer;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private float speed;
    private boolean fallFlying;
    private int fallFlyTicks;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.blocksBuilding = true;
        this.health = getMaxHealth();
        this.yRotO = getYRot();
    }

    /**
     * Nothing is synced here; the game keeps health in synched entity data.
     */
    @Override protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) { }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
            .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT)
            .add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER)
            .add(Attributes.JUMP_STRENGTH).add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE).add(NeoForgeMod.SWIM_SPEED, 1.0);
    }

    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * Unlike the game, no heal event is posted, so listeners cannot change the healing.
     */
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    /**
     * The upper bound is never below amount, so only negatives are clamped; the game caps
     * absorption at MAX_ABSORPTION.
     */
    public void setAbsorptionAmount(float amount) { absorptionAmount = Mth.clamp(amount, 0.0F, (float) Math.max(getAttributeValue(Attributes.MAX_ABSORPTION), amount)); }
    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
    @Override public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    @Override public boolean isCurrentlyGlowing() { return super.isCurrentlyGlowing() || hasEffect(MobEffects.GLOWING); }
    @Override public boolean isInvisible() { return super.isInvisible() || hasEffect(MobEffects.INVISIBILITY); }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public boolean isFallFlying() { return fallFlying; }
    protected void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }

    // ---- damage and death

    // A hit within the cooldown after an earlier one only deals what exceeds that earlier hit, as in the real game.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        if (amount < 0.0F) amount = 0.0F;
        boolean fresh = true;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && attacker != this) {
            setLastHurtByMob(living);
            if (living instanceof Player player) { lastHurtByPlayerTime = 100; lastHurtByPlayer = player; }
        }
        if (fresh) {
            hurtMarked = true;
            Vec3 from = source.getSourcePosition();
            if (from != null && !source.is(DamageTypeTags.NO_KNOCKBACK)) {
                double dx = from.x - getX(), dz = from.z - getZ();
                while (dx * dx + dz * dz < 1.0E-4) { dx = (random.nextDouble() - random.nextDouble()) * 0.01; dz = (random.nextDouble() - random.nextDouble()) * 0.01; }
                knockback(0.4, dx, dz);
            }
        }
        // Unlike the game, no totem of undying is checked here.
        if (isDeadOrDying()) {
            die(source);
        } else if (fresh) {
            SoundEvent sound = getHurtSound(source);
            if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float absorbed = Math.min(absorptionAmount, amount);
        setAbsorptionAmount(absorptionAmount - absorbed);
        amount -= absorbed;
        if (amount <= 0.0F) return;
        float before = getHealth();
        setHealth(before - amount);
        // The game also posts LivingDamageEvent.Pre, which can change the damage, before health
        // drops; this stub does not.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
    }

    // The real armor formula: armor, softened by toughness, takes away up to 80% of the damage.
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        float armor = getArmorValue(), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float soften = 2.0F + toughness / 4.0F;
        float effective = Mth.clamp(armor - amount / soften, armor * 0.2F, 20.0F);
        return amount * (1.0F - effective / 25.0F);
    }

    // Resistance takes 20% off per level.
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_EFFECTS)) return amount;
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
            // Unlike the game, protection enchantments are not applied here.
            amount = Math.max(amount * (25 - (resistance.getAmplifier() + 1) * 5) / 25.0F, 0.0F);
        }
        return amount;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        SoundEvent sound = getDeathSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
        // The game also broadcasts the death and credits the killer; this stub does neither.
        if (level() instanceof ServerLevel server) dropAllDeathLoot(server, source);
    }

    // Drops are collected first so LivingDropsEvent listeners can change or cancel them.
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        Collection<ItemEntity> old = captureDrops(drops);
        // Unlike the game, there is no loot table, no experience and no doMobLoot gamerule check
        // here.
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        dropCustomDeathLoot(level, source, recentlyHit);
        dropEquipment();
        captureDrops(old);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
            for (ItemEntity drop : drops) level.addFreshEntity(drop);
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) { }
    protected void dropEquipment() { }

    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Override protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0F); }

    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    /**
     * The game forgets this attacker after 100 ticks; this stub keeps it.
     */
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }

    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
    protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }
    protected float getSoundVolume() { return 1.0F; }
    /**
     * The pitch is fixed at 1.0 here; the game randomizes it and raises it for babies.
     */
    public float getVoicePitch() { return 1.0F; }

    // Pushes away from (x, z), weakened by knockback resistance.
    public void knockback(double strength, double x, double z) {
        // Unlike the game, no LivingKnockBackEvent is posted.
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        int damage = Mth.ceil((event.getDistance() - safe) * event.getDamageMultiplier() * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    @Override
    protected void checkFallDamage(boolean onGround) {
        if (onGround && fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
        super.checkFallDamage(onGround);
    }

    // Drops from (x, y, z) to the first floor below and moves there if the body fits; false if there is no floor or no room.
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        // broadcast is ignored here, where the game sends a teleport event to clients.
        Level level = level();
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.containing(x, y, z);
        while (pos.getY() > level.getMinBuildHeight() && level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()) pos = pos.below();
        if (pos.getY() <= level.getMinBuildHeight()) return false;
        for (int i = 0; i < Mth.ceil(getBbHeight()); i++) {
            if (!level.getBlockState(pos.above(i)).getCollisionShape(level, pos.above(i)).isEmpty() || !level.getFluidState(pos.above(i)).isEmpty()) return false;
        }
        teleportTo(x, pos.getY(), z);
        return true;
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- effects

    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        // Here every effect is accepted and no effect events are posted; the game rejects some
        // effects by entity type tag.
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            onEffectAdded(effect);
            return true;
        }
        if (old.update(effect)) {
            old.getEffect().value().addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }

    protected void onEffectAdded(MobEffectInstance effect) {
        effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
        effect.onEffectStarted(this);
    }

    protected void onEffectRemoved(MobEffectInstance effect) { effect.getEffect().value().removeAttributeModifiers(attributes); }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        onEffectRemoved(removed);
        return true;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffectInstance e : List.copyOf(activeEffects.values())) removeEffect(e.getEffect());
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = new ArrayList<>(activeEffects.values()).iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            // Unlike the game, the update callback does nothing and no Expired event is posted.
            if (activeEffects.get(effect.getEffect()) == effect && !effect.tick(this, () -> { })) {
                activeEffects.remove(effect.getEffect());
                onEffectRemoved(effect);
            }
        }
    }

    // ---- equipment and hands

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * Each call restarts the swing and sends nothing; the game keeps a swing that is less than
     * half done and broadcasts it.
     */
    public void swing(InteractionHand hand, boolean updateSelf) { swinging = true; swingTime = 0; swingingArm = hand; }

    // ---- using items

    public void startUsingItem(InteractionHand hand) {
        // No LivingEntityUseItemEvent.Start is posted, so listeners cannot cancel or retime the
        // use.
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.isSameItem(getItemInHand(usedHand), useItem)) { stopUsingItem(); return; }
        // Unlike the game, no LivingEntityUseItemEvent.Tick is posted.
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && !level().isClientSide) completeUsingItem();
    }

    protected void completeUsingItem() {
        ItemStack used = useItem.copy();
        ItemStack result = useItem.finishUsingItem(level(), this);
        result = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used, result)).getResultStack();
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    // ---- ticking

    @Override
    public void tick() {
        baseTick();
        updatingUsingItem();
        // A swing always lasts 6 ticks here; in the game, haste and mining fatigue change that.
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (!isDeadOrDying()) aiStep();
        updateFallFlying();
    }

    // Gliding goes on while airborne and the chest item can fly (its flight tick may end it).
    protected void updateFallFlying() {
        if (!fallFlying) return;
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        fallFlying = !onGround() && !isPassenger() && !hasEffect(MobEffects.LEVITATION)
            && chest.getItem().canElytraFly(chest, this) && chest.getItem().elytraFlightTick(chest, this, ++fallFlyTicks);
        if (!fallFlying) fallFlyTicks = 0;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        // Unlike the game, there is no suffocation or drowning damage here.
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (isAlive() && !level().isClientSide) tickEffects();
        if (isDeadOrDying()) tickDeath();
    }

    // Without effective AI (client side, or a mob with noAi) the entity does not move and its motion fades, as in the real game.
    public void aiStep() {
        if (!isEffectiveAi()) { setDeltaMovement(getDeltaMovement().scale(0.98)); return; }
        serverAiStep();
        // There is no jump delay: the entity leaps on every grounded tick, where the game waits 10
        // ticks between jumps.
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() { }

    protected void jumpFromGround() {
        Vec3 m = getDeltaMovement();
        // The game adds jump boost, the block's jump factor and a sprint push, and posts
        // LivingJumpEvent; none of these happen here.
        setDeltaMovement(m.x, Math.max(getAttributeValue(Attributes.JUMP_STRENGTH), m.y), m.z);
        hasImpulse = true;
    }

    // Input (strafe, up, forward) is turned by the yaw and scaled by the speed; then gravity, the move and friction.
    public void travel(Vec3 input) {
        if (input.lengthSqr() > 1.0E-7) {
            float s = speed != 0.0F ? speed : (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
            // In the air the game uses a fixed 0.02 when no player controls the entity, not speed
            // times 0.2.
            Vec3 in = (input.lengthSqr() > 1.0 ? input.normalize() : input).scale(onGround() ? s : s * 0.2);
            float sin = Mth.sin(getYRot() * Mth.DEG_TO_RAD), cos = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
            addDeltaMovement(new Vec3(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
        }
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        Vec3 m = getDeltaMovement();
        if (levitation != null) {
            setDeltaMovement(m.x, m.y + (0.05 * (levitation.getAmplifier() + 1) - m.y) * 0.2, m.z);
        } else if (!isNoGravity()) {
            double g = getGravity();
            if (m.y <= 0.0 && hasEffect(MobEffects.SLOW_FALLING)) { g = Math.min(g, 0.01); resetFallDistance(); }
            setDeltaMovement(m.x, m.y - g, m.z);
        }
        move(MoverType.SELF, getDeltaMovement());
        m = getDeltaMovement();
        // Friction is fixed at the default blocks' 0.546, so ice is not slippery; water, lava and
        // elytra flight get no movement of their own.
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(m.x * friction, m.y * 0.98, m.z * friction);
    }
}
