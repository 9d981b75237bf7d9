// Stand-in for Minecraft's Level: keeps chunks of block states, block entities and entities, and ticks them.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DimensionType dimensionType;
    private final ChunkGenerator generator;
    private final Long2ObjectLinkedOpenHashMap<LevelChunk> chunks = new Long2ObjectLinkedOpenHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<BlockEntity> freshBlockEntities = new ArrayList<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private DamageSources damageSources;
    private BlockPos spawnPos;
    protected long gameTime;
    protected long dayTime;
    protected float oRainLevel, rainLevel, oThunderLevel, thunderLevel;
    private long tickOrder;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, DimensionType dimensionType,
                    ChunkGenerator generator, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.dimensionType = dimensionType;
        this.generator = generator;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    public abstract ChunkSource getChunkSource();

    public abstract RecipeManager getRecipeManager();

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public LevelLightEngine getLightEngine() {
        return getChunkSource().getLightEngine();
    }

    @Override
    public int getMinBuildHeight() {
        return dimensionType.minY();
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    // ---- time and weather

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public float getRainLevel(float partial) {
        return oRainLevel + (rainLevel - oRainLevel) * partial;
    }

    public void setRainLevel(float level) {
        oRainLevel = rainLevel = Math.max(0, Math.min(1, level));
    }

    public float getThunderLevel(float partial) {
        return (oThunderLevel + (thunderLevel - oThunderLevel) * partial) * getRainLevel(partial);
    }

    public void setThunderLevel(float level) {
        oThunderLevel = thunderLevel = Math.max(0, Math.min(1, level));
    }

    public BlockPos getSharedSpawnPos() {
        // Vanilla reads the spawn from level data; here it is the top of column 0,0, found once
        // and kept.
        if (spawnPos == null) spawnPos = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, BlockPos.ZERO);
        return spawnPos;
    }

    // ---- chunks

    public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk != null) return chunk;
        // Chunks are made on first access and never unloaded here; vanilla loads, generates and
        // unloads them through its chunk source.
        chunk = new LevelChunk(this, new ChunkPos(x, z));
        generator.fillFromNoise(chunk);
        chunks.put(key, chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this, true));
        return chunk;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(ChunkPos.asLong(x, z));
    }

    @Override
    public boolean hasChunk(int x, int z) {
        return chunks.containsKey(ChunkPos.asLong(x, z));
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && hasChunkAt(pos);
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? null : getChunkAt(pos).getBlockEntity(pos);
    }

    public void setBlockEntity(BlockEntity be) {
        if (!isOutsideBuildHeight(be.getBlockPos())) getChunkAt(be.getBlockPos()).setBlockEntity(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).removeBlockEntity(pos);
    }

    // Called by chunks when a block entity joins; its onLoad runs at the start of the next tick.
    public void addFreshBlockEntity(BlockEntity be) {
        freshBlockEntities.add(be);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getChunkAt(pos).setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (old == null) return false;
        // Vanilla also updates neighbouring shapes unless UPDATE_KNOWN_SHAPE is set, counting down
        // recursionLeft; this stub skips that and ignores recursionLeft.
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) blockUpdated(pos, old.getBlock());
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(2001, pos, Block.getId(state));
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    // A client's level has no one to send to; ServerLevel sends to the client.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void blockUpdated(BlockPos pos, Block block) {
        updateNeighborsAt(pos, block);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Neighbours are told in Direction.values() order, recursively; vanilla uses west, east,
        // down, up, north, south and queues server updates up to a chain limit.
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block block, BlockPos from) {
        if (!isClientSide && !isOutsideBuildHeight(pos)) getBlockState(pos).handleNeighborChanged(this, pos, block, from, false);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        schedule(pos, block, delay);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        schedule(pos, fluid, delay);
    }

    private void schedule(BlockPos pos, Object type, int delay) {
        BlockPos at = pos.immutable();
        if (isClientSide || scheduledTicks.stream().anyMatch(t -> t.pos.equals(at) && t.type == type)) return;
        scheduledTicks.add(new ScheduledTick(at, type, gameTime + delay, tickOrder++));
    }

    protected record ScheduledTick(BlockPos pos, Object type, long at, long order) {
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Fixed at normal here; vanilla uses the level's difficulty, the chunk's inhabited time
        // and the moon phase.
        return new DifficultyInstance(Difficulty.NORMAL, dayTime);
    }

    public FeatureFlagSet enabledFeatures() {
        // Always empty here; vanilla returns the world's enabled feature flags.
        return FeatureFlagSet.of();
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        // Only the border is checked here; vanilla's base level allows all, and its server level
        // adds spawn protection.
        return worldBorder.isWithinBounds(pos);
    }

    // ---- signals

    public int getSignal(BlockPos pos, Direction dir) {
        BlockState state = getBlockState(pos);
        int own = state.getSignal(this, pos, dir);
        return state.isRedstoneConductor(this, pos) ? Math.max(own, getDirectSignalTo(pos)) : own;
    }

    public int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, getBlockState(pos.relative(d)).getDirectSignal(this, pos.relative(d), d));
            if (best >= 15) break;
        }
        return best;
    }

    public boolean hasSignal(BlockPos pos, Direction dir) {
        return getSignal(pos, dir) > 0;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (hasSignal(pos.relative(d), d)) return true;
        return false;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, getSignal(pos.relative(d), d));
            if (best >= 15) break;
        }
        return best;
    }

    // ---- heights, biomes, light

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Out of bounds this gives the minimum build height, vanilla sea level plus one; an absent
        // chunk is generated here, where vanilla gives the minimum.
        if (Math.abs(x) >= 30000000 || Math.abs(z) >= 30000000) return getMinBuildHeight();
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        int y = Math.max(getMinBuildHeight(), Math.min(getMaxBuildHeight() - 1, pos.getY()));
        // Reads the containing quart cell directly; vanilla's biome manager blurs the lookup
        // across nearby cells with a seeded offset.
        return getChunkAt(pos).getNoiseBiome(pos.getX() >> 2, y >> 2, pos.getZ() >> 2);
    }

    // Sky light is 15 at and above the lowest sky-lit block of the column, else 0; block light falls
    // off by one per block (taxicab) from the brightest emitter in reach.
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Vanilla spreads light through its light engine instead, so opaque blocks stop it and sky
        // light fades under overhangs.
        if (layer == LightLayer.SKY) {
            if (!dimensionType.hasSkyLight()) return 0;
            if (isOutsideBuildHeight(pos)) return pos.getY() >= getMaxBuildHeight() ? 15 : 0;
            return pos.getY() >= getChunkAt(pos).getSkyLightSources().getLowestSourceY(pos.getX() & 15, pos.getZ() & 15) ? 15 : 0;
        }
        int best = 0;
        for (int sx = (pos.getX() - 14) >> 4; sx <= (pos.getX() + 14) >> 4; sx++)
            for (int sz = (pos.getZ() - 14) >> 4; sz <= (pos.getZ() + 14) >> 4; sz++) {
                LevelChunk chunk = getChunkNow(sx, sz);
                if (chunk == null) continue;
                for (int sy = Math.max(getMinSection(), (pos.getY() - 14) >> 4); sy <= Math.min(getMinSection() + getSectionsCount() - 1, (pos.getY() + 14) >> 4); sy++) {
                    LevelChunkSection section = chunk.getSection(sy - getMinSection());
                    best = Math.max(best, section.lightAt(sx << 4, sy << 4, sz << 4, pos));
                }
            }
        return best;
    }

    // ---- entities

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        if (getEntity(entity.getUUID()) != null) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    public Entity getEntity(java.util.UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid) && !e.isRemoved()) return e;
        return null;
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(e -> !e.isRemoved() && e.level() == this).toList();
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        // Vanilla also returns matching parts of multipart entities such as the ender dragon; none
        // are added here.
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public List<? extends Player> players() {
        return getAllEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public Player getPlayerByUUID(java.util.UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public Player getNearestPlayer(double x, double y, double z, double distance, boolean excludeCreative) {
        return players().stream()
                .filter(p -> !p.isSpectator() && (!excludeCreative || !p.isCreative()))
                .filter(p -> distance < 0 || p.distanceToSqr(x, y, z) < distance * distance)
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(x, y, z))).orElse(null);
    }

    // Only block collision shapes (and the border) are checked, as no entity here is solid.
    @Override
    public boolean noCollision(Entity entity, AABB box) {
        CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY) - 1; y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    p.set(x, y, z);
                    if (isOutsideBuildHeight(p)) continue;
                    VoxelShape shape = getBlockState(p).getCollisionShape(this, p, ctx);
                    for (AABB b : shape.toAabbs()) if (b.move(p).intersects(box)) return false;
                }
        // The border is checked even for a null entity, which vanilla skips; vanilla also treats
        // entities such as boats and shulkers as solid.
        return worldBorder.isWithinBounds(box.minX, box.minZ) && worldBorder.isWithinBounds(box.maxX, box.maxZ);
    }

    @Override
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext ctx) {
        VoxelShape shape = state.getCollisionShape(this, pos, ctx);
        if (shape.isEmpty()) return true;
        Entity except = ctx instanceof net.minecraft.world.phys.shapes.EntityCollisionContext e ? e.getEntity() : null;
        for (AABB b : shape.toAabbs()) {
            for (Entity e : getEntities(except, b.move(pos))) if (e.blocksBuilding) return false;
        }
        return true;
    }

    // ---- ticking

    // Block entities tick through the ticker their block hands out for their current state.
    @SuppressWarnings("unchecked")
    protected void tickBlockEntities() {
        List<BlockEntity> fresh = new ArrayList<>(freshBlockEntities);
        freshBlockEntities.clear();
        for (BlockEntity be : fresh) if (!be.isRemoved()) be.onLoad();
        List<BlockEntity> all = new ArrayList<>();
        // All stored chunks tick here; vanilla ticks only chunks allowed to tick and keeps each
        // block entity's ticker instead of asking the block every tick.
        for (LevelChunk chunk : chunks.values()) all.addAll(chunk.getBlockEntities().values());
        for (BlockEntity be : all) {
            if (be.isRemoved() || getBlockEntity(be.getBlockPos()) != be) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker<BlockEntity> ticker = eb.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    // Every entity ticks once (riding is the entities' own business); removed or departed ones are dropped.
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.level() != this) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            // No cancellable EntityTickEvent.Pre is posted here, and passengers tick in this loop;
            // vanilla ticks them from their vehicle with rideTick.
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        entities.removeIf(e -> e.isRemoved() || e.level() != this);
    }

    // ---- explosions, effects

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // Fixed mapping here; vanilla picks the destroy mode from game rules, keeps blocks for MOB
        // when mob griefing is off, and maps TRIGGER to TRIGGER_BLOCK.
        Explosion.BlockInteraction blocks = switch (interaction) {
            case NONE, TRIGGER -> Explosion.BlockInteraction.KEEP;
            case TNT -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
            default -> Explosion.BlockInteraction.DESTROY;
        };
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, blocks);
        if (NeoForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion)).isCanceled()) return explosion;
        explosion.explode();
        explosion.finalizeExplosion(true);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(except, pos, sound, source, 1, 1);
    }

    public void playSound(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, at.getX(), at.getY(), at.getZ(), sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    // A client level hears its own sounds; a server has no connections to send them to.
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Here a client plays every sound whatever except is; vanilla's client plays it only when
        // except is its own player.
        if (isClientSide) playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Does nothing here; vanilla plays the effect on a client and sends it to nearby players on a
     * server.
     */
    public void levelEvent(Player except, int type, BlockPos pos, int data) {
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    // ---- NeoForge capabilities

    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) {
        return cap.getCapability(this, pos, null, null, context);
    }

    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, BlockState state, BlockEntity be, C context) {
        return cap.getCapability(this, pos, state, be, context);
    }

    /**
     * Closes nothing here; vanilla closes its chunk source.
     */
    @Override
    public void close() {
    }
}
