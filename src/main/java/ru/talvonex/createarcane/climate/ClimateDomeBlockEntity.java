/*
 * Runs a dome block that spends mana from neighbouring accumulators to repaint biomes, hold a
 * weather and time preset, and control monsters within a sphere around itself. serverTick gates
 * all work on game time: everySecond settles power, status and the applied biome and keeps the
 * dome in ACTIVE, while the monster, spawn and lightning steps run only while powered. The
 * applied-biome reconcile must call restoreBiomes before applyBiome, because applyBiome clears
 * originals and records whatever biome is in place. Settings go to both disk and clients, but the
 * biome reversal state is only written to disk.
 */
package ru.talvonex.createarcane.climate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.block.WorldShiftPartType;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;

/**
 * The Climate Dome core.
 *
 * <p>While enabled and fed with mana from adjacent accumulators, the dome
 * overwrites the biome cells inside its spherical radius (resent to clients),
 * registers itself as active for its level, keeps burning monsters
 * extinguished and spawns monsters on night presets, and strikes visual-only
 * lightning on the thunder preset.</p>
 *
 * <p>The original biome per {@code QuartPos} cell is stored on apply and
 * written back when the dome loses power or its settings change.</p>
 */
public final class ClimateDomeBlockEntity extends BlockEntity {

    /**
     * Radius stays within 8..48 in steps of 4 from the default 16; press and loadAdditional both
     * clamp to these bounds.
     */
    public static final int MIN_RADIUS = 8;
    public static final int MAX_RADIUS = 48;
    public static final int RADIUS_STEP = 4;

    /**
     * press cycles weather modulo 4, so THUNDER wraps to OUTSIDE; within this class only
     * WEATHER_THUNDER triggers behaviour (strike).
     */
    public static final int WEATHER_OUTSIDE = 0;
    public static final int WEATHER_CLEAR = 1;
    public static final int WEATHER_RAIN = 2;
    public static final int WEATHER_THUNDER = 3;

    public static final int TIME_OUTSIDE = 0;
    public static final int TIME_MORNING = 1;
    public static final int TIME_DAY = 2;
    public static final int TIME_SUNSET = 3;
    public static final int TIME_NIGHT = 4;
    /**
     * Indexed by the TIME_ constants, so index 0 pairs TIME_OUTSIDE with -1; press cycles time
     * over this array's length.
     */
    public static final long[] TIME_VALUES = {-1L, 1000L, 6000L, 12500L, 18000L};

    public static final int BASE_UPKEEP = 4;

    /** Powered domes per level, keyed weakly; queried by the day shield check. */
    static final Map<Level, Set<ClimateDomeBlockEntity>> ACTIVE = new WeakHashMap<>();

    /**
     * Player toggle only; powered is recomputed from enabled and mana once per second.
     */
    private boolean enabled;
    @Nullable
    private ResourceLocation biome;
    private int radius = 16;
    private int weather = WEATHER_OUTSIDE;
    private int time = TIME_OUTSIDE;
    private boolean powered;
    /**
     * One of "off", "need_accumulator", "no_mana" or "on", set in everySecond and sent to clients
     * through writeSettings.
     */
    private String status = "off";

    // Biome reversal state, persisted so the originals survive a restart.
    @Nullable
    private ResourceLocation appliedBiome;
    /**
     * Compared with radius in everySecond so a radius change forces a restore and reapply even
     * when the biome is unchanged.
     */
    private int appliedRadius;
    private BlockPos appliedCentre;
    /**
     * Maps a packed quart-cell key from cell() to the biome id that cell held before applyBiome;
     * insertion order fixes the palette order on save.
     */
    private final Map<Long, ResourceLocation> originals = new LinkedHashMap<>();

    public ClimateDomeBlockEntity(final BlockPos pos, final BlockState state) {
        super(ClimateContent.CLIMATE_DOME_BE.get(), pos, state);
    }

    // ---------- settings ----------

    public boolean enabled() {
        return enabled;
    }

    public boolean powered() {
        return powered;
    }

    @Nullable
    public ResourceLocation biome() {
        return biome;
    }

    public int radius() {
        return radius;
    }

    public int weather() {
        return weather;
    }

    public int time() {
        return time;
    }

    public String status() {
        return status;
    }

    /** Mana per second: base + two per radius block + radius again when a biome is set. */
    public int upkeep() {
        // Example: radius 16 with a biome costs 4 + 32 + 16 = 52; without a biome 36; radius 48
        // with a biome 148.
        return BASE_UPKEEP + radius * 2 + (biome != null ? radius : 0);
    }

    /** Centre of the dome's block. */
    public Vec3 centre() {
        return Vec3.atCenterOf(worldPosition);
    }

    public boolean contains(final Vec3 point) {
        // Compares squared distances, so no square root is needed; points exactly on the sphere
        // count as inside.
        return point.distanceToSqr(centre()) <= (double) radius * radius;
    }

    public long fixedTime() {
        // Clamps the index so an out-of-range loaded time cannot throw: time 9 reads index 4, time
        // -3 reads index 0 and yields -1.
        return TIME_VALUES[Math.max(0, Math.min(TIME_VALUES.length - 1, time))];
    }

    // ---------- menu actions ----------

    void press(final int button) {
        // Buttons 0 and 1 clamp, so radius 8 minus stays 8 and 48 plus stays 48; button 5 only
        // clears the setting and the old biome is restored by the next everySecond.
        switch (button) {
            case 0 -> radius = Math.max(MIN_RADIUS, radius - RADIUS_STEP);
            case 1 -> radius = Math.min(MAX_RADIUS, radius + RADIUS_STEP);
            case 2 -> weather = (weather + 1) % 4;
            case 3 -> time = (time + 1) % TIME_VALUES.length;
            case 4 -> enabled = !enabled;
            case 5 -> biome = null;
            default -> {
            }
        }
        // Runs for every button id, including unknown ones, so any press marks the block changed
        // and resends it.
        sync();
    }

    void pickBiome(final ResourceLocation id) {
        // The id is not checked here; an id with no registry entry makes applyBiome return without
        // changing anything.
        biome = id;
        sync();
    }

    // ---------- server tick ----------

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state,
            final ClimateDomeBlockEntity be) {
        // Client copies never tick logic; all state changes happen on the server.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        final long now = server.getGameTime();
        // Power is settled once per 20 ticks, fire is cleared every 4, spawns are tried every 40,
        // and thunder has a 1 in 600 chance of a strike on each powered tick.
        if (now % 20L == 0L) {
            be.everySecond(server);
        }
        if (be.powered && now % 4L == 0L) {
            be.guardMonsters(server);
        }
        if (be.powered && now % 40L == 0L) {
            be.nightSpawns(server);
        }
        if (be.powered && be.weather == WEATHER_THUNDER && server.random.nextInt(600) == 0) {
            be.strike(server);
        }
    }

    private void everySecond(final ServerLevel level) {
        final boolean wasPowered = powered;
        final String oldStatus = status;

        if (!enabled) {
            powered = false;
            status = "off";
        } else {
            // Only accumulators touching one of the six faces count; their mana is pooled.
            final List<WorldShiftBlockEntity> accumulators = accumulators(level);
            if (accumulators.isEmpty()) {
                powered = false;
                status = "need_accumulator";
            } else {
                final int cost = upkeep();
                // Totals the pool first so mana is drawn only when the whole cost is covered; a
                // shortfall takes nothing and leaves the dome unpowered.
                int have = 0;
                for (final WorldShiftBlockEntity acc : accumulators) {
                    have += acc.getMana();
                }
                if (have >= cost) {
                    // Drains accumulators in face order and treats extractMana's return value as
                    // the amount taken. Example: cost 52 with 30 and 40 stored takes 30 then 22.
                    int left = cost;
                    for (final WorldShiftBlockEntity acc : accumulators) {
                        if (left <= 0) {
                            break;
                        }
                        left -= acc.extractMana(left);
                    }
                    powered = true;
                    status = "on";
                } else {
                    powered = false;
                    status = "no_mana";
                }
            }
        }

        // Reconcile the applied biome: apply / reapply / restore.
        final ResourceLocation wanted = powered ? biome : null;
        // Restores when unpowered with a biome still applied, or when powered and the biome or
        // radius differs from what was applied. Example: radius 16 to 20 with the same biome
        // restores and repaints.
        if (wanted == null ? appliedBiome != null : !wanted.equals(appliedBiome) || appliedRadius != radius) {
            // Must precede applyBiome; otherwise originals would be cleared and the dome's own
            // biome recorded as the original.
            restoreBiomes(level);
            if (wanted != null) {
                applyBiome(level, wanted);
            }
        }

        if (powered) {
            // ACTIVE keeps only domes that were powered at their last check, so dayShield may lag
            // power changes by up to a second.
            ACTIVE.computeIfAbsent(level, k -> new HashSet<>()).add(this);
        } else {
            unregister();
        }

        // Sounds play only on a power transition, not on every second.
        if (wasPowered != powered) {
            level.playSound(null, worldPosition,
                    powered ? SoundEvents.BEACON_ACTIVATE : SoundEvents.BEACON_DEACTIVATE,
                    SoundSource.BLOCKS, 1.2f, 1.1f);
        }
        // Clients are updated only when power or status changes, avoiding a block update every
        // second.
        if (wasPowered != powered || !oldStatus.equals(status)) {
            sync();
        }
    }

    private List<WorldShiftBlockEntity> accumulators(final ServerLevel level) {
        final List<WorldShiftBlockEntity> found = new ArrayList<>();
        for (final Direction side : Direction.values()) {
            if (level.getBlockEntity(worldPosition.relative(side)) instanceof WorldShiftBlockEntity be
                    && be.partType() == WorldShiftPartType.ACCUMULATOR) {
                found.add(be);
            }
        }
        return found;
    }

    /**
     * Does nothing if the level or its set is missing; called both on power loss and on removal.
     */
    void unregister() {
        if (level != null) {
            final Set<ClimateDomeBlockEntity> set = ACTIVE.get(level);
            if (set != null) {
                set.remove(this);
            }
        }
    }

    // ---------- biomes ----------

    /** Key of a biome cell inside the originals map. */
    private static long cell(final int qx, final int qy, final int qz) {
        // Reuses BlockPos packing for quart coordinates; restoreBiomes unpacks the key with
        // BlockPos.of.
        return BlockPos.asLong(qx, qy, qz);
    }

    /**
     * Overwrite every biome cell whose centre lies within the radius with the
     * chosen biome, remembering the old biome first. Each cell covers a 4x4x4
     * block of terrain; chunks are resent to clients so colours update live.
     */
    private void applyBiome(final ServerLevel level, final ResourceLocation id) {
        final Registry<Biome> registry = level.registryAccess().registryOrThrow(Registries.BIOME);
        // An unknown id leaves appliedBiome null, so the reconcile in everySecond retries each
        // second.
        final Holder<Biome> target = registry.getHolder(ResourceKey.create(Registries.BIOME, id)).orElse(null);
        if (target == null) {
            return;
        }
        final BlockPos centre = worldPosition;
        final int r = radius;
        // Earlier originals must already be written back, since they are discarded here.
        originals.clear();
        final List<ChunkAccess> changed = new ArrayList<>();
        // Shifting block coordinates right by 4 gives chunk indices and floors negatives. Example:
        // centre x 100, r 16 covers chunks 84>>4 = 5 through 116>>4 = 7.
        for (int cx = (centre.getX() - r) >> 4; cx <= (centre.getX() + r) >> 4; cx++) {
            for (int cz = (centre.getZ() - r) >> 4; cz <= (centre.getZ() + r) >> 4; cz++) {
                final LevelChunk chunk = level.getChunk(cx, cz);
                // fillBiomesFromNoise works here as a per-cell rewrite: the resolver keeps the
                // current biome outside the sphere and returns the target inside it.
                chunk.fillBiomesFromNoise((qx, qy, qz, sampler) -> {
                    final Holder<Biome> old = chunk.getNoiseBiome(qx, qy, qz);
                    if (!inside(qx, qy, qz)) {
                        return old;
                    }
                    // Only cells whose old biome has a registry key are recorded for restoring.
                    old.unwrapKey().ifPresent(key -> originals.put(cell(qx, qy, qz), key.location()));
                    return target;
                }, level.getChunkSource().randomState().sampler());
                // Marks the chunk so the changed biomes are saved with it.
                chunk.setUnsaved(true);
                changed.add(chunk);
            }
        }
        // Biome edits are not sent automatically; resending lets clients recolour without
        // reloading chunks.
        level.getChunkSource().chunkMap.resendBiomesForChunks(changed);
        appliedBiome = id;
        appliedRadius = r;
        appliedCentre = centre;
        setChanged();
    }

    private boolean inside(final int qx, final int qy, final int qz) {
        // QuartPos.toBlock multiplies by 4, and adding 2 reaches the cell's middle. Example: qx 25
        // gives x 102, so a dome at x 100 has dx 1.5.
        final double x = QuartPos.toBlock(qx) + 2;
        final double y = QuartPos.toBlock(qy) + 2;
        final double z = QuartPos.toBlock(qz) + 2;
        final double dx = x - (worldPosition.getX() + 0.5);
        final double dy = y - (worldPosition.getY() + 0.5);
        final double dz = z - (worldPosition.getZ() + 0.5);
        return dx * dx + dy * dy + dz * dz <= (double) radius * radius;
    }

    /** Write every remembered original back; safe to call with empty maps. */
    void restoreBiomes(final ServerLevel level) {
        // With nothing recorded, only appliedBiome is cleared and appliedRadius is left as it was.
        if (originals.isEmpty()) {
            appliedBiome = null;
            return;
        }
        final Registry<Biome> registry = level.registryAccess().registryOrThrow(Registries.BIOME);
        // Groups cells by chunk so each chunk is rewritten and resent once.
        final Map<Long, List<Map.Entry<Long, ResourceLocation>>> byChunk = new HashMap<>();
        for (final Map.Entry<Long, ResourceLocation> e : originals.entrySet()) {
            final BlockPos q = BlockPos.of(e.getKey());
            // QuartPos.toSection shifts a quart coordinate right by 2 to get its chunk. Example:
            // qx 25 is block 100 and chunk 6.
            final long chunk = ChunkPos.asLong(QuartPos.toSection(q.getX()), QuartPos.toSection(q.getZ()));
            byChunk.computeIfAbsent(chunk, k -> new ArrayList<>()).add(e);
        }
        final List<ChunkAccess> changed = new ArrayList<>();
        for (final Map.Entry<Long, List<Map.Entry<Long, ResourceLocation>>> group : byChunk.entrySet()) {
            final ChunkPos cp = new ChunkPos(group.getKey());
            final LevelChunk chunk = level.getChunk(cp.x, cp.z);
            final Map<Long, Holder<Biome>> back = new HashMap<>();
            for (final Map.Entry<Long, ResourceLocation> e : group.getValue()) {
                // Ids no longer in the registry are skipped, leaving those cells with their
                // current biome.
                registry.getHolder(ResourceKey.create(Registries.BIOME, e.getValue()))
                        .ifPresent(h -> back.put(e.getKey(), h));
            }
            // Cells without a recorded original keep their current biome.
            chunk.fillBiomesFromNoise((qx, qy, qz, sampler) -> {
                final Holder<Biome> old = back.get(cell(qx, qy, qz));
                return old != null ? old : chunk.getNoiseBiome(qx, qy, qz);
            }, level.getChunkSource().randomState().sampler());
            chunk.setUnsaved(true);
            changed.add(chunk);
        }
        level.getChunkSource().chunkMap.resendBiomesForChunks(changed);
        // Cleared only after every chunk is rewritten, so the whole originals map is used.
        originals.clear();
        appliedBiome = null;
        appliedRadius = 0;
        setChanged();
    }

    // ---------- monster quenching + controlled spawning ----------

    private boolean isNight() {
        // Sunset counts as night for both fire clearing and spawning.
        return time == TIME_NIGHT || time == TIME_SUNSET;
    }

    private AABB box() {
        // A cube around the block used to narrow entity queries before the exact sphere test.
        return new AABB(worldPosition).inflate(radius);
    }

    private void guardMonsters(final ServerLevel level) {
        if (!isNight()) {
            return;
        }
        // Only burning monsters inside the sphere are affected, every 4 ticks while a night preset
        // is set.
        for (final Monster monster : level.getEntitiesOfClass(Monster.class, box(),
                m -> m.isOnFire() && contains(m.position()))) {
            monster.clearFire();
        }
    }

    /**
     * Spawn a monster from the local biome's list on a dark surface spot
     * inside the dome. Bounded: skipped once the dome holds 6 + radius / 4
     * monsters, four attempts per cycle, and only spots at block light 7 or
     * below with no player within 10 blocks.
     */
    private void nightSpawns(final ServerLevel level) {
        if (!isNight()) {
            return;
        }
        final List<Monster> present = level.getEntitiesOfClass(Monster.class, box(),
                m -> contains(m.position()));
        // Example: radius 16 caps at 10 monsters, radius 48 at 18.
        if (present.size() >= 6 + radius / 4) {
            return;
        }
        final RandomSource random = level.random;
        for (int attempt = 0; attempt < 4; attempt++) {
            final double angle = random.nextDouble() * Math.PI * 2;
            // The square root spreads picks evenly over the disc's area; radius - 2 keeps spots
            // away from the edge.
            final double distance = Math.sqrt(random.nextDouble()) * (radius - 2);
            final int x = (int) Math.floor(worldPosition.getX() + 0.5 + Math.cos(angle) * distance);
            final int z = (int) Math.floor(worldPosition.getZ() + 0.5 + Math.sin(angle) * distance);
            // The heightmap gives the first free block above the surface at that column.
            final int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            final BlockPos pos = new BlockPos(x, y, z);
            // The 3D sphere test also rejects surfaces far above or below the core; spots need two
            // air blocks over a non-air block.
            if (!contains(Vec3.atCenterOf(pos)) || !level.getBlockState(pos).isAir()
                    || !level.getBlockState(pos.above()).isAir()
                    || level.getBlockState(pos.below()).isAir()
                    || level.getBrightness(LightLayer.BLOCK, pos) > 7
                    || level.getNearestPlayer(x + 0.5, y, z + 0.5, 10.0, false) != null) {
                continue;
            }
            // Reads the biome at the spot, which may be the dome's applied biome.
            final WeightedRandomList<MobSpawnSettings.SpawnerData> list = level.getBiome(pos).value()
                    .getMobSettings().getMobs(MobCategory.MONSTER);
            // A biome with no monster entries yields nothing and the attempt is skipped.
            final MobSpawnSettings.SpawnerData data = list.getRandom(random).orElse(null);
            if (data == null) {
                continue;
            }
            // Returns after the first successful spawn, so each cycle adds at most one monster.
            if (data.type.spawn(level, pos, MobSpawnType.NATURAL) != null) {
                return;
            }
        }
    }

    private void strike(final ServerLevel level) {
        final double angle = level.random.nextDouble() * Math.PI * 2;
        // Without a square root, strikes cluster toward the centre and stay within 0.9 of the
        // radius.
        final double distance = level.random.nextDouble() * radius * 0.9;
        final int x = (int) Math.floor(worldPosition.getX() + 0.5 + Math.cos(angle) * distance);
        final int z = (int) Math.floor(worldPosition.getZ() + 0.5 + Math.sin(angle) * distance);
        // Unlike spawning, this heightmap includes leaves, so bolts can land on treetops.
        final int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        final LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(x + 0.5, y, z + 0.5);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
    }

    // ---------- day shield ----------

    /**
     * True when an active dome set to morning or day covers this point.
     */
    static boolean dayShield(final Level level, final Vec3 pos) {
        // Skips removed domes and checks only morning and day presets.
        final Set<ClimateDomeBlockEntity> set = ACTIVE.get(level);
        if (set == null) {
            return false;
        }
        for (final ClimateDomeBlockEntity dome : set) {
            if (!dome.isRemoved() && (dome.time == TIME_DAY || dome.time == TIME_MORNING)
                    && dome.contains(pos)) {
                return true;
            }
        }
        return false;
    }

    // ---------- persistence / sync ----------

    private void sync() {
        // Marks the block for saving, and flag 2 sends the block update to clients.
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        writeSettings(tag);
        // AppliedRadius is always written, so loadAdditional uses its presence to know reversal
        // state was saved.
        if (appliedBiome != null) {
            tag.putString("AppliedBiome", appliedBiome.toString());
        }
        tag.putInt("AppliedRadius", appliedRadius);
        // Originals persisted as a string palette + parallel cell/index tags.
        final List<ResourceLocation> palette = new ArrayList<>();
        final long[] cells = new long[originals.size()];
        final int[] indices = new int[originals.size()];
        int i = 0;
        for (final Map.Entry<Long, ResourceLocation> e : originals.entrySet()) {
            int index = palette.indexOf(e.getValue());
            if (index < 0) {
                index = palette.size();
                palette.add(e.getValue());
            }
            cells[i] = e.getKey();
            indices[i++] = index;
        }
        final ListTag names = new ListTag();
        for (final ResourceLocation id : palette) {
            names.add(StringTag.valueOf(id.toString()));
        }
        tag.put("OriginalPalette", names);
        tag.put("OriginalCells", new LongArrayTag(cells));
        tag.putIntArray("OriginalIndices", indices);
    }

    /**
     * Shared by disk saves and getUpdateTag, so clients receive settings and status but no
     * reversal state.
     */
    private void writeSettings(final CompoundTag tag) {
        tag.putBoolean("Enabled", enabled);
        if (biome != null) {
            tag.putString("Biome", biome.toString());
        }
        tag.putInt("Radius", radius);
        tag.putInt("Weather", weather);
        tag.putInt("Time", time);
        tag.putBoolean("Powered", powered);
        tag.putString("Status", status);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        enabled = tag.getBoolean("Enabled");
        // tryParse yields null for a malformed id, which loads as no biome.
        biome = tag.contains("Biome") ? ResourceLocation.tryParse(tag.getString("Biome")) : null;
        // A missing radius falls back to 16; stored values outside 8..48 are clamped.
        radius = Math.max(MIN_RADIUS, Math.min(MAX_RADIUS, tag.contains("Radius") ? tag.getInt("Radius") : 16));
        // Weather and time are not range-checked here; fixedTime clamps time when it is read.
        weather = tag.getInt("Weather");
        time = tag.getInt("Time");
        powered = tag.getBoolean("Powered");
        status = tag.getString("Status");
        if (tag.contains("AppliedRadius")) {
            appliedBiome = tag.contains("AppliedBiome")
                    ? ResourceLocation.tryParse(tag.getString("AppliedBiome")) : null;
            appliedRadius = tag.getInt("AppliedRadius");
        }
        // Originals are replaced only when saved cells exist, so update tags leave them untouched.
        if (tag.contains("OriginalCells")) {
            originals.clear();
            final ListTag names = tag.getList("OriginalPalette", Tag.TAG_STRING);
            final long[] cells = tag.getLongArray("OriginalCells");
            final int[] indices = tag.getIntArray("OriginalIndices");
            // Stops at the shorter array; out-of-range indices or unparsable names drop those
            // cells.
            for (int i = 0; i < cells.length && i < indices.length; i++) {
                final ResourceLocation id = indices[i] < names.size()
                        ? ResourceLocation.tryParse(names.getString(indices[i])) : null;
                if (id != null) {
                    originals.put(cells[i], id);
                }
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
        // Only settings are sent, so client copies never hold originals.
        final CompoundTag tag = new CompoundTag();
        writeSettings(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, carrying the same settings-only data.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Client copies join a client-side registry that setRemoved later leaves.
        if (level != null && level.isClientSide) {
            ClimateClientRegistry.add(this);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Unregistering on removal keeps dayShield from counting a dome that is gone.
        unregister();
        if (level != null && level.isClientSide) {
            ClimateClientRegistry.remove(this);
        }
    }
}
