/*
 * A non-solid marker block with one integer state property, kind, ranging from 0 to 8, giving nine
 * possible variants for each placed ghost. Its empty collision shape lets entities walk through
 * it. Selection and rendering behave as for a plain Block.
 */
package ru.talvonex.createarcane.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class WorldShiftGhostBlock extends Block {
    /**
     * The range 0 to 8 yields nine states, and any value outside it is rejected when the state is
     * set.
     */
    public static final IntegerProperty KIND = IntegerProperty.create("kind", 0, 8);

    public WorldShiftGhostBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // KIND was already added by createBlockStateDefinition during the super constructor, so
        // the default can be set here; kind 0 is the default.
        this.registerDefaultState(this.defaultBlockState().setValue(KIND, 0));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(KIND);
    }

    @Override
    protected VoxelShape getCollisionShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        // Only collision is removed. The outline used for selection is unchanged.
        return Shapes.empty();
    }
}
