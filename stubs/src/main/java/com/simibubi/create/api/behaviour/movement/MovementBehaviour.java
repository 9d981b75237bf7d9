// Stand-in for Create's MovementBehaviour: what a block does while carried on a contraption, registered per block.
package com.simibubi.create.api.behaviour.movement;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface MovementBehaviour {
    SimpleRegistry<Block, MovementBehaviour> REGISTRY = SimpleRegistry.create();

    default void startMoving(MovementContext context) {
    }

    default void visitNewPosition(MovementContext context, BlockPos pos) {
    }

    default void tick(MovementContext context) {
    }

    default void stopMoving(MovementContext context) {
    }
}
