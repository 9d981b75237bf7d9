// Stand-in for Minecraft's LevelChunkSection: a 16x16x16 cube of block states (one state, or a palette) and 4x4x4 biomes.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private BlockState uniform;
    private short[] data;
    private final List<BlockState> palette = new ArrayList<>();
    private int nonAir;
    @SuppressWarnings("unchecked")
    Holder<Biome>[] biomes = new Holder[64];

    public LevelChunkSection() {
        uniform = Blocks.AIR.defaultBlockState();
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    public BlockState getBlockState(int x, int y, int z) {
        return uniform != null ? uniform : palette.get(data[index(x, y, z)]);
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        return setBlockState(x, y, z, state, true);
    }

    /**
     * useLocks is ignored here, while Minecraft's section takes its palette's lock when it is
     * true.
     */
    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        BlockState old = getBlockState(x, y, z);
        if (old == state) return old;
        if (uniform != null) {
            palette.clear();
            palette.add(uniform);
            data = new short[4096];
            uniform = null;
        }
        int id = palette.indexOf(state);
        if (id < 0) {
            id = palette.size();
            palette.add(state);
        }
        data[index(x, y, z)] = (short) id;
        if (!old.isAir()) nonAir--;
        if (!state.isAir()) nonAir++;
        return old;
    }

    public boolean hasOnlyAir() {
        return nonAir == 0;
    }

    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        return biomes[(y & 3) << 4 | (z & 3) << 2 | (x & 3)];
    }

    // Brightest block light reaching target from the emitters of this section, whose corner is (bx, by, bz).
    public int lightAt(int bx, int by, int bz, BlockPos target) {
        List<BlockState> states = uniform != null ? List.of(uniform) : palette;
        if (states.stream().noneMatch(s -> s.getLightEmission() > 0)) return 0;
        int best = 0;
        for (int i = 0; i < 4096; i++) {
            int light = getBlockState(i, i >> 8, i >> 4).getLightEmission();
            if (light <= best) continue;
            int d = Math.abs(bx + (i & 15) - target.getX()) + Math.abs(by + (i >> 8) - target.getY()) + Math.abs(bz + (i >> 4 & 15) - target.getZ());
            best = Math.max(best, light - d);
        }
        return best;
    }
}
