/*
 * Stores circular "scars" for each level and runs their effects. Each scar is a circle around a
 * center, clipped by an axis-aligned box. create records a scar, saves it, reshapes the surface
 * with decorate and then starts weather. tick runs every fourth game tick; for each player inside
 * a scar it spawns visual lightning, pushes nearby entities through gravity fields, chaos fields
 * and rifts, turns monsters into mutants, and sends particles. Anomaly positions are rebuilt from
 * the scar seed on every call rather than stored. The mutant flag and the rift cooldown live in
 * each entity's persistent data, and addMutantDrop reads that flag when the entity dies.
 */
package ru.talvonex.createarcane.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

public final class ArcaneScarSavedData extends SavedData {
    private static final String FILE_NAME = "create_arcane_engineering_scars";
    /**
     * Boolean key in a monster's persistent data. corrupt sets it, and addMutantDrop checks it for
     * the extra drop.
     */
    private static final String MUTANT_TAG = "CAEArcaneMutant";
    /**
     * Long key holding the game time before which teleportThroughRift ignores the entity.
     */
    private static final String RIFT_COOLDOWN_TAG = "CAEArcaneRiftCooldown";
    /**
     * Used only for the fallback bounding box in create. 300 + 80 gives a half-width of 380, which
     * matches the hard-coded scar radius.
     */
    private static final int DEFAULT_RADIUS = 300;
    /**
     * Rift, gravity-field and chaos-field counts. Each one sets how many ring positions anomalyXZ
     * spreads around the scar.
     */
    private static final int RIFT_COUNT = 28;
    private static final int GRAVITY_FIELD_COUNT = 24;
    private static final int CHAOS_FIELD_COUNT = 32;

    /**
     * The only scar state written by save and read by load.
     */
    private final List<Scar> scars = new ArrayList<>();
    private final Set<UUID> stormPlayers = new HashSet<>();

    /**
     * A fresh level gets an empty instance from the constructor, and a stored one is rebuilt
     * through load.
     */
    public static Factory<ArcaneScarSavedData> factory() {
        return new Factory<>(ArcaneScarSavedData::new, ArcaneScarSavedData::load);
    }

    public static ArcaneScarSavedData get(ServerLevel level) {
        // Keyed by FILE_NAME in this level's data storage, so each dimension keeps its own scar
        // list.
        return level.getDataStorage().computeIfAbsent(factory(), FILE_NAME);
    }

    private static ArcaneScarSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        ArcaneScarSavedData data = new ArcaneScarSavedData();
        // Because the list is read with the compound element type, a missing "Scars" key gives an
        // empty list and no scars.
        ListTag list = tag.getList("Scars", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) data.scars.add(Scar.load(list.getCompound(i)));
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (Scar scar : scars) list.add(scar.save());
        tag.put("Scars", list);
        return tag;
    }

    public static void create(ServerLevel level, BlockPos pos, ArcaneBarrierProtection.Containment containment, ArcaneBarrierProtection.BlastShield blastShield) {
        ArcaneScarSavedData data = get(level);
        // A center closer than 8 blocks (distSqr under 64) to an existing scar cancels the call:
        // nothing is added, decorated or started.
        for (Scar scar : data.scars) if (scar.center.distSqr(pos) < 64) return;
        // Fallback box when there is no containment. It spans center ±380 horizontally and the
        // full build height. Example: x = 1000 gives 620..1380.
        double minX = pos.getX() - DEFAULT_RADIUS - 80;
        double minY = level.getMinBuildHeight();
        double minZ = pos.getZ() - DEFAULT_RADIUS - 80;
        double maxX = pos.getX() + DEFAULT_RADIUS + 80;
        double maxY = level.getMaxBuildHeight();
        double maxZ = pos.getZ() + DEFAULT_RADIUS + 80;
        // A containment replaces the whole box, so the scar is then clipped to it as well as to
        // its circle.
        if (containment != null) {
            minX = containment.minX();
            minY = containment.minY();
            minZ = containment.minZ();
            maxX = containment.maxX();
            maxY = containment.maxY();
            maxZ = containment.maxZ();
        }
        // Radius is fixed at 380. The seed mixes the packed position with the world seed, so each
        // scar lays out its anomalies differently.
        Scar scar = new Scar(pos.immutable(), 380, pos.asLong() ^ level.getSeed(), minX, minY, minZ, maxX, maxY, maxZ);
        data.scars.add(scar);
        // Without setDirty, the new scar would not be written to disk.
        data.setDirty();
        // Decoration runs after the scar is in the list. It uses the scar's bounds and skips
        // blocks the blast shield protects.
        decorate(level, scar, blastShield);
        ArcaneScarEnhancements.triggerWeather(level, pos);
    }

    public static void tick(ServerLevel level) {
        // Runs only on game times divisible by 4, so every interval check further down is tested
        // only at those times.
        if ((level.getGameTime() & 3L) != 0) return;
        ArcaneScarSavedData data = get(level);
        // Scars take this set in and add inside players to it.
        HashSet<UUID> affected = new HashSet<>();
        for (Scar scar : data.scars) scar.tick(level, affected);
    }

    public static void addMutantDrop(LivingDropsEvent event) {
        if (!event.getEntity().getPersistentData().getBoolean(MUTANT_TAG)) return;
        // Drops 1 to 3 charged dust, spawned 0.35 blocks above the entity's feet.
        int count = 1 + event.getEntity().getRandom().nextInt(3);
        ItemStack stack = new ItemStack(CreateArcaneEngineering.CHARGED_ARCANE_DUST.get(), count);
        event.getDrops().add(new ItemEntity(event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY() + 0.35D, event.getEntity().getZ(), stack));
    }
    private static void decorate(ServerLevel level, Scar scar, ArcaneBarrierProtection.BlastShield blastShield) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Number of samples scales with the clipped area and is clamped to 16..420. A full 761×761
        // scar gives 579121/500 = 1158, so it is capped at 420.
        int attempts = Math.min(420, Math.max(16, scar.horizontalArea() / 500));
        for (int i = 0; i < attempts; i++) {
            int dx = scar.randomX(level.random) - scar.center.getX();
            int dz = scar.randomZ(level.random) - scar.center.getZ();
            // Samples are taken in the clipped square. Those outside the circle are dropped, so
            // fewer than attempts blocks may change.
            if (dx * dx + dz * dz > scar.radius * scar.radius) continue;
            int x = scar.center.getX() + dx;
            int z = scar.center.getZ() + dz;
            // Height minus one is the top solid, non-leaf block of that column.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
            cursor.set(x, y, z);
            if (scar.contains(cursor) && !blastShield.protects(cursor)) {
                BlockState old = level.getBlockState(cursor);
                if (!old.isAir() && !old.is(Blocks.BEDROCK)) {
                    // Indices 4 and 5 both fall to blackstone, so blackstone gets two sixths of
                    // the samples.
                    BlockState newState = switch (i % 6) {
                        case 0 -> Blocks.CRYING_OBSIDIAN.defaultBlockState();
                        case 1 -> Blocks.AMETHYST_BLOCK.defaultBlockState();
                        case 2 -> Blocks.CALCITE.defaultBlockState();
                        case 3 -> Blocks.SCULK.defaultBlockState();
                        default -> Blocks.BLACKSTONE.defaultBlockState();
                    };
                    // Sends the change to clients without the neighbour-update flag.
                    level.setBlock(cursor, newState, Block.UPDATE_CLIENTS);
                }
            }
        }
        // Crystal columns use the same kind of scaling, clamped to 2..36. A full scar gives 965,
        // so it is capped at 36.
        int clusterAttempts = Math.min(36, Math.max(2, scar.horizontalArea() / 600));
        for (int i = 0; i < clusterAttempts; i++) {
            int dx = scar.randomX(level.random) - scar.center.getX();
            int dz = scar.randomZ(level.random) - scar.center.getZ();
            if (dx * dx + dz * dz > scar.radius * scar.radius) continue;
            int x = scar.center.getX() + dx;
            int z = scar.center.getZ() + dz;
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
            cursor.set(x, y, z);
            // A column needs a base whose top face is sturdy, inside the scar and not shielded.
            if (!scar.contains(cursor) || blastShield.protects(cursor) || !level.getBlockState(cursor).isFaceSturdy(level, cursor, Direction.UP)) continue;
            // Columns are 2 to 5 blocks tall: condensed arcane blocks topped by an amethyst
            // cluster.
            int clusterHeight = 2 + level.random.nextInt(4);
            for (int offset = 1; offset <= clusterHeight; offset++) {
                cursor.set(x, y + offset, z);
                // The column stops at the first non-air, outside or shielded cell. A column cut
                // short this way has no cluster on top.
                if (!scar.contains(cursor) || blastShield.protects(cursor) || !level.getBlockState(cursor).isAir()) break;
                level.setBlock(cursor, offset == clusterHeight ? Blocks.AMETHYST_CLUSTER.defaultBlockState() : CreateArcaneEngineering.CONDENSED_ARCANE_BLOCK.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    private static double spatialNoise(int x, int z, long seed) {
        long n = seed ^ ((long) (x >> 4) * 0x9E3779B97F4A7C15L) ^ ((long) (z >> 4) * 0xC2B2AE3D27D4EB4FL);
        n ^= n >>> 30;
        n *= 0xBF58476D1CE4E5B9L;
        n ^= n >>> 27;
        n *= 0x94D049BB133111EBL;
        n ^= n >>> 31;
        return (n >>> 11) * 0x1.0p-53;
    }

    /**
     * A block or point belongs to a scar only if it lies both within the circle and strictly
     * inside the box.
     */
    private record Scar(BlockPos center, int radius, long seed, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        private boolean contains(Vec3 pos) {
            // Distance is measured from the center block's middle, hence the 0.5 offset.
            double dx = pos.x - center.getX() - 0.5;
            double dz = pos.z - center.getZ() - 0.5;
            return dx * dx + dz * dz <= radius * (double) radius
                    && pos.x > minX && pos.x < maxX
                    && pos.y > minY && pos.y < maxY
                    && pos.z > minZ && pos.z < maxZ;
        }
        /**
         * A block is tested by its center point.
         */
        private boolean contains(BlockPos pos) { return contains(Vec3.atCenterOf(pos)); }
        /**
         * These four helpers clip the circle's bounding square to the box. ceil and floor keep the
         * integer range inside the box bounds.
         */
        private int minBlockX() { return Math.max(center.getX() - radius, (int) Math.ceil(minX)); }
        private int maxBlockX() { return Math.min(center.getX() + radius, (int) Math.floor(maxX)); }
        private int minBlockZ() { return Math.max(center.getZ() - radius, (int) Math.ceil(minZ)); }
        private int maxBlockZ() { return Math.min(center.getZ() + radius, (int) Math.floor(maxZ)); }
        /**
         * Each side is at least 1, so the area is never zero or negative, even when the circle and
         * box do not overlap.
         */
        private int horizontalArea() { return Math.max(1, maxBlockX() - minBlockX() + 1) * Math.max(1, maxBlockZ() - minBlockZ() + 1); }
        /**
         * The bound is at least 1, which keeps nextInt from throwing on an empty range.
         */
        private int randomX(RandomSource random) { int min = minBlockX(); return min + random.nextInt(Math.max(1, maxBlockX() - min + 1)); }
        private int randomZ(RandomSource random) { int min = minBlockZ(); return min + random.nextInt(Math.max(1, maxBlockZ() - min + 1)); }

        /**
         * Player effects run once for each player inside. Entity effects run at most once per
         * entity per scar tick, because seenEntities rejects repeats.
         */
        private void tick(ServerLevel level, Set<UUID> affected) {
            long gameTime = level.getGameTime();
            Set<UUID> seenEntities = new HashSet<>();
            for (ServerPlayer player : level.players()) {
                if (!contains(player.position())) continue;
                affected.add(player.getUUID());
                localStorm(level, player, gameTime);
                ArcaneScarEnhancements.tickScar(level, center, radius, seed, player, gameTime);
                ArcaneScarEnhancements.tickChaos(level, center, radius, player);
                // Entities are searched within 72 blocks horizontally and 40 vertically of each
                // inside player.
                AABB box = player.getBoundingBox().inflate(72.0, 40.0, 72.0);
                // The add call inside the filter returns false for an entity that an earlier
                // player's box already took.
                for (Entity entity : SableCompat.entities(level, null, box, e -> e.isAlive() && contains(e.position()) && seenEntities.add(e.getUUID()))) {
                    // Colossus entities are exempt from all field, rift and corruption effects.
                    if (entity instanceof ArcaneColossusEntity) continue;
                    applyGravity(entity, level);
                    applyChaosField(entity, level, gameTime);
                    teleportThroughRift(entity, level, gameTime);
                    if (entity instanceof Monster monster) corrupt(monster, level);
                }
                renderGravityFields(level, gameTime, player);
                renderRifts(level, gameTime, player);
                renderChaosFields(level, gameTime, player);
                ArcaneScarEnhancements.finalizeMutants(level, player);
            }
        }

        private void localStorm(ServerLevel level, ServerPlayer player, long gameTime) {
            double px = player.getX();
            double py = player.getY();
            double pz = player.getZ();
            // Fires once every 40 ticks per player, staggered by entity id. Example: id 3 strikes
            // when gameTime ≡ 28 (mod 40).
            if ((gameTime + player.getId() * 4L) % 40L != 0L) return;
            // The strike is placed at a random offset of −24..24 blocks on each axis.
            double sx = px + level.random.nextInt(49) - 24.0;
            double sz = pz + level.random.nextInt(49) - 24.0;
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(sx), (int) Math.floor(sz));
            Vec3 pos = new Vec3(sx, y, sz);
            // A strike point outside the scar produces no bolt, particles or sound.
            if (!contains(pos)) return;
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt != null) {
                bolt.moveTo(pos);
                // Visual-only bolts do not cause damage or fire.
                bolt.setVisualOnly(true);
                level.addFreshEntity(bolt);
            }
            ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL, sx, y + 1.0, sz, 140, 3.0, 12.0, 3.0, 0.18);
            ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.WITCH, sx, y + 3.0, sz, 80, 4.0, 10.0, 4.0, 0.08);
            level.playSound(null, BlockPos.containing(pos), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 2.4F, 0.55F);
        }

        /**
         * Only the first gravity field in index order whose 18-block circle (324 = 18²) holds the
         * entity acts on it.
         */
        private void applyGravity(Entity entity, ServerLevel level) {
            if (entity.isNoGravity()) return;
            if (entity instanceof Player player && player.getAbilities().flying) return;
            for (int i = 0; i < GRAVITY_FIELD_COUNT; i++) {
                // For radius 380, anomalyXZ puts these fields between 28 + 0.15·328 ≈ 77 and 356
                // blocks from the center.
                Vec3 anomaly = anomalyXZ(i, GRAVITY_FIELD_COUNT, 28.0, radius - 24);
                double dx = entity.getX() - anomaly.x;
                double dz = entity.getZ() - anomaly.z;
                if (dx * dx + dz * dz > 324.0 || !contains(entity.position())) continue;
                Vec3 delta = entity.getDeltaMovement();
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Lift is 0.145 at the field center and falls to 0.07 at its edge. Example: at 9
                // blocks, 0.07 + 0.5·0.075 = 0.1075.
                double strength = 0.07 + (1.0 - dist / 18.0) * 0.075;
                // Horizontal speed is damped by 4% and vertical speed is capped at 0.34.
                entity.setDeltaMovement(delta.x * 0.96, Math.min(0.34, delta.y + strength), delta.z * 0.96);
                // Clearing fallDistance prevents fall damage after being lifted.
                entity.fallDistance = 0.0F;
                entity.hasImpulse = true;
                // hurtMarked makes the server send the changed velocity to clients.
                entity.hurtMarked = true;
                if (level.random.nextInt(3) == 0) ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.ENCHANT, entity.getX(), entity.getY(), entity.getZ(), 2, 0.25, 0.15, 0.25, 0.15);
                return;
            }
        }

        private void corrupt(Monster monster, ServerLevel level) {
            CompoundTag data = monster.getPersistentData();
            // Each call gives an unmarked monster a 1-in-30 chance to become a mutant.
            if (!data.getBoolean(MUTANT_TAG) && level.random.nextInt(30) == 0) {
                data.putBoolean(MUTANT_TAG, true);
                monster.setCustomName(Component.translatable("entity.create_arcane_engineering.arcane_mutant", monster.getDisplayName()));
                monster.setCustomNameVisible(false);
                // Persistence keeps the mutant from despawning.
                monster.setPersistenceRequired();
            }
            if (data.getBoolean(MUTANT_TAG)) {
                monster.setGlowingTag(true);
                // Effects last 240 ticks and are reapplied on every call, so they persist while
                // the monster stays inside. They are ambient, show no particles and show an icon.
                // Strength is level II, speed and resistance level I.
                monster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 240, 1, true, false, true));
                monster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 240, 0, true, false, true));
                monster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 240, 0, true, false, true));
                if (level.random.nextInt(3) == 0) {
                    ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL, monster.getX(), monster.getY() + 1.0, monster.getZ(), 7, 0.45, 0.85, 0.45, 0.035);
                    ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.WITCH, monster.getX(), monster.getY() + 1.0, monster.getZ(), 3, 0.35, 0.65, 0.35, 0.02);
                }
            }
        }

        private void teleportThroughRift(Entity entity, ServerLevel level, long gameTime) {
            // A cooldown stored as a future game time blocks teleports until then.
            if (entity.getPersistentData().getLong(RIFT_COOLDOWN_TAG) > gameTime) return;
            for (int i = 0; i < RIFT_COUNT; i++) {
                Vec3 rift = anomalyXZ(i, RIFT_COUNT, 20.0, radius - 18);
                // A rift sits 2 blocks above the surface at its ring position. Entities within √10
                // ≈ 3.2 blocks of that point are taken.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(rift.x), (int) Math.floor(rift.z)) + 2;
                if (entity.distanceToSqr(rift.x, y, rift.z) > 10.0) continue;
                // Each rift leads to the one on the opposite side of the ring
                Vec3 target = anomalyXZ((i + RIFT_COUNT / 2) % RIFT_COUNT, RIFT_COUNT, 20.0, radius - 18);
                int targetY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(target.x), (int) Math.floor(target.z)) + 1;
                Vec3 destination = new Vec3(target.x, targetY, target.z);
                // A destination outside the scar aborts the jump and sets no cooldown.
                if (!contains(destination)) return;
                // The 100-tick cooldown is set before the teleport, so the entity is not sent
                // straight back by the destination rift.
                entity.getPersistentData().putLong(RIFT_COOLDOWN_TAG, gameTime + 100L);
                ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.FLASH, entity.getX(), entity.getY() + 1.0, entity.getZ(), 2, 0.2, 0.5, 0.2, 0.0);
                ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL, entity.getX(), entity.getY() + 1.0, entity.getZ(), 90, 1.0, 2.0, 1.0, 0.2);
                level.playSound(null, entity.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.8F, 0.55F);
                entity.teleportTo(destination.x, destination.y, destination.z);
                ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL, destination.x, destination.y + 1.0, destination.z, 120, 1.5, 2.5, 1.5, 0.22);
                level.playSound(null, BlockPos.containing(destination), SoundEvents.PORTAL_TRAVEL, SoundSource.BLOCKS, 1.2F, 0.75F);
                return;
            }
        }

        private void renderRifts(ServerLevel level, long gameTime, Player player) {
            for (int i = 0; i < RIFT_COUNT; i++) {
                Vec3 rift = anomalyXZ(i, RIFT_COUNT, 20.0, radius - 18);
                double x = rift.x;
                double z = rift.z;
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
                Vec3 pos = new Vec3(x, y + 1.0, z);
                // Drawn only for rifts inside the scar and within 120 blocks of this player.
                if (!contains(pos) || player.distanceToSqr(pos) > 120.0 * 120.0) continue;
                // The rift effect repeats every 20 ticks, offset per index.
                if (Math.floorMod(gameTime + i * 7L, 20L) == 0L) {
                    long seedValue = seed ^ (long) i * 0x9E3779B97F4A7C15L;
                    // Scale comes from 10 seed bits and ranges from 1.25 to 2.6. Example: 1023
                    // gives 2.6.
                    double scale = 1.25 + ((seedValue >>> 19) & 1023L) / 1023.0 * 1.35;
                    Vec3 origin = new Vec3(x, y + 4.0, z);
                    ArcaneVfxDispatch.rift(level, origin, scale, seedValue);
                }
                if (Math.floorMod(gameTime + i * 13L, 40L) == 0L) {
                    ArcaneVfxDispatch.rune(level, new Vec3(x, y + 0.08, z), ParticleTypes.WITCH, 1.35 + (i & 3) * 0.18);
                }
            }
        }

        private void renderGravityFields(ServerLevel level, long gameTime, Player player) {
            for (int i = 0; i < GRAVITY_FIELD_COUNT; i++) {
                // Uses the same ring positions that applyGravity tests, so each rune marks a live
                // field.
                Vec3 anchor = anomalyXZ(i, GRAVITY_FIELD_COUNT, 28.0, radius - 24);
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(anchor.x), (int) Math.floor(anchor.z));
                Vec3 pos = new Vec3(anchor.x, y + 0.20, anchor.z);
                if (!contains(pos) || player.distanceToSqr(pos) > 110.0 * 110.0) continue;
                if (Math.floorMod(gameTime + i * 11L, 32L) == 0L) {
                    // Index 0 gets a larger rune, 3.2 against 2.1.
                    ArcaneVfxDispatch.rune(level, pos, ParticleTypes.ENCHANT, i == 0 ? 3.2 : 2.1);
                }
            }
        }

        private void applyChaosField(Entity entity, ServerLevel level, long gameTime) {
            if (entity instanceof Player player && player.getAbilities().flying) return;
            for (int index = 0; index < CHAOS_FIELD_COUNT; index++) {
                Vec3 center = chaosXZ(index);
                double dx = entity.getX() - center.x;
                double dz = entity.getZ() - center.z;
                // Field radius cycles 16, 19, 22, 25 by index.
                double radiusLimit = 16.0 + (index % 4) * 3.0;
                double distSq = dx * dx + dz * dz;
                if (distSq > radiusLimit * radiusLimit) continue;
                // Distance is floored at 0.2 so the later divisions by dist stay finite.
                double dist = Math.sqrt(Math.max(0.04D, distSq));
                double falloff = 1.0 - dist / radiusLimit;
                Vec3 delta = entity.getDeltaMovement();
                // Only the first field that contains the entity acts. Its index mod 4 picks the
                // effect: 0 drags, 1 pushes or pulls radially, 2 lifts, 3 swirls and pulls down.
                switch (index & 3) {
                    case 0 -> entity.setDeltaMovement(delta.x * 0.52, delta.y * 0.64, delta.z * 0.52);
                    case 1 -> {
                        // The sign flips every 30 ticks. −1 pulls the entity toward the field
                        // center, because dx and dz point from the center to the entity.
                        double sign = ((gameTime / 30L + index) & 1L) == 0 ? -1.0 : 1.0;
                        double factor = (0.06 + falloff * 0.18) * sign / dist;
                        entity.setDeltaMovement(delta.x + dx * factor, delta.y + falloff * 0.025, delta.z + dz * factor);
                    }
                    case 2 -> {
                        // Lift is capped at 0.58 upward, and fall distance is cleared so there is
                        // no landing damage.
                        entity.setDeltaMovement(delta.x * 0.94, Math.min(0.58, delta.y + 0.11 + falloff * 0.16), delta.z * 0.94);
                        entity.fallDistance = 0.0F;
                    }
                    default -> {
                        double factor = (0.045 + falloff * 0.11) / dist;
                        // Adds tangential speed (−dz, dx) to make a swirl, while pulling down to
                        // no lower than −0.72.
                        entity.setDeltaMovement(delta.x * 0.88 - dz * factor, Math.max(-0.72, delta.y - 0.08 - falloff * 0.10), delta.z * 0.88 + dx * factor);
                    }
                }
                entity.hasImpulse = true;
                entity.hurtMarked = true;
                return;
            }
        }

        private void renderChaosFields(ServerLevel level, long gameTime, Player player) {
            for (int i = 0; i < CHAOS_FIELD_COUNT; i++) {
                Vec3 center = chaosXZ(i);
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(center.x), (int) Math.floor(center.z));
                Vec3 pos = new Vec3(center.x, y + 0.08, center.z);
                // Visible within 160 blocks. Each field's index offsets its animation timers.
                if (!contains(pos) || player.distanceToSqr(pos) > 160.0 * 160.0) continue;
                long time = gameTime + i * 17L;
                long seedValue = seed ^ (i + 41L) * 0xC2B2AE3D27D4EB4FL;
                if (Math.floorMod(time, 20L) == 0L) {
                    double scale = 1.55 + (i % 4) * 0.38;
                    ArcaneVfxDispatch.anomaly(level, pos, scale, i & 3, seedValue);
                }
                if (i % 3 == 0 && Math.floorMod(time, 46L) == 0L) {
                    ArcaneVfxDispatch.manaVent(level, pos, 1.5 + (i & 1) * 0.45, 5.5 + (i % 4) * 1.4, seedValue);
                }
                if (i % 5 == 0 && Math.floorMod(time, 64L) == 0L) {
                    ArcaneVfxDispatch.rune(level, pos, ParticleTypes.WITCH, 2.4 + (i % 3) * 0.45);
                }
            }
        }

        /**
         * The index shift of 53 makes these angles and hashes differ from the rift and gravity
         * sets. The ring spans 34 to radius − 20.
         */
        private Vec3 chaosXZ(int index) {
            return anomalyXZ(index + 53, CHAOS_FIELD_COUNT, 34.0, radius - 20);
        }

        // Deterministic point on a jittered ring between inner and outer distance from the center
        private Vec3 anomalyXZ(int index, int count, double inner, double outer) {
            // Hash bits pick the angle and distance. The angle is the index's share of a full turn
            // plus up to 0.42 rad of jitter. t runs 0.15..1.0 between inner and outer. Inputs that
            // are equal always give the same point.
            long hash = seed + (long) index * 0x9E3779B97F4A7C15L;
            hash ^= hash >>> 30;
            hash *= 0xBF58476D1CE4E5B9L;
            hash ^= hash >>> 27;
            double angle = Math.PI * 2.0 * index / count + ((hash >>> 11) & 255L) / 255.0 * 0.42;
            double t = 0.15 + ((hash >>> 23) & 1023L) / 1023.0 * 0.85;
            // The outer−inner span is at least 1, so a small radius still gives a ring of width 1.
            double radius = inner + Math.max(1.0, outer - inner) * t;
            // Y is the center's Y; callers replace it with a heightmap value.
            return new Vec3(center.getX() + 0.5 + Math.cos(angle) * radius, center.getY(), center.getZ() + 0.5 + Math.sin(angle) * radius);
        }

        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            // The center is stored as a packed long; load unpacks it with BlockPos.of.
            tag.putLong("Center", center.asLong());
            tag.putInt("Radius", radius);
            tag.putLong("Seed", seed);
            tag.putDouble("MinX", minX);
            tag.putDouble("MinY", minY);
            tag.putDouble("MinZ", minZ);
            tag.putDouble("MaxX", maxX);
            tag.putDouble("MaxY", maxY);
            tag.putDouble("MaxZ", maxZ);
            return tag;
        }

        private static Scar load(CompoundTag tag) {
            // Any missing key reads as zero, which gives a scar with radius 0 at the packed
            // origin.
            return new Scar(BlockPos.of(tag.getLong("Center")), tag.getInt("Radius"), tag.getLong("Seed"),
                    tag.getDouble("MinX"), tag.getDouble("MinY"), tag.getDouble("MinZ"),
                    tag.getDouble("MaxX"), tag.getDouble("MaxY"), tag.getDouble("MaxZ"));
        }
    }
}
