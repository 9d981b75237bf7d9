// Stand-in for Minecraft's GrassBlock: bone meal grows short grass on the air above nearby grass blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class GrassBlock extends SnowyDirtBlock implements BonemealableBlock {
    public GrassBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return level.getBlockState(pos.above()).isAir();
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Fills every air block above grass in a five-by-three-by-five box, whereas Minecraft's
        // bone meal scatters grass and flowers at random.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-2, -1, -2), pos.offset(2, 1, 2)))
            if (level.getBlockState(p).is(this) && level.getBlockState(p.above()).isAir())
                level.setBlock(p.above(), Blocks.SHORT_GRASS.defaultBlockState(), UPDATE_ALL);
    }
}
