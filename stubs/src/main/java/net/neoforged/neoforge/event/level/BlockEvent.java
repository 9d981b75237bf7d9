// Stand-in for NeoForge's BlockEvent: events about one block position; EntityPlaceEvent is posted when an entity places a block, FluidPlaceBlockEvent when a fluid sets a block; both may be canceled.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        /**
         * NeoForge builds this from a block snapshot, the block placed against and the placing
         * entity; this stub keeps none of these.
         */
        public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placed) {
            super(level, pos, placed);
        }

        public BlockState getPlacedBlock() {
            return getState();
        }
    }

    public static class FluidPlaceBlockEvent extends BlockEvent implements ICancellableEvent {
        private final BlockState origState;
        private BlockState newState;

        /**
         * This stub lacks the fluid's own position, which NeoForge's version also takes.
         */
        public FluidPlaceBlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
            super(level, pos, state);
            this.origState = level.getBlockState(pos);
            this.newState = state;
        }

        public BlockState getOriginalState() {
            return origState;
        }

        public BlockState getNewState() {
            return newState;
        }

        public void setNewState(BlockState state) {
            this.newState = state;
        }
    }
}
