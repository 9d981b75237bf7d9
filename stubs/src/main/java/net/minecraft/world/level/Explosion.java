// Stand-in for Minecraft's Explosion: rays pick the blocks it breaks; entities in reach are hurt and pushed away.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.ExplosionKnockbackEvent;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
    }

    public void explode() {
        Set<BlockPos> blocks = new HashSet<>();
        for (int i = 0; i < 16; i++)
            for (int j = 0; j < 16; j++)
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                    Vec3 dir = new Vec3(i / 15.0 * 2 - 1, j / 15.0 * 2 - 1, k / 15.0 * 2 - 1).normalize();
                    float power = radius * (0.7F + level.random.nextFloat() * 0.6F);
                    double px = x, py = y, pz = z;
                    for (; power > 0; power -= 0.225F) {
                        BlockPos pos = BlockPos.containing(px, py, pz);
                        if (!level.isInWorldBounds(pos)) break;
                        BlockState state = level.getBlockState(pos);
                        if (!state.isAir() || !state.getFluidState().isEmpty()) {
                            float resist = Math.max(state.getBlock().getExplosionResistance(), state.getFluidState().getExplosionResistance());
                            power -= (resist + 0.3F) * 0.3F;
                            // Vanilla also records air positions the ray survives, which can then
                            // catch fire; here only non-air blocks are kept.
                            if (power > 0 && !state.isAir()) blocks.add(pos);
                        }
                        px += dir.x * 0.3;
                        py += dir.y * 0.3;
                        pz += dir.z * 0.3;
                    }
                }
        toBlow.addAll(blocks);
        double reach = radius * 2.0;
        List<Entity> hit = level.getEntities(source, new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, toBlow, hit));
        Vec3 centre = center();
        for (Entity e : hit) {
            double dist = Math.sqrt(e.distanceToSqr(centre)) / reach;
            if (dist > 1.0) continue;
            Vec3 away = new Vec3(e.getX() - x, e.getEyeY() - y, e.getZ() - z);
            if (away.length() == 0) continue;
            // Vanilla scales impact by how much of the entity the centre can see and cuts
            // knockback by knockback resistance; this stub uses distance alone.
            double impact = 1.0 - dist;
            e.hurt(level.damageSources().explosion(this), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            Vec3 push = away.normalize().scale(impact);
            ExplosionKnockbackEvent event = NeoForge.EVENT_BUS.post(new ExplosionKnockbackEvent(level, this, e, push));
            e.setDeltaMovement(e.getDeltaMovement().add(event.getKnockbackVelocity()));
        }
    }

    public void finalizeExplosion(boolean spawnParticles) {
        if (interactsWithBlocks()) {
            for (BlockPos pos : toBlow) {
                // Vanilla lets each block react, dropping its loot (thinned for
                // DESTROY_WITH_DECAY), and plays sound and particles; this stub only sets air,
                // drops nothing and ignores spawnParticles.
                if (!level.getBlockState(pos).isAir()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        if (fire) {
            for (BlockPos pos : toBlow) {
                if (level.random.nextInt(3) == 0 && level.getBlockState(pos).isAir() && !level.getBlockState(pos.below()).isAir()) {
                    level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
                }
            }
        }
    }

    public boolean interactsWithBlocks() {
        return blockInteraction != BlockInteraction.KEEP && blockInteraction != BlockInteraction.TRIGGER_BLOCK;
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    public float radius() {
        return radius;
    }

    public Entity getDirectSourceEntity() {
        return source;
    }

    public enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK
    }
}
