package ru.talvonex.createarcane.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ProjectionBlockEntity;

/**
 * Block a machine projects into the world; its block entity keeps the block it stands in for and
 * puts it back once the projection is no longer renewed.
 */
public final class ArcaneProjectionBlock extends Block implements EntityBlock {
    /**
     * KIND ranges 0 to 3: 0 is a bridge or platform strip, 2 a phase wall, and 3 glows at 15.
     */
    public static final IntegerProperty KIND = IntegerProperty.create("kind", 0, 3);

    public ArcaneProjectionBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // KIND is registered in createBlockStateDefinition before the default is set here.
        this.registerDefaultState(this.defaultBlockState().setValue(KIND, 0));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // Without KIND here, the setValue calls in the constructor and in getRenderShape and
        // getCollisionShape fail, because the state would have no such property.
        builder.add(KIND);
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        // Only the strip shows its own model; every other kind is drawn by the projection renderer
        // from the block it replaced.
        return state.getValue(KIND) == 0 ? RenderShape.MODEL : RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getCollisionShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        // The phase wall lets entities pass; the strip and the other kinds are solid to stand on.
        return state.getValue(KIND) == 2 ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }

    /**
     * Every KIND, the strip included, gets a block entity, so every kind puts back the block it
     * replaced.
     */
    @Override
    @Nullable
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new ProjectionBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Expiry is checked on the server only; the client just draws what it is sent.
        if (level.isClientSide || type != CreateArcaneEngineering.PROJECTION_BE.get())
            return null;
        // The instanceof check skips a block entity of another class at this position rather than
        // failing a cast; the client never gets this ticker.
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            if (blockEntity instanceof ProjectionBlockEntity projection)
                projection.tick();
        };
    }
}
