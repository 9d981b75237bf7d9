// Stand-in for Minecraft's ChunkAccess: a column of sections with heightmaps, sky light sources and biomes.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;
import net.minecraft.world.level.material.FluidState;

public abstract class ChunkAccess implements net.minecraft.world.level.BlockGetter {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    protected final LevelChunkSection[] sections;
    protected final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    protected final ChunkSkyLightSources skyLightSources;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor heightAccessor) {
        chunkPos = pos;
        levelHeightAccessor = heightAccessor;
        sections = new LevelChunkSection[heightAccessor.getSectionsCount()];
        // New sections here hold no biomes until fillBiomesFromNoise runs, so getNoiseBiome gives
        // null before then, while Minecraft's new sections start out filled with plains.
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
        skyLightSources = new ChunkSkyLightSources(heightAccessor);
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    @Override
    public int getMinBuildHeight() {
        return levelHeightAccessor.getMinBuildHeight();
    }

    @Override
    public int getHeight() {
        return levelHeightAccessor.getHeight();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        return sections[getSectionIndex(pos.getY())].getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t));
    }

    // Top matching block of the column (chunk-local x, z); min build height - 1 when there is none.
    public int getHeight(Heightmap.Types type, int x, int z) {
        Heightmap map = heightmaps.get(type);
        if (map == null) {
            Heightmap.primeHeightmaps(this, java.util.EnumSet.of(type));
            map = heightmaps.get(type);
        }
        return map.getFirstAvailable(x & 15, z & 15) - 1;
    }

    public ChunkSkyLightSources getSkyLightSources() {
        return skyLightSources;
    }

    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) {
        int min = QuartPos.fromBlock(getMinBuildHeight());
        int y = Math.max(min, Math.min(min + QuartPos.fromBlock(getHeight()) - 1, qy));
        return sections[getSectionIndex(QuartPos.toBlock(y))].getNoiseBiome(qx, y, qz);
    }

    // Every biome cell is asked anew from the resolver; reads during the fill still see the old cells.
    @SuppressWarnings("unchecked")
    public void fillBiomesFromNoise(BiomeResolver resolver, Climate.Sampler sampler) {
        int qx0 = QuartPos.fromBlock(chunkPos.getMinBlockX()), qz0 = QuartPos.fromBlock(chunkPos.getMinBlockZ());
        Holder<Biome>[][] fresh = new Holder[sections.length][64];
        for (int s = 0; s < sections.length; s++) {
            int qy0 = QuartPos.fromSection(getSectionYFromSectionIndex(s));
            for (int i = 0; i < 64; i++) {
                fresh[s][i] = resolver.getNoiseBiome(qx0 + (i & 3), qy0 + (i >> 4), qz0 + (i >> 2 & 3), sampler);
            }
        }
        for (int s = 0; s < sections.length; s++) sections[s].biomes = fresh[s];
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }
}
