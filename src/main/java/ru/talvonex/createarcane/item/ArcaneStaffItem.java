/*
 * Implements a staff item whose spell is fixed per instance, with spell charge stored as item
 * durability: remaining charge is max damage minus damage. Each successful cast adds the spell's
 * cost to damage (except in creative) and starts the spell's item cooldown. Right-click goes
 * through use, which checks charge and, on the server, hands most spells to StaffSpells.cast.
 * DESTRUCTION instead starts a held use whose ticks and release go to RuinStaff, and EXCHANGE only
 * does work on a block click, through useOn. The private cast methods apply effects around a
 * ray-picked target, a point or the caster, then emit particles and sound through the trail, burst
 * and ring helpers, which do nothing off the server.
 */
package ru.talvonex.createarcane.item;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.item.staff.StaffSpells;

public final class ArcaneStaffItem extends Item {
    /**
     * Per-spell tuning: cost is the number of durability points a cast uses up and must be
     * available before casting, and cooldown is the item cooldown in ticks set after a successful
     * cast. For example FIRE needs 45 remaining charge and then locks the staff for 18 ticks.
     */
    public enum Spell {
        FIRE(45, 18, ParticleTypes.SOUL_FIRE_FLAME),
        FROST(35, 14, ParticleTypes.SNOWFLAKE),
        STORM(90, 50, ParticleTypes.ELECTRIC_SPARK),
        BLINK(55, 24, ParticleTypes.PORTAL),
        TELEKINESIS(30, 8, ParticleTypes.ENCHANT),
        EXCHANGE(20, 4, ParticleTypes.ENCHANT),
        HEALING(70, 160, ParticleTypes.HEART),
        NATURE(50, 30, ParticleTypes.HAPPY_VILLAGER),
        GRAVITY(65, 32, ParticleTypes.CLOUD),
        VOID(95, 55, ParticleTypes.REVERSE_PORTAL),
        TIME(85, 110, ParticleTypes.WITCH),
        SHIELD(80, 160, ParticleTypes.TOTEM_OF_UNDYING),
        LIGHT(60, 36, ParticleTypes.END_ROD),
        /**
         * hasCharge needs remaining charge of at least 150 here, and remaining charge never
         * exceeds max damage, so a staff whose max damage is below 150 can never cast DESTRUCTION.
         */
        DESTRUCTION(150, 120, ParticleTypes.LAVA);
        final int cost;
        final int cooldown;
        final ParticleOptions particle;
        Spell(int cost, int cooldown, ParticleOptions particle){this.cost=cost;this.cooldown=cooldown;this.particle=particle;}
    }
    /**
     * Fixed at construction, so every stack of this item casts the same spell and each override
     * below branches on it.
     */
    private final Spell spell;
    public ArcaneStaffItem(Spell spell, Properties properties) { super(properties); this.spell = spell; }

    /**
     * The order of checks matters: EXCHANGE returns before the charge test so its hint shows even
     * on an empty staff, and the charge test comes before DESTRUCTION so an empty staff cannot
     * start charging.
     */
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (spell == Spell.EXCHANGE) { if (!level.isClientSide) player.displayClientMessage(Component.translatable("message.create_arcane_engineering.exchange_hint"), true); return InteractionResultHolder.pass(stack); }
        if (!hasCharge(stack)) { if (!level.isClientSide) player.displayClientMessage(Component.translatable("message.create_arcane_engineering.no_charge").withStyle(ChatFormatting.RED), true); return InteractionResultHolder.fail(stack); }
        // startUsingItem runs on both sides so the client shows the held animation, while only the
        // server starts the charge; no charge is spent here, only on release.
        if (spell == Spell.DESTRUCTION) { player.startUsingItem(hand); if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.item.staff.RuinStaff.startCharge(serverLevel, player); return InteractionResultHolder.consume(stack); }
        // The client reports success without casting; the spell and its cost are resolved only on
        // the server below.
        if (level.isClientSide) return InteractionResultHolder.success(stack);
        // A false result from cast spends no charge and sets no cooldown.
        boolean success = level instanceof ServerLevel serverLevel && StaffSpells.cast(spell, serverLevel, player);
        if (!success) return InteractionResultHolder.fail(stack);
        consumeCharge(stack, player); return InteractionResultHolder.success(stack);
    }

    /**
     * DESTRUCTION gets a very long use duration, as vanilla bows do, so the hold normally ends by
     * release; other spells return 0 and are never held.
     */
    @Override
    public int getUseDuration(ItemStack stack, net.minecraft.world.entity.LivingEntity entity) { return spell == Spell.DESTRUCTION ? 72000 : 0; }
    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return spell == Spell.DESTRUCTION ? UseAnim.SPEAR : UseAnim.NONE; }
    /**
     * count counts down from the use duration, so duration minus count is the number of ticks
     * held: with count at 71980, chargeTick receives 20.
     */
    @Override
    public void onUseTick(Level level, net.minecraft.world.entity.LivingEntity entity, ItemStack stack, int count) { if (spell == Spell.DESTRUCTION && level instanceof ServerLevel serverLevel && entity instanceof Player player) ru.talvonex.createarcane.item.staff.RuinStaff.chargeTick(serverLevel, player, getUseDuration(stack, entity) - count); }
    @Override
    public void releaseUsing(ItemStack stack, Level level, net.minecraft.world.entity.LivingEntity entity, int remaining) {
        // Charge is checked again at release, not only at the start, and is spent only when
        // RuinStaff.release returns true; the held-tick count is derived as in onUseTick.
        if (spell == Spell.DESTRUCTION && level instanceof ServerLevel serverLevel && entity instanceof Player player) {
            if (hasCharge(stack) && ru.talvonex.createarcane.item.staff.RuinStaff.release(serverLevel, player, getUseDuration(stack, entity) - remaining)) consumeCharge(stack, player);
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Only EXCHANGE handles block clicks; other spells fall back to Item's default.
        if (spell != Spell.EXCHANGE) return super.useOn(context);
        // Without a player there is no offhand to read the replacement block from, so the click
        // passes.
        Player player = context.getPlayer(); if (player == null) return InteractionResult.PASS;
        ItemStack stack = context.getItemInHand(); if (!hasCharge(stack)) { if (!context.getLevel().isClientSide) player.displayClientMessage(Component.translatable("message.create_arcane_engineering.no_charge").withStyle(ChatFormatting.RED), true); return InteractionResult.FAIL; }
        // The replacement must be a BlockItem in the offhand; both the item and the offhand stack
        // are handed to exchange.
        ItemStack offhand = player.getOffhandItem(); if (!(offhand.getItem() instanceof BlockItem block)) { if (!context.getLevel().isClientSide) player.displayClientMessage(Component.translatable("message.create_arcane_engineering.need_block").withStyle(ChatFormatting.YELLOW), true); return InteractionResult.FAIL; }
        // Blocks with a block entity or a negative destroy speed, as unbreakable blocks have, are
        // refused on both sides before any work.
        Level level = context.getLevel(); BlockPos pos = context.getClickedPos(); BlockState state = level.getBlockState(pos); if (state.hasBlockEntity() || state.getDestroySpeed(level, pos) < 0) return InteractionResult.FAIL;
        // exchange returns how many blocks were swapped; charge and cooldown are spent only when
        // at least one swap happened, so a click that changes nothing costs nothing.
        if (level instanceof ServerLevel serverLevel) { int swaps = StaffSpells.exchange(serverLevel, player, pos, context.getClickedFace(), block, offhand); if (swaps > 0) consumeCharge(stack, player); }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private boolean castFire(Level level, Player player) {
        // Targets are searched up to 24 blocks along the view.
        LivingEntity target = findLivingTarget(player, 24);
        Vec3 end;
        // A hit target burns for 7 seconds, takes 7 player-attack damage and gets knockback with
        // the player-minus-target direction, which pushes it away from the player. With no target
        // the fallback picks a block within 24 blocks and lights fire in the cell in front of the
        // hit face, failing if nothing was hit or that cell is not air; flag 3 updates neighbours
        // and sends the change to clients.
        if (target != null) { target.igniteForSeconds(7); target.hurt(level.damageSources().playerAttack(player), 7); target.knockback(0.55, player.getX() - target.getX(), player.getZ() - target.getZ()); end = target.getBoundingBox().getCenter(); }
        else { BlockHitResult hit = blockHit(player, 24); if (hit.getType() == HitResult.Type.MISS) return false; BlockPos firePos = hit.getBlockPos().relative(hit.getDirection()); if (!level.getBlockState(firePos).isAir()) return false; level.setBlock(firePos, Blocks.FIRE.defaultBlockState(), 3); end = Vec3.atCenterOf(firePos); }
        // The fireball starts at castOrigin and is aimed at the resolved end point, the target's
        // center or the fire cell, and all visuals converge on that same point.
        Vec3 origin = castOrigin(player); Vec3 direction = end.subtract(origin).normalize(); SmallFireball fireball = new SmallFireball(level, player, direction); fireball.setPos(origin.x, origin.y, origin.z); level.addFreshEntity(fireball); trail(level, castOrigin(player), end, ParticleTypes.FLAME, ParticleTypes.SMOKE); burst(level, end, ParticleTypes.SOUL_FIRE_FLAME, ParticleTypes.FLAME); if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVisuals.spiral(serverLevel, end.add(0, -0.5, 0), ParticleTypes.FLAME, 1.25, 2.8, 70); level.playSound(null, end.x, end.y, end.z, SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1, 0.9F); return true;
    }

    private boolean castFrost(Level level, Player player) {
        LivingEntity target = findLivingTarget(player, 24); Vec3 end;
        // Freeze ticks are raised to at least 300 but never lowered, motion is cut to 12 percent,
        // and Slowness amplifier 3 lasts 100 ticks. Without a target only a water block hit within
        // 24 blocks counts, and it becomes frosted ice.
        if (target != null) { target.setTicksFrozen(Math.max(target.getTicksFrozen(), 300)); target.setDeltaMovement(target.getDeltaMovement().scale(0.12)); target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 3)); target.hurt(level.damageSources().playerAttack(player), 4); end = target.getBoundingBox().getCenter(); }
        else { BlockHitResult hit = blockHit(player, 24); if (hit.getType() == HitResult.Type.MISS || !level.getBlockState(hit.getBlockPos()).is(Blocks.WATER)) return false; level.setBlock(hit.getBlockPos(), Blocks.FROSTED_ICE.defaultBlockState(), 3); end = hit.getLocation(); }
        // Five snowballs are fired for i from -2 to 2, each tilted by i times 0.015 vertically, a
        // fan from -0.03 to +0.03 around the aim direction.
        Vec3 origin = castOrigin(player); Vec3 direction = end.subtract(origin).normalize(); for (int i=-2; i<=2; i++){ Snowball snowball = new Snowball(level, player); snowball.setPos(origin.x, origin.y, origin.z); snowball.shoot(direction.x, direction.y + i * 0.015, direction.z, 1.45F, 2); level.addFreshEntity(snowball);} trail(level, castOrigin(player), end, ParticleTypes.SNOWFLAKE, ParticleTypes.CLOUD); burst(level, end, ParticleTypes.SNOWFLAKE, ParticleTypes.ITEM_SNOWBALL); if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVisuals.sphere(serverLevel, end, ParticleTypes.SNOWFLAKE, 1.35, 72); level.playSound(null, end.x, end.y, end.z, SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.8F, 1.65F); return true;
    }

    private boolean castStorm(Level level, Player player) {
        // Strikes the first living entity or, failing that, the block within 32 blocks; fails on a
        // miss or if the bolt cannot be created. The cause is set only for a ServerPlayer,
        // otherwise null.
        HitResult hit = firstHit(player, 32); if (hit.getType() == HitResult.Type.MISS) return false; LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level); if (bolt == null) return false; bolt.moveTo(hit.getLocation()); bolt.setCause(player instanceof ServerPlayer serverPlayer ? serverPlayer : null); level.addFreshEntity(bolt); trail(level, castOrigin(player), hit.getLocation(), ParticleTypes.ELECTRIC_SPARK, ParticleTypes.END_ROD); ring(level, hit.getLocation(), ParticleTypes.ELECTRIC_SPARK, 2.2); return true;
    }
    private boolean castBlink(Level level, Player player) {
        // The destination is 12 blocks along the look from the eyes on a miss, or 1.15 blocks back
        // along the look from the hit point so it stops short of the surface. The entrance sits
        // 1.5 blocks ahead horizontally and 1.35 up, both ends get the same 1.35 lift, and a
        // random UUID makes each portal id unique; it returns true even on a miss.
        BlockHitResult hit = blockHit(player, 16); Vec3 dest = hit.getType() == HitResult.Type.MISS ? player.getEyePosition().add(player.getLookAngle().scale(12)) : hit.getLocation().subtract(player.getLookAngle().scale(1.15)); Vec3 start = player.position().add(player.getLookAngle().multiply(1.5, 0, 1.5)).add(0, 1.35, 0); if (level instanceof ServerLevel serverLevel) { String portalId = "cae_spell:" + UUID.randomUUID(); ru.talvonex.createarcane.util.ImmersivePortalHelper.createSpellPortal(serverLevel, start, dest.add(0, 1.35, 0), portalId); ru.talvonex.createarcane.util.ArcaneVisuals.runeCircle(serverLevel, start.add(0, -1, 0), ParticleTypes.REVERSE_PORTAL, 1.6); ru.talvonex.createarcane.util.ArcaneVisuals.runeCircle(serverLevel, dest.add(0, 0.02, 0), ParticleTypes.REVERSE_PORTAL, 1.6); } level.playSound(null, player.blockPosition(), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 0.8F, 1.25F); return true;
    }
    private boolean castTelekinesis(Level level, Player player) {
        // The target's center is captured before the pull. The velocity points from the target
        // toward one block above the player's feet, normalized to speed 1.55, plus 0.22 upward;
        // hurtMarked flags the new velocity for sending to clients.
        LivingEntity target = findLivingTarget(player, 28); if (target == null) return false; Vec3 center = target.getBoundingBox().getCenter(); target.setDeltaMovement(player.position().add(0, 1, 0).subtract(target.position()).normalize().scale(1.55).add(0, 0.22, 0)); target.hurtMarked = true; trail(level, castOrigin(player), center, ParticleTypes.ENCHANT, ParticleTypes.WITCH); ring(level, center, ParticleTypes.ENCHANT, 1); if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVisuals.spiral(serverLevel, center.add(0, -1, 0), ParticleTypes.WITCH, 1.1, 2.4, 60); level.playSound(null, player.blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 0.8F, 1.4F); return true;
    }
    private boolean castHealing(Level level, Player player) {
        // The box is the player's box grown by 6 on each side and keeps living non-Enemy entities,
        // the caster included. Each one below max health heals 7; when nobody was hurt it returns
        // false and plays no effects.
        List<LivingEntity> targets = ru.talvonex.createarcane.util.SableCompat.entitiesOfClass(level, LivingEntity.class, player.getBoundingBox().inflate(6), entity -> entity.isAlive() && !(entity instanceof net.minecraft.world.entity.monster.Enemy)); boolean healed=false; for (LivingEntity target: targets){ if (target.getHealth() < target.getMaxHealth()) { target.heal(7); healed=true; burst(level, target.getBoundingBox().getCenter(), ParticleTypes.HEART, ParticleTypes.HAPPY_VILLAGER);} } if (healed){ ring(level, player.position().add(0,0.2,0), ParticleTypes.HEART, 5.5); if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVisuals.sphere(serverLevel, player.getBoundingBox().getCenter(), ParticleTypes.HAPPY_VILLAGER, 3.0, 90); level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1, 1.35F);} return healed;
    }
    private boolean castNature(Level level, Player player) {
        // Slowness amplifier 4 and Weakness amplifier 1 last 180 ticks. Roots go on the target's
        // block and its four horizontal neighbours only where the state is replaceable, each with
        // a tick scheduled 180 ticks later, matching the effect duration.
        LivingEntity target = findLivingTarget(player, 28); if (target == null) return false; target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 180, 4)); target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 180, 1)); if (level instanceof ServerLevel serverLevel){ BlockPos base = target.blockPosition(); for (BlockPos pos: List.of(base, base.north(), base.south(), base.east(), base.west())){ if (serverLevel.getBlockState(pos).canBeReplaced()){ serverLevel.setBlock(pos, CreateArcaneEngineering.ARCANE_ROOT.get().defaultBlockState(), 3); serverLevel.scheduleTick(pos, CreateArcaneEngineering.ARCANE_ROOT.get(), 180); } } }
        Vec3 center = target.getBoundingBox().getCenter(); trail(level, castOrigin(player), center, ParticleTypes.HAPPY_VILLAGER, ParticleTypes.COMPOSTER); if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVisuals.spiral(serverLevel, target.position(), ParticleTypes.COMPOSTER, 1.3, 2.8, 80); ring(level, target.position(), ParticleTypes.HAPPY_VILLAGER, 1.4); level.playSound(null, target.blockPosition(), SoundEvents.AZALEA_LEAVES_BREAK, SoundSource.PLAYERS, 1, 0.7F); return true;
    }
    private boolean castGravity(Level level, Player player) {
        // Vertical motion is dropped and horizontal motion kept at 10 percent before the 1.45
        // upward push, so the launch does not depend on current fall speed; Slow Falling then
        // lasts 100 ticks.
        LivingEntity target = findLivingTarget(player, 30); if (target == null) return false; target.setDeltaMovement(target.getDeltaMovement().multiply(0.1, 0, 0.1).add(0, 1.45, 0)); target.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0)); target.hurtMarked = true; Vec3 center = target.getBoundingBox().getCenter(); trail(level, castOrigin(player), center, ParticleTypes.CLOUD, ParticleTypes.REVERSE_PORTAL); if (level instanceof ServerLevel serverLevel) { ru.talvonex.createarcane.util.ArcaneVisuals.sphere(serverLevel, center, ParticleTypes.REVERSE_PORTAL, 1.6, 80); ru.talvonex.createarcane.util.ArcaneVisuals.spiral(serverLevel, target.position(), ParticleTypes.CLOUD, 1.8, 4.0, 90); } ring(level, target.position(), ParticleTypes.CLOUD, 1.8); level.playSound(null, target.blockPosition(), SoundEvents.WIND_CHARGE_BURST.value(), SoundSource.PLAYERS, 1, 0.75F); return true;
    }
    private boolean castVoid(Level level, Player player) {
        // The area is a cube 7 blocks wide around the hit point, a point box grown by 3.5; each
        // living entity in it except the caster takes 7 magic damage and Wither amplifier 1 for
        // 100 ticks.
        HitResult hit = firstHit(player, 30); if (hit.getType() == HitResult.Type.MISS) return false; Vec3 center = hit.getLocation(); for (LivingEntity target: ru.talvonex.createarcane.util.SableCompat.entitiesOfClass(level, LivingEntity.class, new AABB(center, center).inflate(3.5), other -> other != player)){ target.hurt(level.damageSources().magic(), 7); target.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 1)); } trail(level, castOrigin(player), center, ParticleTypes.REVERSE_PORTAL, ParticleTypes.DRAGON_BREATH); ring(level, center, ParticleTypes.REVERSE_PORTAL, 3.2); if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVisuals.sphere(serverLevel, center, ParticleTypes.DRAGON_BREATH, 3.2, 120); burst(level, center, ParticleTypes.DRAGON_BREATH, ParticleTypes.WITCH); level.playSound(null, center.x, center.y, center.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.65F, 0.55F); return true;
    }
    private boolean castTime(Level level, Player player) {
        // On a miss the center falls back to 14 blocks ahead of the eyes, so this never fails.
        // Entities in the 12-block cube around it, except the caster, get Slowness 5, Mining
        // Fatigue 3 and Weakness 2 amplifiers for 200 ticks each.
        BlockHitResult hit = blockHit(player, 28); Vec3 center = hit.getType() == HitResult.Type.MISS ? player.getEyePosition().add(player.getLookAngle().scale(14)) : hit.getLocation(); for (LivingEntity target: ru.talvonex.createarcane.util.SableCompat.entitiesOfClass(level, LivingEntity.class, new AABB(center, center).inflate(6), other -> other != player)){ target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 5)); target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 200, 3)); target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 2)); } trail(level, castOrigin(player), center, ParticleTypes.WITCH, ParticleTypes.ENCHANT); ring(level, center, ParticleTypes.WITCH, 6); ring(level, center.add(0, 1.5, 0), ParticleTypes.ENCHANT, 4); if (level instanceof ServerLevel serverLevel) { ru.talvonex.createarcane.util.ArcaneVisuals.sphere(serverLevel, center.add(0, 1.5, 0), ParticleTypes.ENCHANT, 6, 150); ru.talvonex.createarcane.util.ArcaneVisuals.runeCircle(serverLevel, center.add(0, 0.05, 0), ParticleTypes.WITCH, 6); } level.playSound(null, center.x, center.y, center.z, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.8F, 0.55F); return true;
    }
    /**
     * Affects only the caster: Absorption amplifier 2 for 400 ticks and Resistance amplifier 1 for
     * 240; always succeeds.
     */
    private boolean castShield(Level level, Player player) { player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 400, 2)); player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 240, 1)); ring(level, player.position().add(0,1,0), ParticleTypes.TOTEM_OF_UNDYING, 1.7); burst(level, player.getBoundingBox().getCenter(), ParticleTypes.TOTEM_OF_UNDYING, ParticleTypes.ENCHANTED_HIT); if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVisuals.sphere(serverLevel, player.getBoundingBox().getCenter(), ParticleTypes.TOTEM_OF_UNDYING, 2.1, 110); level.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.75F, 1.35F); return true; }
    /**
     * Night Vision lasts 600 ticks; each Enemy within 8 blocks of the player's box takes 6 magic
     * damage and glows for 240 ticks, and the cast succeeds even when none are near.
     */
    private boolean castLight(Level level, Player player) { player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 600, 0)); for (LivingEntity target: ru.talvonex.createarcane.util.SableCompat.entitiesOfClass(level, LivingEntity.class, player.getBoundingBox().inflate(8), entity -> entity instanceof net.minecraft.world.entity.monster.Enemy)){ target.hurt(level.damageSources().magic(), 6); target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 240, 0)); burst(level, target.getBoundingBox().getCenter(), ParticleTypes.END_ROD, ParticleTypes.FIREWORK);} ring(level, player.position().add(0, 0.2, 0), ParticleTypes.END_ROD, 7.5); if (level instanceof ServerLevel serverLevel) { ru.talvonex.createarcane.util.ArcaneVisuals.sphere(serverLevel, player.getBoundingBox().getCenter(), ParticleTypes.END_ROD, 4.5, 140); ru.talvonex.createarcane.util.ArcaneVisuals.runeCircle(serverLevel, player.position().add(0, 0.05, 0), ParticleTypes.FIREWORK, 7.5); } level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.8F, 1.5F); return true; }

    /**
     * A living target in range takes precedence over any block, and the entity result's location
     * is its box center.
     */
    private HitResult firstHit(Player player, double range) { LivingEntity entity = findLivingTarget(player, range); return entity != null ? new EntityHitResult(entity, entity.getBoundingBox().getCenter()) : blockHit(player, range); }
    /**
     * Casts from the eyes along the view vector; candidates come from the player's box stretched
     * range blocks along the look and grown by 1, and must be living, pickable and not spectators,
     * within squared distance range times range (24 gives 576). Returns null when nothing is hit.
     */
    private LivingEntity findLivingTarget(Player player, double range) { Vec3 eye = player.getEyePosition(); Vec3 look = player.getViewVector(1); Vec3 end = eye.add(look.scale(range)); EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end, player.getBoundingBox().expandTowards(look.scale(range)).inflate(1), entity -> entity instanceof LivingEntity && entity.isPickable() && !entity.isSpectator(), range * range); return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null; }
    /**
     * pick ignores fluids; the cast relies on pick returning a block result, typed MISS when
     * nothing is in range.
     */
    private BlockHitResult blockHit(Player player, double range) { return (BlockHitResult) player.pick(range, 1, false); }
    /**
     * Start point for projectiles and trails: 0.55 blocks ahead of the eyes along the look and
     * 0.22 lower.
     */
    private Vec3 castOrigin(Player player) { return player.getEyePosition().add(player.getLookAngle().scale(0.55)).add(0, -0.22, 0); }
    /**
     * This and the two helpers below act only on a ServerLevel, so calls on the client side do
     * nothing.
     */
    private void trail(Level level, Vec3 from, Vec3 to, ParticleOptions first, ParticleOptions second) { if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVfxDispatch.beam(serverLevel, from, to, first, second); }
    private void burst(Level level, Vec3 center, ParticleOptions first, ParticleOptions second) {
        // The burst size is fixed at 1.15 for every caller.
        if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVfxDispatch.burst(serverLevel, center, first, 1.15);
    }
    private void ring(Level level, Vec3 center, ParticleOptions particle, double radius) {
        // The radius is passed through unchanged to rune.
        if (level instanceof ServerLevel serverLevel) ru.talvonex.createarcane.util.ArcaneVfxDispatch.rune(serverLevel, center, particle, radius);
    }
    /**
     * Remaining charge is max damage minus damage: with max 500 and damage 460 there are 40 points
     * left, enough for TELEKINESIS at 30 but not FIRE at 45.
     */
    private boolean hasCharge(ItemStack stack){return stack.getMaxDamage()-stack.getDamageValue()>=spell.cost;}
    /**
     * Creative players pay no charge but still get the cooldown, which is keyed on this Item
     * instance; damage is capped at max damage so it cannot overshoot.
     */
    private void consumeCharge(ItemStack stack, Player player){if(!player.isCreative()) stack.setDamageValue(Math.min(stack.getMaxDamage(), stack.getDamageValue()+spell.cost)); player.getCooldowns().addCooldown(this, spell.cooldown);}
    /**
     * Hue and saturation are fixed, and brightness follows remaining charge: 0.95 when full, 0.75
     * at half, 0.55 when empty.
     */
    @Override public int getBarColor(ItemStack stack){float charge=1-(float)stack.getDamageValue()/stack.getMaxDamage();return Mth.hsvToRgb(0.76F,0.78F,0.55F+charge*0.4F);}

    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The description key is the lowercased spell name, for example
        // tooltip.create_arcane_engineering.fire.
        tooltip.add(Component.translatable("tooltip.create_arcane_engineering." + spell.name().toLowerCase()).withStyle(ChatFormatting.LIGHT_PURPLE));
        // Shows remaining and maximum charge, both read from durability.
        tooltip.add(Component.translatable("tooltip.create_arcane_engineering.charge", stack.getMaxDamage() - stack.getDamageValue(), stack.getMaxDamage()).withStyle(ChatFormatting.AQUA));
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
