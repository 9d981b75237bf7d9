/*
 * A kinetic block bound to a CreativeManaBlockEntity, which holds all of its behaviour. The block
 * only declares that it rotates about the vertical axis and exposes no shaft on any face, so no
 * neighbouring shaft can connect to it directly. The block entity type is fetched from the mod's
 * registry holder each time it is asked for.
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
import ru.talvonex.createarcane.block.entity.CreativeManaBlockEntity;

public final class CreativeManaBlock extends KineticBlock implements IBE<CreativeManaBlockEntity> {
    public CreativeManaBlock(final Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(final LevelReader level, final BlockPos pos, final BlockState state, final Direction face) {
        // Returning false for every face means no adjacent shaft or cog links through any side of
        // this block.
        return false;
    }

    @Override
    public Direction.Axis getRotationAxis(final BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public Class<CreativeManaBlockEntity> getBlockEntityClass() {
        return CreativeManaBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CreativeManaBlockEntity> getBlockEntityType() {
        // Resolved at call time, so the registry entry must already be registered before any block
        // entity of this block is created.
        return CreateArcaneEngineering.CREATIVE_MANA_BE.get();
    }
}
