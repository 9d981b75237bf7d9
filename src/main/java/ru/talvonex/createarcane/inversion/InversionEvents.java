/*
 * Applies the rules of the inverted depths on the NeoForge event bus, acting only in levels for
 * which InvertedWorlds.depth or isInverted reports an inverted depth. Entity ticks remove vanilla
 * burning, apply burning water and white fire, and lift living and item entities inside
 * seed-chosen gravity chunks. Join, damage, placement, drop and food events block fire, lightning
 * and water mobs, swap the roles of animals and monsters, add essence drops and invert food. Newly
 * generated chunks go into the shared UNDECORATED queue and are decorated later by serverTick, at
 * most four per dimension each tick. The same server tick runs pending travel and then pulls
 * players toward white holes, sending the list of holes to each player's client every tenth tick.
 */
package ru.talvonex.createarcane.inversion;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.network.InversionPayloads;

/** Rules of the inverted depths: no ordinary fire, burning water, role swap, food, gravity zones, chunk decoration and white holes. */
@EventBusSubscriber(modid = "create_arcane_engineering")
public final class InversionEvents {
    private InversionEvents() {}

    /**
     * Key in an animal's persistent data that marks the Abyss boost as applied. The boost changes
     * saved base attribute values, so without this key an animal joining the level again would be
     * multiplied a second time.
     */
    private static final String BUFFED = "CAEInversionBuffed";

    /** Foods that are safe (and possibly beneficial) under inverted physiology. */
    private static final Set<net.minecraft.world.item.Item> SPOILED_FOOD = Set.of(
            Items.ROTTEN_FLESH, Items.SPIDER_EYE, Items.POISONOUS_POTATO, Items.PUFFERFISH);

    // --- Entity tick: White fire, gravity -----------------------------------------------------------------------------

    @SubscribeEvent
    public static void entityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // EntityTickEvent.Post fires on both sides, so client-side entities stop here and every
        // rule below runs on the server only.
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        InvertedWorlds.Depth depth = InvertedWorlds.depth(level);
        if (depth == null) {
            return;
        }
        // Ordinary flames cannot burn in an inverted depth.
        if (entity.getRemainingFireTicks() > 0) {
            // Vanilla fire ticks are wiped on every tick, so ordinary burning never lasts past the
            // tick it starts in; white fire is handled through WhiteFire below.
            entity.clearFire();
        }
        // The else-if makes lava take priority, so an entity in both lava and water is
        // extinguished and takes no burning-water damage that tick.
        if (entity.isInLava()) {
            WhiteFire.extinguish(entity); // lava puts out white fire
        } else if (entity.isInWater() && entity instanceof LivingEntity living
                && !living.isSpectator() && !(living instanceof Player p && p.isCreative())) {
            // Damage and ignition are applied again on every tick the entity stays in water;
            // spectators and creative players are skipped.
            living.hurt(WhiteFire.source(level, WhiteFire.BURNING_WATER), depth.waterDamage);
            WhiteFire.ignite(entity, 300);
        }
        // Runs after the lava and water checks, so it sees any extinguish or ignite from this
        // tick.
        WhiteFire.tick(entity, level);
        reversedGravity(entity, level, depth);
    }

    /** Ordinary fire and lava do no damage in an inverted world. */
    @SubscribeEvent
    public static void cancelOrdinaryFire(LivingIncomingDamageEvent event) {
        // Works on both sides because isInverted takes a plain Level. Cancelling the
        // incoming-damage event drops the whole hit, so these four damage types never reach the
        // entity.
        if (!InvertedWorlds.isInverted(event.getEntity().level())) {
            return;
        }
        var source = event.getSource();
        if (source.is(DamageTypes.LAVA) || source.is(DamageTypes.IN_FIRE)
                || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.CAMPFIRE)) {
            event.setCanceled(true);
        }
    }

    /** Flint and steel and fire charges cannot light anything here. */
    @SubscribeEvent
    public static void noFireStarters(PlayerInteractEvent.RightClickBlock event) {
        if (!InvertedWorlds.isInverted(event.getLevel())) {
            return;
        }
        var item = event.getItemStack().getItem();
        if (item instanceof net.minecraft.world.item.FlintAndSteelItem
                || item instanceof net.minecraft.world.item.FireChargeItem) {
            // The click is cancelled on both sides, but the message and sound are only produced on
            // the server so they are not played twice. A null player in playSound sends the sound
            // to everyone nearby, the user included.
            event.setCanceled(true);
            if (!event.getLevel().isClientSide()) {
                event.getEntity().displayClientMessage(
                        net.minecraft.network.chat.Component.translatable(
                                "message.create_arcane_engineering.inversion_no_fire"), true);
                event.getLevel().playSound(null, event.getPos(),
                        net.minecraft.sounds.SoundEvents.FIRE_EXTINGUISH,
                        net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.6f);
            }
        }
    }

    /** Entities cannot place fire blocks here. */
    @SubscribeEvent
    public static void noFireBlocks(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // BaseFireBlock covers both normal and soul fire, so any fire block an entity places is
        // refused, even one not stopped by the right-click check.
        if (InvertedWorlds.isInverted(level) && event.getPlacedBlock().getBlock() instanceof net.minecraft.world.level.block.BaseFireBlock) {
            event.setCanceled(true);
        }
    }

    /** Lava does not ignite its surroundings down here. */
    @SubscribeEvent
    public static void lavaDoesNotIgnite(BlockEvent.FluidPlaceBlockEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !InvertedWorlds.isInverted(level)) {
            return;
        }
        if (event.getNewState().getBlock() instanceof net.minecraft.world.level.block.BaseFireBlock) {
            // Restoring the original state leaves the block unchanged instead of turning it into
            // fire.
            event.setNewState(event.getOriginalState());
        }
    }

    // --- World: balance, role swap, essences -------------------------------------------------------------------------

    @SubscribeEvent
    public static void creatureJoins(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // The checks run in order: lightning, then water mobs, then role swap. A cancelled entity
        // never reaches the role-swap goals.
        InvertedWorlds.Depth depth = InvertedWorlds.depth(level);
        if (depth == null) {
            return;
        }
        var entity = event.getEntity();

        // No lightning in an inverted world.
        if (entity instanceof LightningBolt) {
            event.setCanceled(true);
            return;
        }

        // Water creatures, and any mob that would appear in water, are not allowed to join.
        if (entity instanceof net.minecraft.world.entity.Mob
                && (entity instanceof WaterAnimal
                        || entity instanceof net.minecraft.world.entity.monster.Drowned
                        || entity instanceof net.minecraft.world.entity.monster.Guardian
                        || level.getFluidState(entity.blockPosition())
                                .is(net.minecraft.tags.FluidTags.WATER))) {
            event.setCanceled(true);
            return;
        }

        if (depth.swapRoles) {
            if (entity instanceof Animal animal) {
                // Goals are not saved with the entity, so the attack and targeting goals are added
                // again on every join. The attribute boost below persists in base values and is
                // therefore guarded by BUFFED.
                animal.goalSelector.addGoal(1, new MeleeAttackGoal(animal, 1.3, true));
                animal.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(animal, Player.class, true));
                // In the Abyss animals are made dense, strong and quick, once per animal.
                if (depth == InvertedWorlds.Depth.ABYSS && !animal.getPersistentData().getBoolean(BUFFED)) {
                    animal.getPersistentData().putBoolean(BUFFED, true);
                    // scale skips attributes the animal does not have. For example, a cow with 10
                    // maximum health gets 30.
                    scale(animal, Attributes.MAX_HEALTH, 3.0);
                    scale(animal, Attributes.ATTACK_DAMAGE, 3.0);
                    scale(animal, Attributes.MOVEMENT_SPEED, 1.35);
                    // Raising the maximum does not raise current health, so the animal is healed
                    // to its new maximum.
                    animal.setHealth(animal.getMaxHealth());
                }
            } else if (entity instanceof Monster monster) {
                // Monsters stop targeting anything and flee from players instead.
                monster.targetSelector.removeAllGoals(g -> true);
                monster.goalSelector.addGoal(1, new AvoidEntityGoal<>(
                        monster, Player.class, 14.0F, 1.0, 1.35));
            }
        }
    }

    /**
     * Multiplies the base value rather than the final modified value. Repeated calls compound, for
     * example 10 → 30 → 90 with a factor of 3, which is why callers must apply it only once.
     */
    private static void scale(LivingEntity entity, Holder<Attribute> attribute, double factor) {
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(instance.getBaseValue() * factor);
        }
    }

    /** Creatures killed by a player in an inverted world may drop inversion essence. */
    @SubscribeEvent
    public static void inversionEssence(LivingDropsEvent event) {
        var entity = event.getEntity();
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        InvertedWorlds.Depth depth = InvertedWorlds.depth(level);
        if (depth == null || entity instanceof Player) {
            return;
        }
        // getSource().getEntity() is the entity responsible for the damage, so a kill by a
        // player's arrow also counts. nextFloat lies in [0,1), so an essenceChance of 0.25 gives a
        // 25% drop chance.
        if (event.getSource().getEntity() instanceof Player
                && level.random.nextFloat() < depth.essenceChance) {
            ItemStack essence = new ItemStack(CreateArcaneEngineering.INVERSION_ESSENCE.get(),
                    1 + (depth == InvertedWorlds.Depth.ABYSS ? level.random.nextInt(2) : 0));
            event.getDrops().add(new ItemEntity(level,
                    entity.getX(), entity.getY() + 0.3, entity.getZ(), essence));
        }
    }

    /** In an inverted world spoiled food nourishes, while ordinary food drains hunger. */
    @SubscribeEvent
    public static void invertedFood(LivingEntityUseItemEvent.Finish event) {
        // Finish fires after the item has been consumed, so vanilla nutrition and effects are
        // already applied when this runs, and the code below corrects them.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) {
            return;
        }
        if (!InvertedWorlds.isInverted(player.level())) {
            return;
        }
        ItemStack stack = event.getItem();
        var food = stack.getFoodProperties(player);
        if (food == null) {
            return;
        }
        var foodData = player.getFoodData();
        boolean spoiled = SPOILED_FOOD.contains(stack.getItem());
        // Any harmful effect in the food's list marks it as spoiled, even one with a chance below
        // one. Raw chicken, with its chance of Hunger, counts as spoiled.
        for (var effect : food.effects()) {
            if (effect.effect().getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                spoiled = true;
            }
        }
        if (!spoiled) {
            // Ordinary food takes away twice its nutrition and all saturation.
            foodData.setFoodLevel(Math.max(0, foodData.getFoodLevel() - food.nutrition() * 2));
            foodData.setSaturation(0.0f);
            return;
        }
        // Spoiled food loses its harmful effects and nourishes.
        for (var effect : food.effects()) {
            var instance = effect.effect();
            if (instance.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                // removeEffect removes every active instance of that effect type, including one
                // the player already had before eating.
                player.removeEffect(instance.getEffect());
            }
        }
        // This comes on top of vanilla's own gain, with at least 4 nutrition. Rotten flesh (4)
        // adds 8 and a spider eye (2) adds 4.
        foodData.eat(Math.max(4, food.nutrition() * 2), 0.8f);
    }

    // --- Gravity Wells -------------------------------------------------------------------------------------------------

    /**
     * Gravity zones are chunks picked by the world seed; inside them gravity is reversed and things rise.
     */
    private static boolean gravityZone(ServerLevel level, InvertedWorlds.Depth depth, int cx, int cz) {
        // floorMod keeps the remainder non-negative for negative hashes, so a chunk is a zone
        // exactly when the hash is a multiple of gravityZoneRarity. Salt 7 separates this hash
        // from the decoration hash, and because the hash depends on the seed, the same chunks are
        // zones on every load.
        return Math.floorMod(InvertedWorlds.hash(level.getSeed(), cx, cz, 7L),
                depth.gravityZoneRarity) == 0;
    }

    private static void reversedGravity(Entity entity, ServerLevel level, InvertedWorlds.Depth depth) {
        // Players, passengers and no-gravity entities are never lifted, and among the rest only
        // living and item entities are.
        if (entity instanceof Player || entity.isNoGravity() || entity.isPassenger()) {
            return;
        }
        if (!(entity instanceof LivingEntity) && !(entity instanceof ItemEntity)) {
            return;
        }
        BlockPos pos = entity.blockPosition();
        // A shift by 4 converts block to chunk coordinates and rounds toward negative infinity, so
        // block -1 lies in chunk -1.
        if (!gravityZone(level, depth, pos.getX() >> 4, pos.getZ() >> 4)) {
            return;
        }
        // Rise up to 20 blocks above the terrain, then slow down.
        int ceiling = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ()) + 20;
        Vec3 motion = entity.getDeltaMovement();
        // Below the ceiling, vertical speed grows by 0.12 each tick up to a cap of 0.32, so from
        // rest it goes 0.12, 0.24, 0.32. Above the ceiling the speed halves each tick, and
        // horizontal motion loses 2% per tick.
        double lift = entity.getY() < ceiling ? Math.min(0.32, motion.y + 0.12) : motion.y * 0.5;
        entity.setDeltaMovement(motion.x * 0.98, lift, motion.z * 0.98);
        // Resetting fall distance means a rise never counts as a fall. hurtMarked makes the server
        // send the new velocity to clients.
        entity.fallDistance = 0;
        entity.hurtMarked = true;
        if (entity.tickCount % 10 == 0) {
            // The particles show that the gravity is reversed, not a regular updraft.
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL,
                    entity.getX(), entity.getY(), entity.getZ(), 3, 0.3, 0.1, 0.3, 0.02);
        }
    }

    // --- Chunk decoration: antimatter lodes, antimana lakes -------------------------------------------------------

    /** Newly generated chunks waiting to be decorated, per dimension. */
    private static final java.util.Map<ResourceKey<Level>, java.util.ArrayDeque<ChunkPos>> UNDECORATED = new java.util.HashMap<>();

    /** Chunks decorated per server tick and dimension. */
    private static final int DECORATIONS_PER_TICK = 4;

    // Each new chunk of an inverted world is queued here and decorated once on a later server tick.
    @SubscribeEvent
    public static void decorateChunk(ChunkEvent.Load event) {
        if (!event.isNewChunk() || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }
        // Only fresh chunks in an inverted level are queued; decorate runs later from serverTick
        // through decoratePending.
        InvertedWorlds.Depth depth = InvertedWorlds.depth(level);
        if (depth == null) {
            return;
        }
        synchronized (UNDECORATED) {
            UNDECORATED.computeIfAbsent(level.dimension(), k -> new java.util.ArrayDeque<>()).add(chunk.getPos());
        }
    }

    private static void decoratePending(ServerLevel level, InvertedWorlds.Depth depth) {
        java.util.ArrayDeque<ChunkPos> queue;
        synchronized (UNDECORATED) {
            // The deque reference stays valid after the lock is released because it is never
            // replaced or removed.
            queue = UNDECORATED.get(level.dimension());
            if (queue == null || queue.isEmpty()) {
                return;
            }
        }
        for (int i = 0; i < DECORATIONS_PER_TICK; i++) {
            ChunkPos pos;
            synchronized (UNDECORATED) {
                // Each poll takes the lock separately. A null result means the queue ran dry
                // before reaching four chunks.
                pos = queue.poll();
            }
            if (pos == null) {
                return;
            }
            // Chunks that are no longer loaded are skipped and stay undecorated.
            if (level.hasChunk(pos.x, pos.z)) {
                try {
                    decorate(level, depth, level.getChunk(pos.x, pos.z));
                } catch (RuntimeException ex) {
                    LogUtils.getLogger()
                            .error("Failed to decorate inverted chunk {}", pos, ex);
                }
            }
        }
    }

    private static void decorate(ServerLevel level, InvertedWorlds.Depth depth, LevelChunk chunk) {
        int x0 = chunk.getPos().getMinBlockX();
        int z0 = chunk.getPos().getMinBlockZ();
        // Seeding from the world seed, the chunk coordinates and a salt of 31 plus the depth
        // ordinal makes decoration repeatable for a chunk while differing between depths.
        RandomSource random = RandomSource.create(InvertedWorlds.hash(level.getSeed(),
                chunk.getPos().x, chunk.getPos().z, 31L + depth.ordinal()));
        BlockState antimatter = CreateArcaneEngineering.ANTIMATTER_ORE.get().defaultBlockState();

        // Antimatter deposits: small blobs of ore into any stone strata.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Each vein starts at x and z in 2..13 and y in -56..43, then takes 3..8 random-walk
        // steps. x and z are clamped to 0..15 so they stay in the chunk, while y is left
        // unclamped.
        for (int vein = 0; vein < depth.oreVeinsPerChunk; vein++) {
            int x = 2 + random.nextInt(12);
            int y = -56 + random.nextInt(100);
            int z = 2 + random.nextInt(12);
            int size = 3 + random.nextInt(6);
            for (int i = 0; i < size; i++) {
                cursor.set(x0 + x, y, z0 + z);
                BlockState state = chunk.getBlockState(cursor);
                // Only stone or deepslate ore-replaceable blocks turn into ore; other steps still
                // move the cursor. UPDATE_CLIENTS alone sends the change without neighbour
                // updates.
                if (state.is(BlockTags.STONE_ORE_REPLACEABLES) || state.is(BlockTags.DEEPSLATE_ORE_REPLACEABLES)) {
                    level.setBlock(cursor, antimatter, Block.UPDATE_CLIENTS);
                }
                x = Math.max(0, Math.min(15, x + random.nextInt(3) - 1));
                y += random.nextInt(3) - 1;
                z = Math.max(0, Math.min(15, z + random.nextInt(3) - 1));
            }
        }

        // Anti-Mana lakes: a small pool at the centre of a dry chunk, rimmed with crying obsidian.
        if (depth.lakeChance <= 0 || random.nextDouble() >= depth.lakeChance) {
            return;
        }
        int yBottom = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR, 8, 8);
        int yTop = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, 8, 8);
        // Equal heights at the chunk centre mean nothing such as water stands above the floor
        // there. Columns too close to the bottom of the world are skipped.
        if (yBottom != yTop || yBottom <= level.getMinBuildHeight() + 8) {
            return;
        }
        BlockState fluid = CreateArcaneEngineering.ANTI_MANA_BLOCK.get().defaultBlockState();
        BlockState rim = Blocks.CRYING_OBSIDIAN.defaultBlockState();
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                // Cells within 4.2 of the centre form a disc; for example (3,3) at 4.24 is left
                // out and (4,1) at 4.12 is kept.
                if (distance > 4.2) {
                    continue;
                }
                int x = x0 + 8 + dx;
                int z = z0 + 8 + dz;
                for (int dy = 1; dy <= 3; dy++) {
                    // Three blocks above every cell are cleared so the pool and its rim lie open.
                    level.setBlock(cursor.set(x, yBottom + dy, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                if (distance > 3.2) {
                    level.setBlock(cursor.set(x, yBottom, z), rim, Block.UPDATE_CLIENTS);
                } else {
                    // The depth is 3 within 1.6 (for example (1,1) at 1.41), 2 within 2.6 (for
                    // example (2,1) at 2.24), and otherwise 1. Cells beyond 3.2, such as (3,2) at
                    // 3.61, become the rim.
                    int deep = distance < 1.6 ? 3 : distance < 2.6 ? 2 : 1;
                    for (int dy = 0; dy < deep; dy++) {
                        level.setBlock(cursor.set(x, yBottom - dy, z), fluid, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    // --- White holes: pull and exit -----------------------------------------------------------------------------------

    @SubscribeEvent
    public static void serverTick(ServerTickEvent.Post event) {
        int tick = event.getServer().getTickCount();
        InversionTravel.processPending(event.getServer());
        // New chunks are decorated whether or not players are in the depth; white holes only act on players.
        for (InvertedWorlds.Depth depth : InvertedWorlds.Depth.values()) {
            ServerLevel inverted = event.getServer().getLevel(depth.key());
            if (inverted == null) {
                continue;
            }
            // Decoration runs even for levels without players; it must happen before the player
            // check below.
            decoratePending(inverted, depth);
            if (inverted.players().isEmpty()) {
                continue;
            }
            // A copy is iterated so the loop is unaffected if the level's player list changes
            // while whiteHoles runs.
            for (ServerPlayer player : List.copyOf(inverted.players())) {
                whiteHoles(player, inverted, depth, tick % 10 == 0);
            }
        }
    }

    private static void whiteHoles(ServerPlayer player, ServerLevel level,
                                   InvertedWorlds.Depth depth, boolean sync) {
        Vec3 self = player.position().add(0, player.getBbHeight() * 0.5, 0);
        // The same list feeds the client sync and the pull, so the client is shown exactly the
        // holes that act on the player.
        List<Vec3> mouths = WhiteHoles.near(level, depth, self, 192.0);
        if (sync) {
            PacketDistributor.sendToPlayer(player, new InversionPayloads.WhiteHoleSync(mouths));
        }
        for (Vec3 mouth : mouths) {
            double distance = mouth.distanceTo(self);
            // The exit check comes before the spectator check, so spectators can still exit
            // through a mouth even though they are never pulled.
            if (distance <= WhiteHoles.EXIT_RADIUS) {
                InversionTravel.exit(player);
                // Clear the white holes on the client right away.
                PacketDistributor.sendToPlayer(player, new InversionPayloads.WhiteHoleSync(List.of()));
                return;
            }
            if (distance > WhiteHoles.PULL_RADIUS || player.isSpectator()) {
                continue;
            }
            // Strength falls linearly from 1 at the mouth to 0 at PULL_RADIUS, and the pull is
            // 0.10 + 0.22·s², so it is 0.155 at half radius and 0.10 at the edge. Each mouth in
            // range adds its own pull in turn.
            double strength = (1.0 - distance / WhiteHoles.PULL_RADIUS);
            Vec3 pull = mouth.subtract(self).normalize().scale(0.10 + strength * strength * 0.22);
            Vec3 impulse = player.getDeltaMovement().scale(0.92).add(pull);
            // The current velocity is damped by 0.92 before the pull is added, and the total is
            // capped at length 1.4.
            if (impulse.length() > 1.4) {
                impulse = impulse.normalize().scale(1.4);
            }
            player.setDeltaMovement(impulse);
            player.fallDistance = 0;
            player.hurtMarked = true;
        }
    }

    /** Leaving the inverted worlds clears the white holes shown on the client. */
    @SubscribeEvent
    public static void changedDimension(
            net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only arrival in a non-inverted level clears the list; a move between two depths is
        // refreshed by the next sync in serverTick, which comes every 10 ticks.
        if (event.getEntity() instanceof ServerPlayer player && !InvertedWorlds.isInverted(player.level())) {
            PacketDistributor.sendToPlayer(player, new InversionPayloads.WhiteHoleSync(List.of()));
        }
    }
}
