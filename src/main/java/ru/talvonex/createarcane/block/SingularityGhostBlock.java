/*
 * A non-solid marker block with one integer state property, kind, ranging from 0 to 2, so each
 * placed ghost can be in one of three variants. Entities pass straight through it because its
 * collision shape is empty. Its outline and selection shape still come from the base Block.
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

public final class SingularityGhostBlock extends Block {
    /**
     * The range 0 to 2 gives exactly three states, and any value outside that range is rejected
     * when the state is set.
     */
    public static final IntegerProperty KIND = IntegerProperty.create("kind", 0, 2);

    public SingularityGhostBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // The Block constructor has already built the state definition with KIND, so the default
        // can be set here; kind 0 is the default.
        this.registerDefaultState(this.defaultBlockState().setValue(KIND, 0));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(KIND);
    }

    @Override
    protected VoxelShape getCollisionShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        // Only collision is emptied. The selection outline and rendering are left to the base
        // class.
        return Shapes.empty();
    }
}
