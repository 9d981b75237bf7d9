/*
 * A kinetic block backing a ManaReactorBlockEntity that accepts rotation only along the vertical
 * axis. Shafts may connect from above and below, so the reactor sits inside a vertical drive line.
 * All behaviour beyond these connection rules lives in the block entity, whose type is looked up
 * from the mod's registry holder when needed.
 */
package ru.talvonex.createarcane.block;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ManaReactorBlockEntity;

public final class ManaReactorBlock extends KineticBlock implements IBE<ManaReactorBlockEntity> {
    public ManaReactorBlock(final Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(final LevelReader level, final BlockPos pos, final BlockState state, final Direction face) {
        // Only UP and DOWN lie on axis Y, so the four horizontal faces reject shafts. This must
        // stay consistent with getRotationAxis.
        return face.getAxis() == Direction.Axis.Y;
    }

    @Override
    public Direction.Axis getRotationAxis(final BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public Class<ManaReactorBlockEntity> getBlockEntityClass() {
        return ManaReactorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ManaReactorBlockEntity> getBlockEntityType() {
        return CreateArcaneEngineering.MANA_REACTOR_BE.get();
    }
}
