// Stand-in for Photon's BlockEffectExecutor: starts an effect at a block; started executors are kept in RUNNING until destroyed.
package com.lowdragmc.photon.client.fx;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.joml.Vector3f;

public class BlockEffectExecutor {
    public static final List<BlockEffectExecutor> RUNNING = new ArrayList<>();
    public final FX fx;
    public final Level level;
    public final BlockPos pos;
    public Vector3f scale = new Vector3f(1), offset = new Vector3f();
    public boolean allowMulti, forcedDeath;
    Block block;
    private FXRuntime runtime;

    public BlockEffectExecutor(FX fx, Level level, BlockPos pos) {
        this.fx = fx;
        this.level = level;
        this.pos = pos;
    }

    public void setAllowMulti(boolean allowMulti) {
        this.allowMulti = allowMulti;
    }

    public void setForcedDeath(boolean forcedDeath) {
        this.forcedDeath = forcedDeath;
    }

    public void setScale(Vector3f scale) {
        this.scale = scale;
    }

    public void setOffset(Vector3f offset) {
        this.offset = offset;
    }

    // Without allowMulti, an effect already running at the block is replaced.
    public void start() {
        if (!allowMulti) new ArrayList<>(RUNNING).stream().filter(e -> e.level == level && e.pos.equals(pos)).forEach(e -> e.runtime.destroy(true));
        block = level.getBlockState(pos).getBlock();
        runtime = new FXRuntime(this);
        RUNNING.add(this);
    }

    public FXRuntime getRuntime() {
        return runtime;
    }
}
