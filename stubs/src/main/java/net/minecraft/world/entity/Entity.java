// Stand-in for Minecraft's Entity: id, uuid, type, level, position and motion, rotation, box, fire, removal, passengers and persistent data; tick applies gravity and moves by velocity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo;
    public int tickCount;
    public float fallDistance;
    public boolean hurtMarked, horizontalCollision, verticalCollision, hasImpulse, noPhysics, blocksBuilding;
    protected boolean onGround;
    private boolean noGravity, shiftKeyDown, sprinting, invisible, glowingTag, customNameVisible;
    private Component customName;
    private int remainingFireTicks, ticksFrozen, portalCooldown, airSupply = 300;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private java.util.Collection<ItemEntity> capturedDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public BlockPos blockPosition() { return blockPosition; }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()) + getEyeHeight(), Mth.lerp(partialTick, zo, getZ()));
    }
    public Vec3 getPosition(float partialTick) { return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ())); }
    public AABB getBoundingBox() { return bb; }
    protected AABB makeBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = makeBoundingBox();
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void setOldPosAndRot() { xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot; }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setRot(yRot, xRot); setOldPosAndRot(); }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }

    // Moves to another level as well: the old level drops it (its level() changed) and the new one adds it.
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (level != this.level) {
            stopRiding();
            ejectPassengers();
            this.level = level;
            moveTo(x, y, z, yRot, xRot);
            level.addDuringTeleport(this);
        } else {
            moveTo(x, y, z, yRot, xRot);
        }
        return true;
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    /**
     * Every call clamps pitch to -90..90 here, while the game's setXRot stores the value as given
     * and leaves clamping to some of its callers.
     */
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90.0F, 90.0F); }
    protected void setRot(float yRot, float xRot) { setYRot(yRot % 360.0F); setXRot(xRot % 360.0F); }
    /**
     * Gives the body yaw here; the game's base Entity returns 0 and only living entities track a
     * head yaw.
     */
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float rot) { }
    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yRot : Mth.lerp(partialTick, yRotO, yRot); }
    public float getViewXRot(float partialTick) { return partialTick == 1.0F ? xRot : Mth.lerp(partialTick, xRotO, xRot); }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick)); }
    public Vec3 getUpVector(float partialTick) { return calculateViewVector(getViewXRot(partialTick) - 90.0F, getViewYRot(partialTick)); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float p = xRot * Mth.DEG_TO_RAD, y = -yRot * Mth.DEG_TO_RAD;
        float cy = Mth.cos(y), sy = Mth.sin(y), cp = Mth.cos(p), sp = Mth.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    // The first block (or, with hitFluids, fluid) outline along the view within the distance.
    public net.minecraft.world.phys.HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTick), to = from.add(getViewVector(partialTick).scale(distance));
        return level.clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE,
            hitFluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 add) { deltaMovement = deltaMovement.add(add); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); hasImpulse = true; }
    public void push(Vec3 v) { push(v.x, v.y, v.z); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) deltaMovement = deltaMovement.add(0.0, -g, 0.0);
    }
    public void resetFallDistance() { fallDistance = 0.0F; }

    // Moves by the given offset; a held block with a collision shape stops the entity (its top becomes the floor).
    public void move(MoverType type, Vec3 by) {
        if (noPhysics) { setPos(getX() + by.x, getY() + by.y, getZ() + by.z); return; }
        // Unlike the game, which sweeps the whole bounding box against every block shape it meets,
        // only the block column at the new centre x and z is checked below, and other entities are
        // never collided with.
        double x = getX(), y = getY(), z = getZ();
        double nx = x + by.x, nz = z + by.z;
        horizontalCollision = false;
        if (by.x != 0 || by.z != 0) {
            double step = solidTop(BlockPos.containing(nx, y + 0.01, nz));
            if (step > y + maxUpStep()) { horizontalCollision = true; nx = x; nz = z; }
            else if (step > y) y = step;
        }
        double ny = y + by.y;
        verticalCollision = false;
        boolean ground = false;
        if (by.y <= 0) {
            for (int b = Mth.floor(y); b >= Mth.floor(ny - 1.0E-4) && !ground; b--) {
                double top = solidTop(BlockPos.containing(nx, b, nz));
                if (top >= ny && top <= y + 1.0E-7) { ny = top; ground = true; verticalCollision = true; }
            }
        } else {
            for (int b = Mth.floor(y + getBbHeight()) + 1; b <= Mth.floor(ny + getBbHeight()); b++) {
                if (solidTop(BlockPos.containing(nx, b, nz)) != Double.NEGATIVE_INFINITY) { ny = Math.max(y, b - getBbHeight()); verticalCollision = true; break; }
            }
        }
        if (ground && deltaMovement.y < 0) deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
        if (!ground && ny < y) fallDistance += (float) (y - ny);
        if (horizontalCollision) deltaMovement = new Vec3(0.0, deltaMovement.y, 0.0);
        if (verticalCollision && by.y > 0) deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
        onGround = ground;
        setPos(nx, ny, nz);
        checkFallDamage(ground);
    }

    // Landing ends the fall; living entities take their fall damage here first.
    protected void checkFallDamage(boolean onGround) { if (onGround) resetFallDistance(); }

    public float maxUpStep() { return 0.0F; }

    private double solidTop(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return Double.NEGATIVE_INFINITY;
        VoxelShape shape = state.getCollisionShape(level, pos);
        return shape.isEmpty() ? Double.NEGATIVE_INFINITY : pos.getY() + shape.bounds().maxY;
    }

    /**
     * Gravity, movement and ground or air friction run here for every entity; in the game the base
     * Entity.tick only calls baseTick, and each subclass moves itself.
     */
    public void tick() {
        baseTick();
        applyGravity();
        move(MoverType.SELF, deltaMovement);
        deltaMovement = deltaMovement.scale(onGround ? 0.6 : 0.98);
    }

    // The level sets the old position and counts tickCount before calling tick, as the real one does.
    public void baseTick() {
        if (portalCooldown > 0) portalCooldown--;
        // A fire-immune entity burns down one tick at a time here; in the game such an entity
        // loses four fire ticks per tick.
        if (remainingFireTicks > 0) {
            if (!level.isClientSide && remainingFireTicks % 20 == 0 && !fireImmune()) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
            if (isInWater()) remainingFireTicks = 0;
        }
        if (isInLava()) { igniteForSeconds(15.0F); if (!fireImmune()) hurt(damageSources().lava(), 4.0F); }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }

    protected void onBelowWorld() { discard(); }

    /**
     * Reads only the fluid in the block at its position, where the game tests the whole bounding
     * box each tick.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition).is(net.minecraft.tags.FluidTags.WATER); }
    public boolean isInLava() { return level.getFluidState(blockPosition).is(net.minecraft.tags.FluidTags.LAVA); }
    /**
     * Derived from sprinting in water; in the game it is a synced flag set by the entity's swim
     * logic.
     */
    public boolean isSwimming() { return isSprinting() && isInWater(); }

    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }
    public void setPortalCooldown(int ticks) { portalCooldown = ticks; }
    public void setPortalCooldown() { portalCooldown = 300; }
    /**
     * The factor scales the motion once, at the call; the game stores it and applies it during the
     * next move.
     */
    public void makeStuckInBlock(BlockState state, Vec3 factor) { resetFallDistance(); deltaMovement = deltaMovement.multiply(factor); }

    // Plain entities only note the hit; living ones and items take damage.
    public boolean hurt(DamageSource source, float amount) {
        if (!isInvulnerableTo(source)) hurtMarked = true;
        return false;
    }
    /**
     * Neither an invulnerable flag nor fall-damage immunity is checked here, unlike the game.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && fireImmune();
    }
    public boolean isEffectiveAi() { return !level.isClientSide; }
    public boolean isAttackable() { return true; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean isSpectator() { return false; }
    /**
     * Allies here are the entity itself, its vehicle and its direct passengers; the game decides
     * by scoreboard team instead.
     */
    public boolean isAlliedTo(Entity other) { return other != null && (other == this || other == vehicle || passengers.contains(other)); }

    public void remove(RemovalReason reason) { setRemoved(reason); }
    public final void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.shouldDestroy()) { stopRiding(); ejectPassengers(); }
    }
    public final void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }

    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public Set<String> getTags() { return tags; }
    /**
     * No cap on the number of tags here; the game refuses a new tag once 1024 are held.
     */
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    /**
     * Skips the game's canRide and canAddPassenger checks, and riding the current vehicle again
     * succeeds here, where the game returns false.
     */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this || vehicle.getRootVehicle() == this) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
        return true;
    }
    public boolean isPassengerOfSameVehicle(Entity other) { return getRootVehicle() == other.getRootVehicle(); }
    public void stopRiding() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void ejectPassengers() { for (Entity p : List.copyOf(passengers)) p.stopRiding(); }

    public double distanceToSqr(double x, double y, double z) { double dx = getX() - x, dy = getY() - y, dz = getZ() - z; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public boolean closerThan(Entity other, double distance) { return distanceToSqr(other) < distance * distance; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * Follows the shift key here; the game reads the crouching pose.
     */
    public boolean isCrouching() { return shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public void setGlowingTag(boolean glowing) { glowingTag = glowing; }
    public boolean isCurrentlyGlowing() { return glowingTag; }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    /**
     * Gives the plain name here; the game adds team formatting, a hover event and the UUID as
     * insertion text.
     */
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
    /**
     * Does nothing here; the game passes the event to the level at the entity's position.
     */
    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event) { }

    public ItemEntity spawnAtLocation(ItemLike item) { return spawnAtLocation(new ItemStack(item), 0.0F); }
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity drop = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        drop.setDefaultPickUpDelay();
        if (capturedDrops != null) capturedDrops.add(drop);
        else level.addFreshEntity(drop);
        return drop;
    }

    // While a list is set, spawnAtLocation collects drops into it instead of the level (NeoForge's drop capture).
    public java.util.Collection<ItemEntity> captureDrops(java.util.Collection<ItemEntity> drops) {
        java.util.Collection<ItemEntity> old = capturedDrops;
        capturedDrops = drops;
        return old;
    }

    public void sendSystemMessage(Component message) { }

    // Struck by lightning: set burning for 8 seconds and hurt by 5.
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        igniteForSeconds(8.0F);
        hurt(damageSources().lightningBolt(), 5.0F);
    }

    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }
    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean shouldDestroy() { return destroy; }
    }
}
