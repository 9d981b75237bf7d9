// Stand-in for Minecraft's BlockGetter: read access to block states, fluids and block entities, with block ray casts.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    // Walks the voxels along the segment and returns the nearest block or fluid hit, else a miss.
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        if (from.equals(to)) return miss(ctx);
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - (from.x - Math.floor(from.x)) : (from.x - Math.floor(from.x)));
        double ty = tdy * (sy > 0 ? 1 - (from.y - Math.floor(from.y)) : (from.y - Math.floor(from.y)));
        double tz = tdz * (sz > 0 ? 1 - (from.z - Math.floor(from.z)) : (from.z - Math.floor(from.z)));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        while (true) {
            pos.set(x, y, z);
            BlockHitResult hit = clipAt(ctx, pos.immutable());
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) return miss(ctx);
            if (tx < ty && tx < tz) {
                x += sx;
                tx += tdx;
            } else if (ty < tz) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
    }

    private BlockHitResult clipAt(ClipContext ctx, BlockPos pos) {
        BlockState state = getBlockState(pos);
        FluidState fluid = getFluidState(pos);
        // Vanilla runs the block hit through clipWithInteractionOverride, which takes the face of
        // the interaction shape when that is hit nearer; here the plain shape hit is used.
        BlockHitResult block = ctx.getBlockShape(state, this, pos).clip(ctx.getFrom(), ctx.getTo(), pos);
        BlockHitResult liquid = ctx.getFluidShape(fluid, this, pos).clip(ctx.getFrom(), ctx.getTo(), pos);
        if (block == null) return liquid;
        if (liquid == null) return block;
        return ctx.getFrom().distanceToSqr(block.getLocation()) <= ctx.getFrom().distanceToSqr(liquid.getLocation()) ? block : liquid;
    }

    private static BlockHitResult miss(ClipContext ctx) {
        Vec3 d = ctx.getFrom().subtract(ctx.getTo());
        return BlockHitResult.miss(ctx.getTo(), Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(ctx.getTo()));
    }
}
