/*
 * Carves a crater into a server level around a core position, raises a broken lip, scorches the
 * ground beyond it, repaints the biome and then scatters floating debris, islands and spires. The
 * constructor fixes the chunk list, nearest first. tick first adds region tickets, then carves
 * loaded chunks until none remain, then decorates chunks by index, and finally releases the
 * tickets; each phase stops when the per-tick budget runs out and resumes next call. All shapes
 * and materials come from hash-based value noise and RandomSource seeds derived from the core
 * position and the world seed, so equal inputs give an equal crater. Every block write goes
 * through set, which honours the containment and the external shield.
 */
package ru.talvonex.createarcane.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.server.level.TicketType;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;

import ru.talvonex.createarcane.CreateArcaneEngineering;

/**
 * Carves a crater around a core block, raises an ejecta lip and scorches the ground around it,
 * paints the zone with the "Arcane Scar" biome, then scatters floating debris, islands and
 * crystal spires. Runs in time-boxed slices over chunks held loaded by a region ticket.
 */
final class ArcaneCrater {

    /**
     * Checked before each chunk in both phases, never inside one, so a tick can overrun by the
     * cost of one chunk.
     */
    private static final long BUDGET_NANOS = 45_000_000L; // 45 ms of work per tick

    /**
     * With zero noise the crater edge is 300 blocks, so the lip ends at 360 blocks.
     */
    private static final double RIM = 1.2;      // outer edge of the ejecta lip, as a factor of the crater edge
    /**
     * shape scales this by 1 + 0.10·n1 + 0.04·n2 with noise in [-1, 1), so the real edge lies
     * between about 258 and 342 blocks.
     */
    static final int CRATER_RADIUS = 300;       // crater radius in blocks, before noise
    /**
     * Columns farther than this are never touched, even inside a selected chunk.
     */
    static final int ZONE_RADIUS = 380;         // chaos is generated out to here
    /**
     * If the registry lacks this key, paintBiome leaves biomes unchanged.
     */
    static final ResourceKey<Biome> SCAR_BIOME = ResourceKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "arcane_scar"));

    /**
     * With t = 0 and zero noise the floor sits 80 blocks under the core; the noise terms move it
     * by at most 7 blocks.
     */
    private static final double DEPTH = 80;     // blocks to the floor where the core sat, before noise
    private static final double HEIGHT = 170;   // blocks cleared above the core at the centre
    /**
     * Only the fallback path of set uses these flags; direct section writes bypass them, which is
     * why carveChunk rebuilds heightmaps and light and resends the chunk.
     */
    private static final int FLAGS = 18;        // setBlock: send to clients, skip neighbour shape updates
    /**
     * The ChunkPos serves both as ticket position and value, so removeRegionTicket with the same
     * pos and level 0 matches the ticket added in tick.
     */
    private static final TicketType<ChunkPos> CRATER_TICKET =
            TicketType.create("create_arcane_crater", Comparator.comparingLong(ChunkPos::toLong));

    final ServerLevel level;
    final BlockPos center;
    /**
     * May be null, meaning no containment limit.
     */
    final ArcaneBarrierProtection.Containment containment;
    /**
     * Must not be null: allowed calls fields() on it unconditionally.
     */
    final ArcaneBarrierProtection.BlastShield externalShield;
    /**
     * Every noise call and every decoration RandomSource is derived from this value.
     */
    private final long seed;

    /**
     * Fixed for the life of the event: used for tickets, and walked by chunkIndex in phase 2.
     */
    private final List<ChunkPos> chunks = new ArrayList<>();
    /**
     * Chunks still to carve; the iterator removes them as they finish, and unloaded ones stay for
     * later ticks.
     */
    private final List<ChunkPos> pending = new LinkedList<>();
    /**
     * Non-null only while carveChunk loops over its columns, so set writes straight into that
     * chunk's sections; every column it carves lies in that chunk.
     */
    private LevelChunk current;
    /**
     * Makes tick add the tickets exactly once.
     */
    private boolean ticketed;
    /**
     * Shared scratch position reused by every method; each caller sets it right before reading or
     * writing.
     */
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    /**
     * Becomes true once pending empties and never reverts.
     */
    private boolean decorating;
    /**
     * Next index into chunks for phase 2, kept across ticks.
     */
    private int chunkIndex;

    ArcaneCrater(ServerLevel level, BlockPos center,
                 ArcaneBarrierProtection.Containment containment, ArcaneBarrierProtection.BlastShield shield) {
        this.level = level;
        this.center = center;
        this.containment = containment;
        this.externalShield = shield;
        this.seed = center.asLong() ^ level.getSeed();

        // 380 / 16 rounds up to 24, so a 49 by 49 square of chunks is tested.
        int reach = (int) Math.ceil(ZONE_RADIUS / 16.0);
        ChunkPos centre = new ChunkPos(center);
        for (int dx = -reach; dx <= reach; dx++)
            for (int dz = -reach; dz <= reach; dz++) {
                ChunkPos pos = new ChunkPos(centre.x + dx, centre.z + dz);
                // A column is at most about 11.3 blocks from its chunk's middle, so the 12-block
                // margin keeps every chunk that has any column within the zone.
                if (distanceTo(pos.getMiddleBlockX(), pos.getMiddleBlockZ()) <= ZONE_RADIUS + 12) {
                    chunks.add(pos);
                }
            }
        // Carve from the centre outward.
        chunks.sort(Comparator.comparingDouble(pos ->
                distanceTo(pos.getMiddleBlockX(), pos.getMiddleBlockZ())));
        // pending copies the sorted order, so carving proceeds outward.
        pending.addAll(chunks);
    }

    /** Advances the event; returns true when finished, after the tickets have been released. */
    boolean tick() {
        // Tickets are requested lazily here, so the constructor itself loads nothing.
        if (!ticketed) {
            for (ChunkPos pos : chunks) {
                level.getChunkSource().addRegionTicket(CRATER_TICKET, pos, 0, pos);
            }
            ticketed = true;
        }

        // One deadline covers both phases, so phase 2 can start in the tick where phase 1
        // finishes.
        long deadline = System.nanoTime() + BUDGET_NANOS;

        // Phase 1 — carve every chunk that is loaded.
        if (!decorating) {
            Iterator<ChunkPos> it = pending.iterator();
            while (it.hasNext() && System.nanoTime() < deadline) {
                ChunkPos pos = it.next();
                LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x, pos.z);
                // Unloaded chunks are skipped, not waited on, so a farther chunk may be carved
                // before a nearer one.
                if (chunk == null) continue; // not loaded yet — retry next tick
                carveChunk(chunk);
                it.remove();
            }
            // Decoration waits until every chunk is carved; the ticket keeps the rest loading
            // meanwhile.
            if (!pending.isEmpty()) {
                return false;
            }
            decorating = true;
        }

        // Phase 2 — debris, islands and spires, now that the whole carve is done (they read heightmaps).
        while (chunkIndex < chunks.size() && System.nanoTime() < deadline) {
            // The index advances before the call, so a decorated chunk is never revisited.
            decorate(chunks.get(chunkIndex++));
        }
        if (chunkIndex < chunks.size()) {
            return false;
        }

        // Tickets are kept until both phases are done, so no touched chunk unloads mid-event.
        for (ChunkPos pos : chunks) {
            level.getChunkSource().removeRegionTicket(CRATER_TICKET, pos, 0, pos);
        }
        return true;
    }

    // ---- Carving -----------------------------------------------------------------------------------

    private void carveChunk(LevelChunk chunk) {
        current = chunk;
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        // i covers 256 columns: the low four bits give the x offset and the high bits the z
        // offset, so i = 37 gives x + 5, z + 2.
        for (int i = 0; i < 256; i++) {
            carveColumn(minX + (i & 15), minZ + (i >> 4));
        }
        // Cleared so later set calls, including all decoration, go through level.setBlock.
        current = null;

        paintBiome(chunk);

        // Direct section writes do not update heightmaps, and ground and stripFoliage read them,
        // so they are rebuilt from the new blocks.
        Heightmap.primeHeightmaps(chunk, EnumSet.of(Heightmap.Types.WORLD_SURFACE,
                Heightmap.Types.MOTION_BLOCKING, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Heightmap.Types.OCEAN_FLOOR));
        chunk.getSkyLightSources().fillFrom(chunk);
        chunk.setUnsaved(true);

        // Recompute light for the mutated sections, then ship the whole chunk again so clients
        // don't keep the light from before the carve.
        ThreadedLevelLightEngine light = level.getChunkSource().getLightEngine();
        LevelChunkSection[] sections = chunk.getSections();
        // Tells the light engine which sections are now all air before relighting.
        for (int i = 0; i < sections.length; i++) {
            light.updateSectionStatus(SectionPos.of(chunk.getPos(), chunk.getSectionYFromSectionIndex(i)),
                    sections[i].hasOnlyAir());
        }
        // Lighting completes asynchronously; the packet is then built and sent on the server
        // executor to the players the chunk map lists for this chunk.
        light.lightChunk(chunk, false).thenRunAsync(() -> {
            ClientboundLevelChunkWithLightPacket packet =
                    new ClientboundLevelChunkWithLightPacket(chunk, level.getLightEngine(), null, null);
            for (ServerPlayer player : level.getChunkSource().chunkMap.getPlayers(chunk.getPos(), false)) {
                player.connection.send(packet);
            }
        }, level.getServer());
    }

    /** Horizontal distance to the core. */
    private double distanceTo(double x, double z) {
        double dx = x - center.getX();
        double dz = z - center.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Normalised coordinate on the rim: 1.0 is the crater edge, less is inside, more is ejecta. */
    private double shape(int x, int z) {
        // Example: noise values 0.5 and -0.25 give an edge of 300 × 1.04 = 312, so a column 156
        // blocks away gets t = 0.5.
        double edge = CRATER_RADIUS * (1.0 + 0.10 * noise(x, z, 40, seed)
                + 0.04 * noise(x, z, 13, seed ^ 0x5DEECE66DL));
        return distanceTo(x, z) / edge;
    }

    private boolean allowed(BlockPos pos) {
        // A null containment allows everything, and a shield with no fields protects nothing;
        // otherwise a position must be inside the containment and not protected.
        return (containment == null || containment.contains(pos))
                && (externalShield.fields().isEmpty() || !externalShield.protects(pos));
    }

    /** Writes straight into the section of the chunk being carved; otherwise falls back to level.setBlock. */
    private void set(BlockPos pos, BlockState state) {
        // Refused positions silently keep their block.
        if (!allowed(pos)) return;
        LevelChunk chunk = current;
        // Block entities are routed through level.setBlock so the level handles their removal
        // instead of a raw section write.
        if (chunk != null && !chunk.getBlockState(pos).hasBlockEntity()) {
            LevelChunkSection section = chunk.getSection(chunk.getSectionIndex(pos.getY()));
            // Section coordinates are the low four bits of each axis; the final false writes
            // without taking the section lock.
            section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state, false);
        } else {
            level.setBlock(pos, state, FLAGS);
        }
    }

    private void carveColumn(int x, int z) {
        if (distanceTo(x, z) > ZONE_RADIUS) return;

        // Foliage is cleared first so the bowl and lip start from bare ground.
        int surface = stripFoliage(x, z);
        double t = shape(x, z);
        int core = center.getY();

        // Three bands by t: bowl below 1.0, lip below RIM, scorched fringe beyond.
        if (t < 1.0) {
            // Ellipsoidal bowl: deepest at the core, rising to the rim.
            double s = Math.sqrt(1.0 - t * t);
            int bottom = core - (int) Math.round(DEPTH * s
                    + 5.0 * s * noise(x, z, 17, seed ^ 0x2545F491L)
                    + 2.0 * noise(x, z, 6, seed));
            // Keeps the floor two blocks above the build minimum so both lining layers stay in the
            // world.
            bottom = Math.max(level.getMinBuildHeight() + 2, bottom);
            // Never clears above the ground surface, even where HEIGHT would allow it.
            int top = Math.min(surface, core + (int) Math.round(HEIGHT * s));
            for (int y = top; y >= bottom; y--) {
                cursor.set(x, y, z);
                BlockState state = level.getBlockState(cursor);
                // Air is skipped to save writes; bedrock is never removed.
                if (state.isAir() || state.is(Blocks.BEDROCK)) continue;
                set(cursor, Blocks.AIR.defaultBlockState());
            }
            // Line the two blocks under the floor.
            for (int y = bottom - 1; y >= bottom - 2; y--) {
                cursor.set(x, y, z);
                BlockState state = level.getBlockState(cursor);
                // Blocks holding fluid are left alone as well as air and bedrock.
                if (state.isAir() || state.is(Blocks.BEDROCK) || !state.getFluidState().isEmpty()) continue;
                set(cursor, lining(x, y, z));
            }
        } else if (t < RIM) {
            // Ejecta lip: a berm of shattered rock that thins out toward its outer edge.
            double k = 1.0 - (t - 1.0) / (RIM - 1.0);
            // The noise factor spans 0.4 to 1.0, so height is at most 11; k = 0.5 with zero noise
            // gives round(1.925) = 2 blocks.
            int height = (int) Math.round(11.0 * k * k * (0.7 + 0.3 * noise(x, z, 9, seed ^ 0x9E37L)));
            for (int y = surface + 1; y <= surface + height; y++) {
                cursor.set(x, y, z);
                // Only replaceable blocks are filled; solid blocks in the way stay.
                if (!level.getBlockState(cursor).canBeReplaced()) continue;
                set(cursor, ejecta(x, y, z));
            }
            scorch(x, surface, z, 1.0);
        } else {
            // Beyond the lip: scorch fading out toward the zone edge.
            scorch(x, surface, z, 1.0 - (distanceTo(x, z) - (ZONE_RADIUS - 20)) / 20.0);
        }
    }

    /** Removes trees and replaceable plants down to the ground; returns the ground height. */
    private int stripFoliage(int x, int z) {
        // The WORLD_SURFACE height is the first free y, so subtracting 1 gives the topmost block.
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        // Limits the downward scan to 48 blocks and keeps it inside the world.
        int floor = Math.max(level.getMinBuildHeight(), y - 48);
        while (y > floor) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (state.isAir()) {
                y--;
                continue;
            }
            // Replaceable blocks with fluid, such as water, stop the scan, so over water the
            // water's top y is returned.
            if (state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS)
                    || (state.canBeReplaced() && state.getFluidState().isEmpty())) {
                set(cursor, Blocks.AIR.defaultBlockState());
                y--;
                continue;
            }
            break;
        }
        // If the scan reaches the floor, that height is returned without inspecting it.
        return y;
    }

    /** Turns the skin of the ground out around the crater into scar stone. */
    private void scorch(int x, int y, int z, double strength) {
        cursor.set(x, y, z);
        BlockState state = level.getBlockState(cursor);
        // Only natural ground materials are scorched; anything else is left as is.
        if (!state.is(BlockTags.DIRT) && !state.is(BlockTags.SAND) && !state.is(BlockTags.BASE_STONE_OVERWORLD)
                && !state.is(Blocks.GRAVEL) && !state.is(Blocks.SNOW_BLOCK)) {
            return;
        }
        double n = noise(x, z, 11, seed ^ 0xC0FFEEL);
        // The threshold is 1.6·strength − 0.6: at strength 1 it is 1.0, above any noise value, so
        // all are scorched; at 0.5 it is 0.2; at 0 only noise at or below -0.6 is scorched.
        if (n > strength * 1.6 - 0.6) return;
        // A second noise field splits scorched blocks into six materials by fixed bands.
        double m = noise(x, z, 5, seed ^ 0xBADL);
        set(cursor, m < -0.45 ? Blocks.TUFF.defaultBlockState()
                : m < -0.10 ? Blocks.COARSE_DIRT.defaultBlockState()
                : m < 0.25 ? Blocks.BLACKSTONE.defaultBlockState()
                : m < 0.55 ? Blocks.SMOOTH_BASALT.defaultBlockState()
                : m < 0.80 ? Blocks.CALCITE.defaultBlockState() : Blocks.SCULK.defaultBlockState());
    }

    // ---- Materials ---------------------------------------------------------------------------------

    /** One-in-64 veins of condensed arcane and a few amethyst seams show on the walls. */
    private BlockState lining(int x, int y, int z) {
        // Mixing y into the seed makes layers above each other differ.
        double n = noise(x, z, 9, seed ^ (long) y);
        long h = hashLong(x, z, seed + y);
        // One hash in 64 has its low six bits zero; the amethyst test needs low five bits equal to
        // 1, so the two never overlap.
        if ((h & 63) == 0) return CreateArcaneEngineering.CONDENSED_ARCANE_BLOCK.get().defaultBlockState();
        if ((h & 31) == 1) return Blocks.AMETHYST_BLOCK.defaultBlockState();
        return n < -0.45 ? Blocks.OBSIDIAN.defaultBlockState()
                : n < 0.00 ? Blocks.BLACKSTONE.defaultBlockState()
                : n < 0.35 ? Blocks.TUFF.defaultBlockState()
                : n < 0.65 ? Blocks.SMOOTH_BASALT.defaultBlockState()
                : Blocks.CRYING_OBSIDIAN.defaultBlockState();
    }

    private BlockState ejecta(int x, int y, int z) {
        // y is shifted into the seed so stacked lip blocks vary.
        long h = hashLong(x, z, seed ^ ((long) y << 20));
        // Three hash bits pick eight slots: tuff and cobbled deepslate each take two, about a
        // quarter each, and the rest an eighth.
        return switch ((int) ((h >>> 40) & 7)) {
            case 0, 1 -> Blocks.TUFF.defaultBlockState();
            case 2, 3 -> Blocks.COBBLED_DEEPSLATE.defaultBlockState();
            case 4 -> Blocks.BLACKSTONE.defaultBlockState();
            case 5 -> Blocks.SMOOTH_BASALT.defaultBlockState();
            case 6 -> Blocks.OBSIDIAN.defaultBlockState();
            default -> Blocks.CALCITE.defaultBlockState();
        };
    }

    // ---- Decoration --------------------------------------------------------------------------------

    private void decorate(ChunkPos pos) {
        // Multiplication binds tighter than xor, so each chunk's position is mixed before the
        // seed; the same chunk always decorates the same way.
        RandomSource random = RandomSource.create(seed ^ pos.toLong() * 0x9E3779B97F4A7C15L);
        // One t for the whole chunk, taken at its middle, decides whether spires may appear.
        double t = shape(pos.getMiddleBlockX(), pos.getMiddleBlockZ());
        // inner is 1 at the core and 0 at the zone edge.
        double inner = Math.max(0.0, 1.0 - distanceTo(pos.getMiddleBlockX(), pos.getMiddleBlockZ()) / ZONE_RADIUS);

        // Loose debris hovering above the ground: dense in the middle, a sparse cloud at the edge.
        int loose = 3 + (int) (inner * 9);
        for (int i = 0; i < loose; i++) {
            int x = pos.getMinBlockX() + random.nextInt(16);
            int z = pos.getMinBlockZ() + random.nextInt(16);
            if (distanceTo(x, z) > ZONE_RADIUS) continue;
            // 4 to 47 blocks above the ground; occupied spots are simply skipped.
            int y = ground(x, z) + 4 + random.nextInt(44);
            cursor.set(x, y, z);
            if (level.getBlockState(cursor).isAir()) {
                set(cursor, chaosBlock(random));
            }
        }

        // Floating islands, more likely toward the middle.
        if (random.nextDouble() < 0.08 + 0.20 * inner) {
            // The island centre stays 4 to 11 blocks into the chunk, though its body may cross
            // into neighbours.
            island(pos.getMinBlockX() + 4 + random.nextInt(8), pos.getMinBlockZ() + 4 + random.nextInt(8), random);
        }

        // Crystal spires inside the crater and along the inner part of the lip.
        if (t < 1.1 && random.nextDouble() < 0.35) {
            spike(pos.getMinBlockX() + random.nextInt(16), pos.getMinBlockZ() + random.nextInt(16), random);
        }
    }

    private int ground(int x, int z) {
        // Reads the heightmap carveChunk rebuilt, so results reflect the carved terrain and any
        // blocks decoration has already placed.
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    /** Converts every 4x4x4 biome cell of the chunk inside the zone (and containment) to the scar biome. */
    private void paintBiome(LevelChunk chunk) {
        // Looked up per chunk; if absent, the chunk keeps its biomes.
        Holder<Biome> scar = level.registryAccess().registryOrThrow(Registries.BIOME)
                .getHolder(SCAR_BIOME).orElse(null);
        if (scar == null) return;
        chunk.fillBiomesFromNoise((qx, qy, qz, sampler) -> {
            // Quart coordinates are block coordinates divided by 4; adding 2 samples the cell's
            // centre, so qx = 10 gives x = 42.
            int x = (qx << 2) + 2;
            int z = (qz << 2) + 2;
            boolean inside = distanceTo(x, z) <= ZONE_RADIUS
                    && (containment == null || containment.contains(new BlockPos(x, qy << 2, z)));
            // Cells outside keep the biome they already had.
            return inside ? scar : chunk.getNoiseBiome(qx, qy, qz);
        }, level.getChunkSource().randomState().sampler());
        chunk.setUnsaved(true);
    }

    private BlockState chaosBlock(RandomSource random) {
        // Ten equally likely materials.
        return switch (random.nextInt(10)) {
            case 0 -> Blocks.AMETHYST_BLOCK.defaultBlockState();
            case 1 -> Blocks.CRYING_OBSIDIAN.defaultBlockState();
            case 2 -> Blocks.OBSIDIAN.defaultBlockState();
            case 3 -> Blocks.END_STONE.defaultBlockState();
            case 4 -> Blocks.CALCITE.defaultBlockState();
            case 5 -> Blocks.PURPLE_STAINED_GLASS.defaultBlockState();
            case 6 -> CreateArcaneEngineering.CONDENSED_ARCANE_BLOCK.get().defaultBlockState();
            case 7 -> Blocks.TUFF.defaultBlockState();
            case 8 -> Blocks.BLACKSTONE.defaultBlockState();
            default -> Blocks.DEEPSLATE.defaultBlockState();
        };
    }

    /** A chunk of hovering rock: a top layer, an under layer and a tapering stone body. */
    private void island(int cx, int cz, RandomSource random) {
        // The 6-block margin keeps island centres inside the zone.
        if (distanceTo(cx, cz) > ZONE_RADIUS - 6) return;
        // Radius 3 to 8, hanging 16 to 57 blocks above ground.
        int radius = 3 + random.nextInt(6);
        int cy = ground(cx, cz) + 16 + random.nextInt(42);
        BlockState top = switch (random.nextInt(6)) {
            case 0 -> Blocks.GRASS_BLOCK.defaultBlockState();
            case 1 -> Blocks.MOSS_BLOCK.defaultBlockState();
            case 2 -> Blocks.CALCITE.defaultBlockState();
            case 3 -> Blocks.AMETHYST_BLOCK.defaultBlockState();
            case 4 -> Blocks.END_STONE.defaultBlockState();
            default -> Blocks.SCULK.defaultBlockState();
        };
        BlockState body = switch (random.nextInt(4)) {
            case 0 -> Blocks.STONE.defaultBlockState();
            case 1 -> Blocks.TUFF.defaultBlockState();
            case 2 -> Blocks.DEEPSLATE.defaultBlockState();
            default -> Blocks.BLACKSTONE.defaultBlockState();
        };
        // Grass and moss tops get dirt beneath; others use the body material.
        BlockState under = top.is(Blocks.GRASS_BLOCK) || top.is(Blocks.MOSS_BLOCK)
                ? Blocks.DIRT.defaultBlockState() : body;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Noise warps the distance by up to 0.8, so island outlines are ragged.
                double d = Math.sqrt(dx * dx + dz * dz) + 0.8 * noise(cx + dx, cz + dz, 3, seed ^ cy);
                if (d > radius) continue;
                // Thicker near the middle: radius 6, d = 0 and zero noise give depth 10.
                int depth = 1 + (int) Math.round((radius - d) * 1.5 + 1.5 * noise(cx + dx, cz + dz, 2, seed ^ 0x51L));
                for (int k = 0; k <= depth; k++) {
                    cursor.set(cx + dx, cy - k, cz + dz);
                    // Only air is filled, so islands never overwrite terrain.
                    if (!level.getBlockState(cursor).isAir()) continue;
                    // Layer 0 is the top, layers 1 and 2 the under layer, deeper layers the body.
                    BlockState state = k == 0 ? top : k <= 2 ? under : body;
                    if (k > 2 && random.nextInt(40) == 0) state = CreateArcaneEngineering.CONDENSED_ARCANE_BLOCK.get().defaultBlockState();
                    set(cursor, state);
                }
                // Stray crystals on top.
                if (d < radius - 1 && random.nextInt(14) == 0) {
                    cursor.set(cx + dx, cy + 1, cz + dz);
                    if (level.getBlockState(cursor).isAir()) {
                        set(cursor, top.is(Blocks.AMETHYST_BLOCK) || top.is(Blocks.CALCITE)
                                ? Blocks.AMETHYST_CLUSTER.defaultBlockState()
                                : Blocks.CRYING_OBSIDIAN.defaultBlockState());
                    }
                }
            }
        }
    }

    /** A leaning needle of rock rising from the ground, all of one kind so it reads as a single growth. */
    private void spike(int x, int z, RandomSource random) {
        // The margin keeps most of the spire inside the zone.
        if (distanceTo(x, z) > ZONE_RADIUS - 4) return;
        int base = ground(x, z);
        // Height 8 to 27 and base radius 1.4 to 3.6.
        int height = 8 + random.nextInt(20);
        double radius = 1.4 + random.nextDouble() * 2.2;
        // Each layer shifts the centre by up to 0.45 blocks on each axis.
        double leanX = (random.nextDouble() - 0.5) * 0.9;
        double leanZ = (random.nextDouble() - 0.5) * 0.9;
        int kind = random.nextInt(3); // amethyst / obsidian / condensed arcane

        // Starting at -2 roots the spire two blocks into the ground at full radius.
        for (int k = -2; k <= height; k++) {
            // Tapers linearly to a 0.5 minimum; radius 3 and height 20 give 1.5 at k = 10.
            double r = Math.max(0.5, radius * (1.0 - (double) Math.max(0, k) / height));
            double sx = x + leanX * Math.max(0, k);
            double sz = z + leanZ * Math.max(0, k);
            int reach = (int) Math.ceil(r);
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    int bx = (int) Math.floor(sx) + dx;
                    int bz = (int) Math.floor(sz) + dz;
                    double ddx = bx + 0.5 - sx;
                    double ddz = bz + 0.5 - sz;
                    // Keeps only blocks whose centre lies within r of the leaning axis.
                    if (ddx * ddx + ddz * ddz > r * r) continue;
                    cursor.set(bx, base + k, bz);
                    BlockState here = level.getBlockState(cursor);
                    // Bedrock is kept; fluids are kept above the base but may be replaced at or
                    // below it.
                    if (here.is(Blocks.BEDROCK) || (!here.getFluidState().isEmpty() && k > 0)) continue;
                    // Materials are drawn per block, so one spire mixes two materials of its kind.
                    BlockState state = switch (kind) {
                        case 0 -> random.nextInt(5) == 0 ? Blocks.CALCITE.defaultBlockState() : Blocks.AMETHYST_BLOCK.defaultBlockState();
                        case 1 -> random.nextInt(4) == 0 ? Blocks.CRYING_OBSIDIAN.defaultBlockState() : Blocks.OBSIDIAN.defaultBlockState();
                        default -> random.nextInt(3) == 0 ? CreateArcaneEngineering.CONDENSED_ARCANE_BLOCK.get().defaultBlockState()
                                : Blocks.PURPLE_STAINED_GLASS.defaultBlockState();
                    };
                    set(cursor, state);
                }
            }
        }
        if (kind == 0) {
            // Pure crystal growers sprout a cluster at the tip.
            cursor.set((int) Math.floor(x + leanX * height), base + height + 1, (int) Math.floor(z + leanZ * height));
            if (level.getBlockState(cursor).isAir()) {
                set(cursor, Blocks.AMETHYST_CLUSTER.defaultBlockState());
            }
        }
    }

    // ---- Noise (deterministic value noise, so the crater is the same crater every reload) ----------

    static double noise(int x, int z, int scale, long seed) {
        int cx = Math.floorDiv(x, scale);
        int cz = Math.floorDiv(z, scale);
        // fx and fz are the position inside the cell, in [0, 1).
        double fx = (double) Math.floorMod(x, scale) / scale;
        double fz = (double) Math.floorMod(z, scale) / scale;
        // Smoothstep so cells meet without creases.
        fx = fx * fx * (3 - 2 * fx);
        fz = fz * fz * (3 - 2 * fz);
        double a = hash(cx, cz, seed);
        double b = hash(cx + 1, cz, seed);
        double c = hash(cx, cz + 1, seed);
        double d = hash(cx + 1, cz + 1, seed);
        double top = a + (b - a) * fx;
        // Bilinear blend of the four corner values, so results stay in [-1, 1).
        return top + (c + (d - c) * fx - top) * fz;
    }

    private static double hash(int x, int z, long seed) {
        // The top 53 bits become a double in [0, 1), then map to [-1, 1).
        return ((hashLong(x, z, seed) >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
    }

    private static long hashLong(int x, int z, long seed) {
        // Int coordinates widen to long before multiplying, so the products use all 64 bits.
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        // Xor-shift and multiply rounds spread every input bit across the result, so neighbouring
        // coordinates give unrelated hashes.
        h ^= h >>> 30;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27;
        h *= 0x94D049BB133111EBL;
        h ^= h >>> 31;
        return h;
    }
}
