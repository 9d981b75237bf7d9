package ru.talvonex.createarcane.mana;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * One block per tier; the tier indexes PortableManaSource.CAPACITY and COLOR, and the block entity
 * holds the mana.
 */
public final class PortableManaSourceBlock extends Block implements EntityBlock {
    /**
     * Fixed for the block's lifetime; the block state does not carry it.
     */
    private final int tier;

    /**
     * The tier is not checked here; it must be 0 to 7 to index the per-tier arrays.
     */
    public PortableManaSourceBlock(BlockBehaviour.Properties properties, int tier) {
        super(properties);
        this.tier = tier;
    }

    /** Zero-based tier, 0 to 7. */
    public int tier() {
        return tier;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // No ticker: the block entity only changes when mana is added or drained.
        return new PortableManaSourceBlockEntity(pos, state);
    }
}
