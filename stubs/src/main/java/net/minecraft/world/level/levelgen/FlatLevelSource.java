// Stand-in for Minecraft's FlatLevelSource: a flat generator stacking the same layers from the bottom of the world, with one biome.
package net.minecraft.world.level.levelgen;

import java.util.EnumSet;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class FlatLevelSource extends ChunkGenerator {
    private final List<BlockState> layers;
    private final Holder<Biome> biome;

    public FlatLevelSource(List<BlockState> layers, Holder<Biome> biome) {
        this.layers = List.copyOf(layers);
        this.biome = biome;
    }

    @Override
    public void fillFromNoise(ChunkAccess chunk) {
        int min = chunk.getMinBuildHeight();
        for (int i = 0; i < Math.min(layers.size(), chunk.getHeight()); i++) {
            LevelChunkSection section = chunk.getSection(chunk.getSectionIndex(min + i));
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++) section.setBlockState(x, min + i, z, layers.get(i), false);
        }
        chunk.fillBiomesFromNoise((x, y, z, sampler) -> biome, null);
        Heightmap.primeHeightmaps(chunk, EnumSet.of(Heightmap.Types.WORLD_SURFACE, Heightmap.Types.OCEAN_FLOOR,
                Heightmap.Types.MOTION_BLOCKING, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES));
        chunk.getSkyLightSources().fillFrom(chunk);
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int i = Math.min(layers.size(), level.getHeight()) - 1; i >= 0; i--) {
            if (type.isOpaque().test(layers.get(i))) return level.getMinBuildHeight() + i + 1;
        }
        return level.getMinBuildHeight();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        return new NoiseColumn(level.getMinBuildHeight(), layers.stream().limit(level.getHeight()).toArray(BlockState[]::new));
    }
}
