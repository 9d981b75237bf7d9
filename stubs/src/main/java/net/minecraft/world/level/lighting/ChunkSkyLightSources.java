// Stand-in for Minecraft's ChunkSkyLightSources: per column, the lowest Y the sky reaches (just above the top block).
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkSkyLightSources {
    private final int[] lowest = new int[256];

    public ChunkSkyLightSources(LevelHeightAccessor level) {
        java.util.Arrays.fill(lowest, level.getMinBuildHeight());
    }

    public void fillFrom(ChunkAccess chunk) {
        Heightmap.primeHeightmaps(chunk, java.util.EnumSet.of(Heightmap.Types.WORLD_SURFACE));
        for (int i = 0; i < 256; i++) update(chunk, i & 15, 0, i >> 4);
    }

    public boolean update(ChunkAccess chunk, int x, int y, int z) {
        int i = x & 15 | (z & 15) << 4;
        // The y argument is unused and any non-air block sets the source, through WORLD_SURFACE,
        // while Minecraft's sky sources skip blocks that let sky light through.
        int now = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) + 1;
        boolean changed = lowest[i] != now;
        lowest[i] = now;
        return changed;
    }

    public int getLowestSourceY(int x, int z) {
        return lowest[x & 15 | (z & 15) << 4];
    }
}
