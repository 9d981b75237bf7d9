/*
 * Runs the server-side effects of a worn exo suit: upgrade modules whose levels come from ExoData
 * and whose costs are paid from mana through ExoData.spend. Each player tick, the suit refills
 * mana from portable sources in the inventory. Every 20 ticks it then pays the upkeep, stores the
 * result as the POWERED flag in the player's persistent data, and reapplies attribute modifiers
 * and potions. The fall, damage-dealt, incoming-damage and client action hooks all read that
 * stored flag rather than recomputing it. Client key presses reach act through the Action payload
 * registered in Registration.
 */
package ru.talvonex.createarcane.exo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import ru.talvonex.createarcane.mana.PortableManaSourceItem;
import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import ru.talvonex.createarcane.util.SpellFx;

@EventBusSubscriber(modid = "create_arcane_engineering")
public final class ExoEffects {
    /**
     * Persistent-data keys. DOUBLE_JUMPED is cleared whenever the player is on the ground. DASH_AT
     * holds the game time of the last dash. POWERED holds the result of the latest upkeep payment.
     */
    private static final String DOUBLE_JUMPED = "CaeExoDoubleJumped";
    private static final String DASH_AT = "CaeExoDashAt";
    private static final String POWERED = "CaeExoPowered";

    private ExoEffects() {
    }

    /**
     * Runs only for ServerPlayer, so none of this logic runs on the client. Tasks are spread over
     * the game time: recharge every 10 ticks, magnet every 2, and upkeep, potions, presence,
     * nourish and purify every 20.
     */
    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        long time = player.level().getGameTime();
        if (time % 10 == 0) recharge(player);

        Map<ExoModule, Integer> levels = ExoData.levels(player);
        // Resets the double jump each grounded tick, which allows one air jump per time airborne.
        if (player.onGround()) player.getPersistentData().putBoolean(DOUBLE_JUMPED, false);

        if (time % 20 == 0) {
            // An empty module map means unpowered without charging anything. Otherwise the flag is
            // true only if the whole upkeep could be spent.
            boolean powered = !levels.isEmpty() && ExoData.spend(player, upkeep(player, levels));
            player.getPersistentData().putBoolean(POWERED, powered);
            // Passing an empty map when unpowered sets every modifier value to zero, which removes
            // them all.
            attributes(player, powered ? levels : Map.of());
            if (powered) potions(player, levels);
        }
        // Uses the stored flag, so between the 20-tick checks the suit stays in whatever state the
        // last payment left it.
        if (!powered(player)) return;

        if (time % 20 == 0) presence(player, ExoData.tier(player));
        int magnet = levels.getOrDefault(ExoModule.MAGNET, 0);
        if (magnet > 0 && time % 2 == 0) pull(player, 4.0 + 2.0 * magnet);

        int regeneration = levels.getOrDefault(ExoModule.REGENERATION, 0);
        // The interval is 80 divided by the level: level 1 heals every 80 ticks, level 2 every 40,
        // level 4 every 20. Each half-heart costs 10 and is only charged while health is below
        // maximum.
        if (regeneration > 0 && time % (80 / regeneration) == 0
                && player.getHealth() < player.getMaxHealth() && ExoData.spend(player, 10)) {
            player.heal(1.0F);
        }
        int frost = levels.getOrDefault(ExoModule.FROST_STEP, 0);
        if (frost > 0 && player.onGround() && !player.isSpectator()) freeze(player, frost);

        // Clearing fall distance each tick the player touches a wall stops climbing from building
        // up fall damage.
        if (levels.containsKey(ExoModule.WALL_CLIMB) && player.horizontalCollision)
            player.fallDistance = 0.0F;

        if (time % 20 == 0) {
            // Refills one food point at a time, costing 30, only below 18 food.
            if (levels.containsKey(ExoModule.NOURISH) && player.getFoodData().getFoodLevel() < 18
                    && ExoData.spend(player, 30)) {
                player.getFoodData().eat(1, 0.6F);
            }
            int purify = levels.getOrDefault(ExoModule.PURIFY, 0);
            if (purify > 0) purify(player, purify);
        }
    }

    /**
     * Turns water into frosted ice in a disc one block below the feet, with radius 1 + level. The
     * y term of distToCenterSqr is zero here, so the test is purely horizontal. For example, level
     * 1 gives radius 2 and accepts centres within 2.5 blocks.
     */
    private static void freeze(ServerPlayer player, int level) {
        ServerLevel serverLevel = (ServerLevel) player.level();
        BlockPos center = player.blockPosition();
        BlockState ice = Blocks.FROSTED_ICE.defaultBlockState();
        int radius = 1 + level;
        int frozen = 0;
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -1, -radius), center.offset(radius, -1, radius))) {
            if (pos.distToCenterSqr(player.getX(), pos.getY() + 0.5, player.getZ()) > (radius + 0.5) * (radius + 0.5)) continue;
            // Compares against the default water state, so only source blocks match, not flowing
            // water.
            if (serverLevel.getBlockState(pos) != Blocks.WATER.defaultBlockState()) continue;
            if (!serverLevel.getBlockState(pos.above()).isAir()) continue;
            if (!ice.canSurvive(serverLevel, pos)) continue;
            if (!serverLevel.isUnobstructed(ice, pos, CollisionContext.empty())) continue;
            serverLevel.setBlockAndUpdate(pos, ice);
            // Frosted ice melts through scheduled ticks, so each new block gets a random delay of
            // 60 to 120 ticks.
            serverLevel.scheduleTick(pos, Blocks.FROSTED_ICE, Mth.nextInt(player.getRandom(), 60, 120));
            frozen++;
        }
        // The charge is a flat 1 per call if anything froze, however many blocks it was.
        if (frozen > 0) ExoData.spend(player, 1);
    }

    /**
     * Level 1 clears four effects. Level 2 and above adds seven more, for eleven in total. Each
     * removal costs 20 on its own, so with low mana only the effects earlier in the list may be
     * removed.
     */
    private static void purify(ServerPlayer player, int level) {
        List<Holder<MobEffect>> bad = new ArrayList<>(List.of(
                MobEffects.BLINDNESS, MobEffects.DARKNESS, MobEffects.CONFUSION, MobEffects.HUNGER));
        if (level >= 2) {
            bad.addAll(List.of(MobEffects.POISON, MobEffects.WITHER, MobEffects.MOVEMENT_SLOWDOWN,
                    MobEffects.DIG_SLOWDOWN, MobEffects.WEAKNESS, MobEffects.LEVITATION, MobEffects.UNLUCK));
        }
        for (Holder<MobEffect> effect : bad) {
            if (player.hasEffect(effect) && ExoData.spend(player, 20)) player.removeEffect(effect);
        }
    }

    private static boolean powered(net.minecraft.world.entity.player.Player player) {
        return player.getPersistentData().getBoolean(POWERED);
    }

    /**
     * Sums per-module costs. For example, SPEED 2 plus MAGNET 1 costs 2*2 + 1 = 5. SWIM and GILLS
     * only count in water, and FIRE_WARD only counts, tripled, while burning or in lava. The
     * result is never below 1.
     */
    private static int upkeep(Player player, Map<ExoModule, Integer> levels) {
        int cost = 0;
        cost += 2 * levels.getOrDefault(ExoModule.SPEED, 0);
        cost += levels.getOrDefault(ExoModule.LEAP, 0);
        cost += levels.getOrDefault(ExoModule.STRENGTH, 0);
        cost += levels.getOrDefault(ExoModule.HASTE, 0);
        cost += levels.getOrDefault(ExoModule.STRIDE, 0);
        cost += levels.getOrDefault(ExoModule.MAGNET, 0);
        cost += 2 * levels.getOrDefault(ExoModule.ORE_SENSE, 0);
        cost += levels.getOrDefault(ExoModule.NIGHT_VISION, 0);
        if (player.isInWater()) cost += levels.getOrDefault(ExoModule.SWIM, 0) + levels.getOrDefault(ExoModule.GILLS, 0);
        if (player.isOnFire() || player.isInLava()) cost += 3 * levels.getOrDefault(ExoModule.FIRE_WARD, 0);
        cost += levels.getOrDefault(ExoModule.THREAT_SENSE, 0);
        cost += levels.getOrDefault(ExoModule.REACH, 0);
        cost += levels.getOrDefault(ExoModule.STEADFAST, 0);
        cost += levels.getOrDefault(ExoModule.WALL_CLIMB, 0);
        return Math.max(1, cost);
    }

    /**
     * Пассивная зарядка: экзоброня вытягивает ману из портативных
     * источников в инвентаре игрока.
     */
    private static void recharge(Player player) {
        // The budget is shared by all pieces: each piece can take at most what remains. For
        // example, if the first piece has room 30 and the second room 25, the first takes 30 and
        // the second only the remaining 10.
        int budget = 40; // мана за один вызов на все надетые части суммарно
        for (ItemStack armor : ExoData.worn(player)) {
            int room = Math.min(budget, ExoData.room(armor));
            if (room <= 0) continue;
            // Drains sources in inventory order until the piece is full or no mana is left to
            // take.
            for (ItemStack source : player.getInventory().items) {
                if (room <= 0) break;
                if (!(source.getItem() instanceof PortableManaSourceItem)) continue;
                int stored = PortableManaSourceItem.mana(source);
                int take = Math.min(stored, room);
                if (take <= 0) continue;
                PortableManaSourceItem.setMana(source, stored - take);
                ExoData.setMana(armor, ExoData.mana(armor) + take);
                room -= take;
                budget -= take;
            }
        }
    }

    // region Passive attributes

    private static ResourceLocation id(String name) {
        // A fixed id per modifier lets later calls replace or remove the same modifier instead of
        // stacking new ones.
        return ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "exo_" + name);
    }

    /**
     * A value of exactly 0.0 removes the modifier. Because every call either updates or removes, a
     * module dropping to level 0 clears its bonus on the next pass.
     */
    private static void modifier(Player player, Holder<Attribute> attribute, String name, double value,
                                 AttributeModifier.Operation op) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        if (value == 0.0) instance.removeModifier(id(name));
        else instance.addOrUpdateTransientModifier(new AttributeModifier(id(name), value, op));
    }

    /** Преходящие (не сохраняемые) модификаторы от модулей; нулевое значение снимает модификатор. */
    private static void attributes(Player player, Map<ExoModule, Integer> levels) {
        // ADD_MULTIPLIED_BASE scales the base value: SPEED 2 adds 0.24, meaning 24% of base
        // movement speed.
        modifier(player, Attributes.MOVEMENT_SPEED, "speed", 0.12 * levels.getOrDefault(ExoModule.SPEED, 0),
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        modifier(player, Attributes.JUMP_STRENGTH, "leap", 0.10 * levels.getOrDefault(ExoModule.LEAP, 0),
                AttributeModifier.Operation.ADD_VALUE);
        modifier(player, Attributes.SAFE_FALL_DISTANCE, "leap_fall", 1.5 * levels.getOrDefault(ExoModule.LEAP, 0),
                AttributeModifier.Operation.ADD_VALUE);
        modifier(player, Attributes.ATTACK_DAMAGE, "strength", 2.0 * levels.getOrDefault(ExoModule.STRENGTH, 0),
                AttributeModifier.Operation.ADD_VALUE);
        modifier(player, Attributes.BLOCK_BREAK_SPEED, "haste", 0.30 * levels.getOrDefault(ExoModule.HASTE, 0),
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        // STRIDE is all or nothing: any level adds a flat 0.65 step height.
        modifier(player, Attributes.STEP_HEIGHT, "stride",
                levels.getOrDefault(ExoModule.STRIDE, 0) > 0 ? 0.65 : 0.0, AttributeModifier.Operation.ADD_VALUE);
        modifier(player, NeoForgeMod.SWIM_SPEED, "swim", 0.5 * levels.getOrDefault(ExoModule.SWIM, 0),
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        // Хват и устойчивость.
        int reach = levels.getOrDefault(ExoModule.REACH, 0);
        modifier(player, Attributes.BLOCK_INTERACTION_RANGE, "reach_blocks", 1.0 * reach,
                AttributeModifier.Operation.ADD_VALUE);
        modifier(player, Attributes.ENTITY_INTERACTION_RANGE, "reach_entities", 1.0 * reach,
                AttributeModifier.Operation.ADD_VALUE);
        // 0.34 per level, capped at 1.0. Level 3 would give 1.02, so it is held at full
        // resistance.
        double steady = Math.min(1.0, 0.34 * levels.getOrDefault(ExoModule.STEADFAST, 0));
        modifier(player, Attributes.KNOCKBACK_RESISTANCE, "steadfast", steady, AttributeModifier.Operation.ADD_VALUE);
        modifier(player, Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, "steadfast_blast", steady,
                AttributeModifier.Operation.ADD_VALUE);
        // Аватар (ступень 4 и выше): добавочная броня и прочность.
        boolean avatar = !levels.isEmpty() && ExoData.tier(player) >= 4;
        modifier(player, Attributes.ARMOR, "avatar_armor", avatar ? 4.0 : 0.0, AttributeModifier.Operation.ADD_VALUE);
        modifier(player, Attributes.ARMOR_TOUGHNESS, "avatar_toughness", avatar ? 2.0 : 0.0,
                AttributeModifier.Operation.ADD_VALUE);
    }

    // endregion
    // region Passive potions

    private static void quiet(Player player, Holder<MobEffect> effect, int ticks) {
        // Amplifier 0 and ambient, with no particles and no icon, so the effect stays out of
        // sight.
        player.addEffect(new MobEffectInstance(effect, ticks, 0, true, false, false));
    }

    private static void potions(Player player, Map<ExoModule, Integer> levels) {
        // The 260-tick night vision is refreshed every 20 ticks, keeping it above the 200-tick
        // point where the game starts making night vision flicker. Water breathing and fire
        // resistance last only 60 ticks, so they lapse within about three seconds once the
        // condition ends.
        if (levels.containsKey(ExoModule.NIGHT_VISION)) quiet(player, MobEffects.NIGHT_VISION, 260);
        if (levels.containsKey(ExoModule.GILLS) && player.isInWater()) quiet(player, MobEffects.WATER_BREATHING, 60);
        if (levels.containsKey(ExoModule.FIRE_WARD) && (player.isOnFire() || player.isInLava()))
            quiet(player, MobEffects.FIRE_RESISTANCE, 60);
    }

    /** Магнит: предметы тянутся к груди; ускоряется ближе к игроку. */
    private static void pull(Player player, double radius) {
        // Items still under pickup delay are skipped, so freshly dropped or thrown items are not
        // pulled straight back.
        for (ItemEntity item : player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(radius),
                e -> e.isAlive() && !e.hasPickUpDelay())) {
            // Aims at a point 0.6 above the feet. Items closer than 0.6 are left for normal
            // pickup.
            Vec3 toward = player.position().add(0, 0.6, 0).subtract(item.position());
            double distance = toward.length();
            if (distance < 0.6) continue;
            // Keeps 60% of the current velocity and adds a pull of 0.12 + 0.6/distance, capped at
            // 0.45. At 4 blocks that is 0.27. The cap applies from about 1.8 blocks inward.
            item.setDeltaMovement(item.getDeltaMovement().scale(0.6)
                    .add(toward.normalize().scale(Math.min(0.45, 0.12 + 0.6 / distance))));
        }
    }

    /** Аура присутствия: животные отходят, монстры слабеют и отталкиваются. */
    private static void presence(ServerPlayer player, int tier) {
        if (tier >= 3) {
            // Unleashed animals within 8 blocks are sent to a point 8 blocks further out along the
            // flat direction away from the player. An animal directly above or below has no
            // direction and is skipped.
            for (Animal animal : player.level().getEntitiesOfClass(Animal.class,
                    player.getBoundingBox().inflate(8.0), a -> a.isAlive() && !a.isLeashed())) {
                Vec3 away = animal.position().subtract(player.position()).multiply(1, 0, 1);
                if (away.lengthSqr() < 1.0e-4) continue;
                Vec3 spot = animal.position().add(away.normalize().scale(8.0));
                animal.getNavigation().moveTo(spot.x, spot.y, spot.z, 1.4);
            }
        }
        if (tier >= 4) {
            for (Monster monster : player.level().getEntitiesOfClass(Monster.class,
                    player.getBoundingBox().inflate(10.0), m -> m.isAlive())) {
                // Weakness with amplifier 1, for 60 ticks, renewed by the 20-tick call for as long
                // as the monster stays in range.
                monster.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 1, true, false, false));
                Vec3 away = monster.position().subtract(player.position()).multiply(1, 0, 1);
                double distance = away.length();
                if (distance < 5.0 && distance > 1.0e-3) {
                    // The push fades linearly to zero at 5 blocks: 0.28 at 1 block, 0.07 at 4.
                    // Setting hurtMarked makes the game send the new velocity to clients.
                    monster.setDeltaMovement(monster.getDeltaMovement()
                            .add(away.normalize().scale(0.35 * (1.0 - distance / 5.0))));
                    monster.hurtMarked = true;
                }
            }
        }
    }

    // endregion
    // region Hooks

    /** Падение: перо гасит урон за ману, трамбовка бьёт по окружающим. */
    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Falls under 3.5 blocks trigger neither slam nor feather fall.
        if (event.getDistance() < 3.5F) return;
        int slam = ExoData.levels(player).getOrDefault(ExoModule.GROUND_SLAM, 0);
        // The slam is checked before feather fall, so one landing can pay for both and still
        // strike nearby entities when the fall damage is cancelled.
        if (slam > 0 && powered(player) && event.getDistance() >= 4.0F && ExoData.spend(player, 30))
            slam(player, slam, event.getDistance());
        if (ExoData.levels(player).containsKey(ExoModule.FEATHER_FALL) && powered(player)
                && ExoData.spend(player, 10 + (int) event.getDistance())) {
            event.setDistance(0.0F);
            event.setDamageMultiplier(0.0F);
        }
    }

    private static void slam(ServerPlayer player, int level, float distance) {
        ServerLevel serverLevel = (ServerLevel) player.level();
        double radius = 2.0 + level;
        // Capped at 24. Level 2 falling 10 blocks gives 2 + 10 * 0.35 * 2 = 9.
        float damage = Math.min(24.0F, 2.0F + distance * 0.35F * level);
        // The box reaches only one block up and down. The horizontal distance check then turns the
        // square area into a circle.
        for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(radius, 1.0, radius),
                e -> e != player && e.isAlive() && !e.isAlliedTo(player))) {
            Vec3 away = entity.position().subtract(player.position()).multiply(1, 0, 1);
            double targetDistance = away.length();
            if (targetDistance > radius) continue;
            // Scales down with distance: with radius 4, a target at 2 blocks takes 9 * (1 - 2/5) =
            // 5.4, and one at the edge takes 1.8.
            entity.hurt(player.damageSources().playerAttack(player), damage * (float) (1.0 - targetDistance / (radius + 1.0)));
            // A target at the exact centre gets no horizontal kick, only the upward push.
            Vec3 kick = targetDistance < 1.0e-3 ? Vec3.ZERO : away.normalize().scale(0.6 + 0.2 * level);
            entity.push(kick.x, 0.35 + 0.05 * level, kick.z);
            entity.hurtMarked = true;
        }
        ArcaneVfxDispatch.burst(serverLevel, player.position(), ParticleTypes.EXPLOSION, radius);
        SpellFx.flash(serverLevel, player.position().add(0, 0.2, 0), radius * 0.6, 0xC08040, 10);
        serverLevel.playSound(null, player.blockPosition(), SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    /** Хищник: доля нанесённого урона возвращается лечением (цена — мана). */
    @SubscribeEvent
    public static void dealt(LivingDamageEvent.Post event) {
        // Fires after damage is final, so the heal uses the damage actually dealt: level 2 on 8
        // damage heals 1.6 for a flat 5 mana.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (event.getEntity() == player || !powered(player)) return;
        int level = ExoData.levels(player).getOrDefault(ExoModule.LIFESTEAL, 0);
        if (level <= 0 || player.getHealth() >= player.getMaxHealth() || event.getNewDamage() <= 0.0F) return;
        if (ExoData.spend(player, 5))
            player.heal(event.getNewDamage() * 0.10F * level);
    }

    /** Защита: щит от снарядов, барьер (урезание почти любого урона) и шипы. */
    @SubscribeEvent
    public static void incoming(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !powered(player)) return;
        Map<ExoModule, Integer> levels = ExoData.levels(player);
        if (levels.isEmpty()) return;

        // A projectile that is shielded cancels the whole event and returns, so barrier and thorns
        // never run for it.
        if (levels.containsKey(ExoModule.PROJECTILE_SHIELD)
                && event.getSource().is(DamageTypeTags.IS_PROJECTILE) && ExoData.spend(player, 20)) {
            event.setCanceled(true);
            SpellFx.flash((ServerLevel) player.level(), player.position().add(0, 1.0, 0), 0.9, 0xB77BFF, 8);
            player.level().playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_HIT,
                    SoundSource.PLAYERS, 1.0F, 1.4F);
            return;
        }
        int barrier = levels.getOrDefault(ExoModule.BARRIER, 0);
        // Damage tagged as bypassing invulnerability is never reduced by the barrier.
        if (barrier > 0 && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // Each barrier level cuts 15% of the damage, costing ceil(saved * 5) mana. For
            // example, 10 damage at level 2 saves 3 for 15 mana. If the spend fails, the full
            // amount goes through.
            float saved = event.getAmount() * 0.15F * barrier;
            if (ExoData.spend(player, (int) Math.ceil(saved * 5.0F)))
                event.setAmount(event.getAmount() - saved);
        }
        // Шипы: ответный урон атакующему существу.
        int thorns = levels.getOrDefault(ExoModule.THORNS, 0);
        // Thorns damage is excluded, so two thorns wearers cannot keep sending damage back and
        // forth.
        if (thorns > 0 && event.getSource().getEntity() instanceof LivingEntity attacker
                && attacker != player && !event.getSource().is(DamageTypes.THORNS) && ExoData.spend(player, 5)) {
            attacker.hurt(player.damageSources().thorns(player), 1.5F * thorns);
        }
    }

    // endregion
    // region Actions

    public record Action(int action) implements CustomPacketPayload {
        /**
         * A single var-int action code, matching the constants declared below act.
         */
        public static final Type<Action> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "exo_action"));
        public static final StreamCodec<ByteBuf, Action> CODEC =
                ByteBufCodecs.VAR_INT.map(Action::new, Action::action);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            // Client-to-server only, under protocol version "exo-1". Senders that are not a
            // ServerPlayer are ignored.
            event.registrar("exo-1").playToServer(Action.TYPE, Action.CODEC,
                    (payload, context) -> {
                        Player sender = context.player();
                        if (sender instanceof ServerPlayer player) act(player, payload.action());
                    });
        }
    }

    /**
     * The codes the client sends in Action. Any other value falls through act without effect.
     */
    public static final int DASH = 0, DOUBLE_JUMP = 1, TAKEOFF = 2, THRUST = 3;

    private static void act(ServerPlayer player, int action) {
        // Every action needs the stored POWERED flag, so an unpaid suit ignores input until the
        // next successful upkeep.
        if (!powered(player)) return;
        Map<ExoModule, Integer> levels = ExoData.levels(player);
        ServerLevel level = (ServerLevel) player.level();

        if (action == DOUBLE_JUMP) {
            // Allowed only in the air, not while creative-flying, and once per time airborne, for
            // 25 mana.
            if (!levels.containsKey(ExoModule.DOUBLE_JUMP) || player.onGround()
                    || player.getAbilities().flying || player.getPersistentData().getBoolean(DOUBLE_JUMPED)
                    || !ExoData.spend(player, 25)) return;
            player.getPersistentData().putBoolean(DOUBLE_JUMPED, true);
            Vec3 velocity = player.getDeltaMovement();
            // Keeps horizontal speed and replaces vertical speed with 0.62, cancelling any fall in
            // progress.
            player.setDeltaMovement(velocity.x, 0.62, velocity.z);
            player.fallDistance = 0.0F;
            player.hurtMarked = true;
            ArcaneVfxDispatch.burst(level, player.position(), ParticleTypes.END_ROD, 0.8);
            level.playSound(null, player.blockPosition(), SoundEvents.BREEZE_JUMP, SoundSource.PLAYERS, 0.7F, 1.3F);
        } else if (action == TAKEOFF) {
            // Costs 60, clears fall distance and plays effects. The motion itself is not changed
            // here.
            if (!levels.containsKey(ExoModule.FLIGHT) || !ExoData.spend(player, 60)) return;
            player.fallDistance = 0.0F;
            ArcaneVfxDispatch.burst(level, player.position(), ParticleTypes.REVERSE_PORTAL, 1.2);
            level.playSound(null, player.blockPosition(), SoundEvents.BREEZE_JUMP, SoundSource.PLAYERS, 1.0F, 0.7F);
        } else if (action == THRUST) {
            if (!levels.containsKey(ExoModule.FLIGHT) || !player.isFallFlying()) return;
            // Charged only while elytra-gliding: level 1 costs 8, level 3 costs 12.
            ExoData.spend(player, 6 + 2 * levels.get(ExoModule.FLIGHT));
        } else if (action == DASH) {
            int dash = levels.getOrDefault(ExoModule.DASH, 0);
            long now = level.getGameTime();
            // The cooldown is 20 game ticks since DASH_AT. A rejected dash is not charged and does
            // not reset the timer.
            if (dash <= 0 || now - player.getPersistentData().getLong(DASH_AT) < 20 || !ExoData.spend(player, 40)) return;
            player.getPersistentData().putLong(DASH_AT, now);
            Vec3 look = player.getLookAngle().multiply(1, 0, 1);
            // Looking straight up or down leaves no flat direction, so the dash is then only the
            // 0.18 lift.
            if (look.lengthSqr() < 1.0e-4) look = Vec3.ZERO; else look = look.normalize();
            // Speed is 1.1 + 0.35 per level: level 2 gives 1.8. This replaces the current velocity
            // rather than adding to it.
            player.setDeltaMovement(look.scale(1.1 + 0.35 * dash).add(0, 0.18, 0));
            player.fallDistance = 0.0F;
            player.hurtMarked = true;
            SpellFx.bolt(level, player.position().add(0, 1.0, 0),
                    player.position().add(look.scale(3.0 + dash)).add(0, 1.0, 0), 0.35, 0xC79BFF, 8);
            level.playSound(null, player.blockPosition(), SoundEvents.BREEZE_WIND_CHARGE_BURST.value(),
                    SoundSource.PLAYERS, 0.7F, 1.4F);
        }
    }

    // endregion
}
