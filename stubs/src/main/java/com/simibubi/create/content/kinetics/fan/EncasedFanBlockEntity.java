// Stand-in for Create's EncasedFanBlockEntity: while turning, blows along its facing (or against it when reversed) and processes the items in the current by the catalyst it passes.
package com.simibubi.create.content.kinetics.fan;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessing;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

public class EncasedFanBlockEntity extends KineticBlockEntity {
    public static final int RANGE = 12;

    public EncasedFanBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public Direction getAirFlowDirection() {
        if (getSpeed() == 0 || !getBlockState().hasProperty(BlockStateProperties.FACING)) return null;
        Direction facing = getBlockState().getValue(BlockStateProperties.FACING);
        return getSpeed() > 0 ? facing : facing.getOpposite();
    }

    // The current runs until a full block; from the first catalyst on, items in it are processed and other entities affected.
    @Override
    public void tick() {
        super.tick();
        Direction flow = getAirFlowDirection();
        if (flow == null || level.isClientSide) return;
        FanProcessingType type = null;
        for (int i = 1; i <= RANGE; i++) {
            BlockPos p = worldPosition.relative(flow, i);
            if (level.getBlockState(p).isCollisionShapeFullBlock(level, p)) break;
            FanProcessingType here = FanProcessingType.getAt(level, p);
            if (here != null) type = here;
            if (type == null) continue;
            // Entities are not moved here; Create's air current also pushes or pulls them.
            for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(p), Entity::isAlive)) {
                if (entity instanceof ItemEntity item) FanProcessing.applyProcessing(item, type);
                else type.affectEntity(entity, level);
            }
        }
    }
}
