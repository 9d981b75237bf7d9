// Stand-in for Minecraft's Player: inventory, abilities, food, item cooldowns, game profile and the messages it was shown; attacks with its attack damage.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    private final List<Component> receivedMessages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
            .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
            .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0).add(Attributes.BLOCK_BREAK_SPEED);
    }

    public abstract boolean isCreative();
    @Override public abstract boolean isSpectator();

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    public void displayClientMessage(Component message, boolean overlay) { receivedMessages.add(message); }
    @Override public void sendSystemMessage(Component message) { receivedMessages.add(message); }
    // What the player was shown (chat and action bar), oldest first, for tests to read.
    public List<Component> getReceivedMessages() { return receivedMessages; }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }
    public boolean mayBuild() { return abilities.mayBuild; }
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) { return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state); }
    public boolean canUseGameMasterBlocks() { return abilities.instabuild; }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    public void causeFoodExhaustion(float exhaustion) { if (!abilities.invulnerable && !level().isClientSide) foodData.addExhaustion(exhaustion); }
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    /**
     * This leaves no menu at all, whereas Minecraft's Player falls back to its own inventory menu.
     */
    public void closeContainer() { containerMenu = null; }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // This skips the drowning, fall, fire and freeze game rules that Minecraft's Player checks
        // here.
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
            case HUMANOID_ARMOR -> inventory.armor.get(slot.getIndex());
            case ANIMAL_ARMOR -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> { }
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    // Attacks with the ATTACK_DAMAGE attribute as player damage; knocks back when sprinting.
    public void attack(Entity target) {
        if (!target.isAttackable()) return;
        // Damage here is the bare attribute, with no charge scaling, critical hits, sweeps or
        // enchantment bonus as in Minecraft's Player, and sprint knockback is fixed at 0.5.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (target.hurt(damageSources().playerAttack(this), damage)) {
            if (isSprinting() && target instanceof LivingEntity living) {
                living.knockback(0.5, Mth.sin(getYRot() * Mth.DEG_TO_RAD), -Mth.cos(getYRot() * Mth.DEG_TO_RAD));
                setSprinting(false);
            }
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrower) { return drop(stack, false, includeThrower); }

    // Throws the stack from just below the eyes along the look direction (or scattered around when dropAround).
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrower) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack.copy());
        item.setPickUpDelay(40);
        if (includeThrower) item.setThrower(this);
        if (dropAround) {
            float power = random.nextFloat() * 0.5F, angle = random.nextFloat() * Mth.TWO_PI;
            item.setDeltaMovement(-Mth.sin(angle) * power, 0.2, Mth.cos(angle) * power);
        } else {
            Vec3 look = getLookAngle();
            // A straight throw gets no random spread here, unlike Minecraft's Player.
            item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        }
        if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }

    @Override protected void dropEquipment() { inventory.dropAll(); }

    public boolean tryToStartFallFlying() {
        // Levitation does not stop gliding here, unlike Minecraft's Player.
        if (!onGround() && !isFallFlying() && !isInWater() && !abilities.flying) {
            ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
            if (chest.getItem().canElytraFly(chest, this)) { startFallFlying(); return true; }
        }
        return false;
    }
    public void startFallFlying() { setFallFlying(true); }
    public void stopFallFlying() { setFallFlying(false); }

    @Override
    public void tick() {
        noPhysics = isSpectator();
        if (isSpectator()) setOnGround(false);
        super.tick();
        cooldowns.tick();
        inventory.tick();
        if (!level().isClientSide) {
            foodData.tick(this);
            if (isAlive() && !isSpectator()) {
                for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) item.playerTouch(this);
            }
        }
        // Only Post fires here, whereas NeoForge's Player also posts PlayerTickEvent.Pre at the
        // start of its tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    // Flying players do not fall.
    @Override
    public void travel(Vec3 input) {
        if (abilities.flying && !isPassenger()) {
            Vec3 m = getDeltaMovement();
            boolean gravity = isNoGravity();
            setNoGravity(true);
            super.travel(input);
            setNoGravity(gravity);
            setDeltaMovement(getDeltaMovement().x, m.y * 0.6, getDeltaMovement().z);
            resetFallDistance();
        } else {
            super.travel(input);
        }
    }
}
