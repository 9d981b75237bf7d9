/*
 * A kinetic block for a rift anchor whose state lives in a RiftAnchorBlockEntity. On the server,
 * when a player places it, that player is recorded as the anchor's owner. When the block is truly
 * replaced by a different block, the anchor first removes its portal and then releases its forced
 * chunk, before the base class handles removal. It rotates about the vertical axis but offers no
 * shaft faces.
 */
package ru.talvonex.createarcane.block;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.RiftAnchorBlockEntity;

public final class RiftAnchorBlock extends KineticBlock implements IBE<RiftAnchorBlockEntity> {
    public RiftAnchorBlock(final Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(final LevelReader level, final BlockPos pos, final BlockState state, final Direction face) {
        return false;
    }

    @Override
    public Direction.Axis getRotationAxis(final BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public Class<RiftAnchorBlockEntity> getBlockEntityClass() {
        return RiftAnchorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RiftAnchorBlockEntity> getBlockEntityType() {
        return CreateArcaneEngineering.RIFT_ANCHOR_BE.get();
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only server-side placements by a player set an owner. Placement by any other entity, or
        // on the client, leaves the owner untouched.
        if (!level.isClientSide && placer instanceof Player player)
            withBlockEntityDo(level, pos, anchor -> anchor.setOwner(player));
    }

    @Override
    public void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
        // A state change within the same block, such as a property update, keeps the portal and
        // forced chunk. Only a real replacement cleans them up.
        if (!state.is(newState.getBlock())) {
            withBlockEntityDo(level, pos, anchor -> {
                anchor.removePortal();
                anchor.releaseForcedChunk();
            });
        }
        // Cleanup runs before the super call because the base removal may discard the block
        // entity, after which withBlockEntityDo would find nothing to act on.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
