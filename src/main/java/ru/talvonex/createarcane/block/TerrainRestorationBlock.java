package ru.talvonex.createarcane.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.TerrainRestorationBlockEntity;

/**
 * One class serves every terrain restoration part; only the core's block entity does any work.
 */
public final class TerrainRestorationBlock extends Block implements EntityBlock {
    /**
     * The part type is fixed per registered block and is not stored in the block state.
     */
    private final TerrainRestorationPartType partType;

    public TerrainRestorationBlock(final TerrainRestorationPartType partType, final BlockBehaviour.Properties properties) {
        super(properties);
        this.partType = partType;
    }

    public TerrainRestorationPartType partType() {
        return this.partType;
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        // The block model is drawn even though the block carries a block entity.
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        // Every part gets the same block entity type, so tick and removeGhosts must themselves
        // leave alone the parts that are not the core.
        return new TerrainRestorationBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Server only; tick itself returns at once for every part but the core.
        if (level.isClientSide || type != CreateArcaneEngineering.TERRAIN_RESTORATION_BE.get())
            return null;
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            // This skips a block entity of another class at this position rather than failing a
            // cast.
            if (blockEntity instanceof TerrainRestorationBlockEntity part)
                part.tick();
        };
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The owner is set only on the server and only for a player placer.
        if (!level.isClientSide && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof TerrainRestorationBlockEntity part)
            part.setOwner(player);
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
        // A removed core takes its ghost outlines with it; removeGhosts ignores the other parts.
        // It runs before super removes the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof TerrainRestorationBlockEntity part)
            part.removeGhosts();
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
