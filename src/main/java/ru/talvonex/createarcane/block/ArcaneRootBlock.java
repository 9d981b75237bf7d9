/*
 * A simple block that deletes itself when it receives a scheduled tick, and strongly slows any
 * entity that stands inside it. Its codec is built from the single Properties constructor.
 */
package ru.talvonex.createarcane.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class ArcaneRootBlock extends Block {
    public static final MapCodec<ArcaneRootBlock> CODEC = simpleCodec(ArcaneRootBlock::new);

    public ArcaneRootBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void tick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        // Passing false marks the removal as not caused by block movement. The position is
        // replaced by air or by whatever fluid remains there.
        level.removeBlock(pos, false);
    }

    @Override
    protected void entityInside(final BlockState state, final Level level, final BlockPos pos, final Entity entity) {
        // For each tick the entity stays inside, its movement is scaled by these factors:
        // horizontal speed drops to 8% and vertical speed to 2%.
        entity.makeStuckInBlock(state, new Vec3(0.08D, 0.02D, 0.08D));
    }
}
