// Stand-in for Photon's FXRuntime: a running effect; valid until destroyed, or (with forced death) until its block is gone.
package com.lowdragmc.photon.client.fx;

public class FXRuntime {
    private final BlockEffectExecutor executor;
    private boolean alive = true;

    FXRuntime(BlockEffectExecutor executor) {
        this.executor = executor;
    }

    public boolean isValid() {
        return alive && !(executor.forcedDeath && executor.level.getBlockState(executor.pos).getBlock() != executor.block);
    }

    public void destroy(boolean force) {
        alive = false;
        BlockEffectExecutor.RUNNING.remove(executor);
    }
}
