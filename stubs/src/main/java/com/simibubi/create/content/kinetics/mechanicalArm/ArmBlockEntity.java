// Stand-in for Create's ArmBlockEntity: the mechanical arm that uses interaction points.
package com.simibubi.create.content.kinetics.mechanicalArm;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only a constructor here, while Create's arm holds its own item-moving logic.
 */
public class ArmBlockEntity extends KineticBlockEntity {
    public ArmBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
