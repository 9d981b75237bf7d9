package ru.talvonex.createarcane.territory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Блок сжатой Территории. Лута у него нет: при обычном сносе он сам
 * выбрасывает куб со своей ячейкой, чтобы ячейка не потерялась.
 */
public final class TerritoryCubeBlock extends Block implements EntityBlock {

    public TerritoryCubeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TerritoryCubeBlockEntity(pos, state);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A cube taken by a breach drops nothing, and a moved cube travels with its data; any other
        // removal drops the item that holds the same cell. It runs before super removes the block
        // entity.
        if (!state.is(newState.getBlock()) && !movedByPiston
                && level.getBlockEntity(pos) instanceof TerritoryCubeBlockEntity cube && !cube.pickedUp) {
            // Dropped at the block's centre, half a block in on each axis. The stack carries the
            // cube's territory and blocks, so the cell survives.
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    TerritoryCubes.stack(cube.territory(), cube.blocks()));
        }
        // super comes last; it removes the block entity read above.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
