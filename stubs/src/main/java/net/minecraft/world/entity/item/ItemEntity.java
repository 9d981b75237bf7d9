// Stand-in for Minecraft's ItemEntity: a dropped stack with pickup delay and age; falls, is picked up by players touching it and despawns after its lifespan.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int INFINITE_PICKUP_DELAY = 32767, INFINITE_LIFETIME = -32768;
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay, health = 5;
    public int lifespan = 6000;
    private UUID thrower, target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
        lifespan = stack.isEmpty() ? 6000 : stack.getItem().getEntityLifespan(stack, level);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setPickUpDelay(int delay) { pickupDelay = delay; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public void setNeverPickUp() { pickupDelay = INFINITE_PICKUP_DELAY; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setUnlimitedLifetime() { age = INFINITE_LIFETIME; }
    public void setThrower(Entity thrower) { this.thrower = thrower.getUUID(); }
    public Entity getOwner() { return thrower == null ? null : level().getEntity(thrower); }
    public void setTarget(UUID target) { this.target = target; }
    @Override protected double getDefaultGravity() { return 0.04; }
    @Override public boolean isAttackable() { return false; }

    @Override
    public void tick() {
        if (!item.isEmpty() && item.getItem().onEntityItemUpdate(item, this)) return;
        if (item.isEmpty()) { discard(); return; }
        // No merging with nearby matching stacks or floating in water happens here, unlike
        // Minecraft.
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        if (age != INFINITE_LIFETIME) age++;
        if (!level().isClientSide && age >= lifespan) discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No item-specific checks here; Minecraft also spares nether stars from explosions and
        // returns true on clients.
        if (isInvulnerableTo(source) || level().isClientSide) return false;
        health = (int) (health - amount);
        if (health <= 0) { item.getItem().onDestroyed(this); discard(); }
        return true;
    }

    @Override public boolean fireImmune() { return !item.isEmpty() && item.getItem().isFireResistant() || super.fireImmune(); }

    // A player touching the item takes what fits once the pickup delay is over.
    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay != 0 || target != null && !target.equals(player.getUUID())) return;
        // Minecraft also plays the pickup animation and awards a pickup stat; neither happens
        // here.
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
