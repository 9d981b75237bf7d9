/*
 * Declares a block entity with no state or behaviour of its own, bound to the singularity part
 * type so the block can carry one.
 */
package ru.talvonex.createarcane.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import ru.talvonex.createarcane.CreateArcaneEngineering;

public final class SingularityPartBlockEntity extends BlockEntity {
    public SingularityPartBlockEntity(BlockPos pos, BlockState state) { super(CreateArcaneEngineering.SINGULARITY_PART_BE.get(), pos, state); }
}
