// Stand-in for Create's AbstractContraptionEntity: an entity carrying a contraption, moving by its motion and ticking each actor's movement behaviour.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.apache.commons.lang3.tuple.MutablePair;

public abstract class AbstractContraptionEntity extends Entity {
    protected Contraption contraption;
    private boolean started;

    protected AbstractContraptionEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Contraption getContraption() {
        return contraption;
    }

    protected void setContraption(Contraption contraption) {
        this.contraption = contraption;
        contraption.entity = this;
    }

    public void setContraptionMotion(Vec3 motion) {
        setDeltaMovement(motion);
    }

    // The entity's position is the anchor block's lower corner.
    public Vec3 toGlobalVector(BlockPos localPos) {
        // No rotation is applied here, unlike Create, which rotates the local vector by the
        // entity's current orientation before offsetting it into the level.
        return position().add(localPos.getX() + .5, localPos.getY() + .5, localPos.getZ() + .5);
    }

    @Override
    public void tick() {
        if (contraption == null) {
            discard();
            return;
        }
        // Moved by its motion alone: no gravity, drag or collision.
        baseTick();
        setPos(position().add(getDeltaMovement()));
        for (MutablePair<BlockPos, MovementContext> pair : contraption.getActors()) {
            MovementContext context = pair.right;
            MovementBehaviour behaviour = MovementBehaviour.REGISTRY.get(context.state.getBlock());
            if (behaviour == null) continue;
            BlockPos before = context.position == null ? null : BlockPos.containing(context.position);
            context.world = level();
            context.motion = getDeltaMovement();
            context.position = toGlobalVector(context.localPos);
            if (!started) behaviour.startMoving(context);
            BlockPos now = BlockPos.containing(context.position);
            if (!now.equals(before)) behaviour.visitNewPosition(context, now);
            behaviour.tick(context);
        }
        started = true;
    }

    // Stops the actors and puts the blocks back where the entity now stands.
    public void disassemble() {
        for (MutablePair<BlockPos, MovementContext> pair : contraption.getActors()) {
            MovementBehaviour behaviour = MovementBehaviour.REGISTRY.get(pair.right.state.getBlock());
            if (behaviour != null) behaviour.stopMoving(pair.right);
        }
        // Blocks go back unrotated, in their captured layout, unlike Create, which rotates them by
        // the entity's orientation when it disassembles.
        contraption.addBlocksToWorld(level(), BlockPos.containing(position()));
        discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }
}
