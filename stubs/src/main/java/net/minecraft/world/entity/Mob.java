// Stand-in for Minecraft's Mob: goal and target selectors run each server tick, a target, straight-line navigation, equipment and melee attacks.
package net.minecraft.world.entity;

import java.util.Arrays;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Goal and target selectors, navigation, equipment slots and melee checks follow the game in
 * outline, with the gaps noted below.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    protected PathNavigation navigation;
    private static final ResourceLocation RANDOM_SPAWN_BONUS_ID = ResourceLocation.withDefaultNamespace("random_spawn_bonus");
    private LivingEntity target;
    private Entity leashHolder;
    private boolean persistenceRequired, noAi, aggressive;
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final ItemStack[] armor = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
    private ItemStack body = ItemStack.EMPTY;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this, level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() { }

    public PathNavigation getNavigation() { return navigation; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    @Override public boolean isEffectiveAi() { return super.isEffectiveAi() && !noAi; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean removeWhenFarAway(double distance) { return true; }
    public boolean requiresCustomPersistence() { return isPassenger(); }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isLeashed() { return leashHolder != null && leashHolder.isAlive(); }
    public void setLeashedTo(Entity holder, boolean broadcast) { leashHolder = holder; }

    // Ready for the world: the real game also rolls handedness and a follow-range bonus.
    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData data) {
        // A mob without a follow-range attribute just skips the bonus here; the game requires the
        // attribute and throws.
        AttributeInstance follow = getAttribute(Attributes.FOLLOW_RANGE);
        if (follow != null && !follow.hasModifier(RANDOM_SPAWN_BONUS_ID)) {
            follow.addPermanentModifier(new AttributeModifier(RANDOM_SPAWN_BONUS_ID, random.triangle(0.0, 0.11485), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        return data;
    }
    protected SoundEvent getAmbientSound() { return null; }

    // Targets first, then goals, then the path.
    @Override
    protected void serverAiStep() {
        // Both selectors fully tick on every call; the game does that every other tick, otherwise
        // ticking only running goals, and also ticks sensing and the move, look and jump controls,
        // which are skipped here.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
    }

    // Deals the ATTACK_DAMAGE attribute as mob-attack damage and pushes by ATTACK_KNOCKBACK.
    public boolean doHurtTarget(Entity target) {
        // Weapon enchantments change neither damage nor knockback here, and the hit is not
        // recorded as the mob's last hurt target, unlike the game.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hit = target.hurt(damageSources().mobAttack(this), damage);
        if (hit) {
            float knockback = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                living.knockback(knockback * 0.5F, Math.sin(getYRot() * Math.PI / 180.0), -Math.cos(getYRot() * Math.PI / 180.0));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
        }
        return hit;
    }

    // Real reach: the attack box is the mob's box grown by about its width; touching the target's box counts.
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        // A riding mob's box is not merged with its vehicle's before growing, as the game does.
        return getBoundingBox().inflate(Math.sqrt(2.04) - 0.6, 0.0, Math.sqrt(2.04) - 0.6).intersects(target.getBoundingBox());
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> hands[slot.getIndex()];
            case HUMANOID_ARMOR -> armor[slot.getIndex()];
            case ANIMAL_ARMOR -> body;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> hands[slot.getIndex()] = stack;
            case HUMANOID_ARMOR -> armor[slot.getIndex()] = stack;
            case ANIMAL_ARMOR -> body = stack;
        }
    }

    // Each piece of gear falls with the real default chance of 8.5%.
    @Override
    protected void dropEquipment() {
        for (ItemStack stack : Arrays.asList(hands[0], hands[1], armor[0], armor[1], armor[2], armor[3], body)) {
            if (!stack.isEmpty() && random.nextFloat() < 0.085F) spawnAtLocation(stack);
        }
    }
}
