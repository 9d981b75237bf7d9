// Stand-in for Minecraft's Heightmap: per column of a chunk, one above the top block that matches the type.
package net.minecraft.world.level.levelgen;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final ChunkAccess chunk;
    private final Predicate<BlockState> isOpaque;
    private final int[] data = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.isOpaque = type.isOpaque();
        java.util.Arrays.fill(data, chunk.getMinBuildHeight());
    }

    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        for (Types type : types) {
            Heightmap map = chunk.getOrCreateHeightmapUnprimed(type);
            for (int i = 0; i < 256; i++) map.data[i] = map.scan(i & 15, i >> 4, chunk.getMaxBuildHeight() - 1);
        }
    }

    private int scan(int x, int z, int fromY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int base = chunk.getPos().getMinBlockX(), baseZ = chunk.getPos().getMinBlockZ();
        for (int y = fromY; y >= chunk.getMinBuildHeight(); y--) {
            if (chunk.getSection(chunk.getSectionIndex(y)).hasOnlyAir()) {
                y = y & ~15;
                continue;
            }
            if (isOpaque.test(chunk.getBlockState(pos.set(base + x, y, baseZ + z)))) return y + 1;
        }
        return chunk.getMinBuildHeight();
    }

    // Keeps the column right after one block changed; returns whether it moved.
    public boolean update(int x, int y, int z, BlockState state) {
        int i = x & 15 | (z & 15) << 4;
        int top = data[i];
        if (y <= top - 2) return false;
        if (isOpaque.test(state)) {
            if (y >= top) {
                data[i] = y + 1;
                return true;
            }
        } else if (top - 1 == y) {
            data[i] = scan(x & 15, z & 15, y - 1);
            return true;
        }
        return false;
    }

    public int getFirstAvailable(int x, int z) {
        return data[x & 15 | (z & 15) << 4];
    }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.isAir()),
        WORLD_SURFACE(s -> !s.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(s -> s.blocksMotion() || !s.getFluidState().isEmpty()),
        /**
         * Leaves are found by the LEAVES tag here; Minecraft checks for a LeavesBlock instance.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> (s.blocksMotion() || !s.getFluidState().isEmpty()) && !s.is(BlockTags.LEAVES));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
