// Stand-in for Minecraft's GameTestHelper: a game test's view of its own area of the level (positions relative to the area's corner), its tick schedule and its assertions.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import standin.GameTestRun;

public class GameTestHelper {
    private final GameTestRun run;

    public GameTestHelper(GameTestRun run) {
        this.run = run;
    }

    public ServerLevel getLevel() {
        return run.level();
    }

    public BlockPos absolutePos(BlockPos pos) {
        return run.origin().offset(pos);
    }

    public BlockPos relativePos(BlockPos pos) {
        return pos.subtract(run.origin());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        getLevel().setBlock(absolutePos(pos), state, 3);
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public BlockState getBlockState(BlockPos pos) {
        return getLevel().getBlockState(absolutePos(pos));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
        return (T) getLevel().getBlockEntity(absolutePos(pos));
    }

    // The entity stands at the bottom centre of the block at pos.
    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
        // Unlike Minecraft's helper, this one neither makes a spawned mob persistent nor checks
        // create for null, and it sets the rotation to zero instead of keeping the entity's own.
        E entity = type.create(getLevel());
        Vec3 at = Vec3.atBottomCenterOf(absolutePos(pos));
        entity.moveTo(at.x, at.y, at.z, 0, 0);
        getLevel().addFreshEntity(entity);
        return entity;
    }

    // Runs the task when the test has run for that many ticks.
    public void runAtTickTime(long tick, Runnable task) {
        run.schedule(tick, task);
    }

    public void runAfterDelay(long delay, Runnable task) {
        run.schedule(run.tick() + delay, task);
    }

    public void succeed() {
        run.succeed();
    }

    // Checks the condition every tick; the test passes the first time it holds and fails with its last message on time-out.
    public void succeedWhen(Runnable condition) {
        run.succeedWhen(condition);
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) fail(message);
    }

    public void assertFalse(boolean condition, String message) {
        if (condition) fail(message);
    }

    public void assertBlockPresent(Block block, BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (!state.is(block))
            fail("Expected " + BuiltInRegistries.BLOCK.getKey(block) + " at " + pos + ", found " + BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }
}
