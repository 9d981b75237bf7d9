// Stand-in for Minecraft's FallingBlockEntity: a block that falls, lands as a block where there is room (else drops as an item) and may hurt what it lands on.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;
    public boolean dropItem = true;
    private boolean hurtEntities;
    private int fallDamageMax = 40;
    private float fallDamagePerDistance;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        blockState = state;
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
    }

    // Lifts the block out of the level (leaving its fluid) and adds the falling entity at its place.
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        // The state is kept as given; Minecraft first clears a waterlogged property.
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        level.setBlock(pos, state.getFluidState().createLegacyBlock(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected double getDefaultGravity() { return 0.04; }
    public BlockState getBlockState() { return blockState; }
    public void setHurtsEntities(float perDistance, int max) { hurtEntities = true; fallDamagePerDistance = perDistance; fallDamageMax = max; }
    public void disableDrop() { dropItem = false; }

    @Override
    public void tick() {
        if (blockState.isAir()) { discard(); return; }
        time++;
        float fell = fallDistance;
        super.tick();
        if (level().isClientSide) return;
        if (onGround()) {
            if (hurtEntities) hurtLanded(fell);
            BlockPos pos = blockPosition();
            discard();
            // Any replaceable spot takes the block; Minecraft also needs the block to survive
            // there.
            if (level().getBlockState(pos).canBeReplaced()) level().setBlock(pos, blockState, 3);
            else if (dropItem) spawnAtLocation(blockState.getBlock());
        } else if (time > 600 || getY() < level().getMinBuildHeight()) {
            if (dropItem) spawnAtLocation(blockState.getBlock());
            discard();
        }
    }

    private void hurtLanded(float distance) {
        int blocks = Mth.ceil(distance - 1.0F);
        if (blocks <= 0) return;
        float damage = Math.min(Mth.floor(blocks * fallDamagePerDistance), fallDamageMax);
        DamageSource source = damageSources().fallingBlock(this);
        // Hurts every entity in the box; Minecraft hurts only living ones, sparing creative and
        // spectator players.
        for (Entity e : level().getEntities(this, getBoundingBox())) e.hurt(source, damage);
    }
}
