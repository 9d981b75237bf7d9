// Stand-in for Minecraft's BaseFireBlock: fire and soul fire, which set entities inside alight and burn them.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
    private final float fireDamage;

    public BaseFireBlock(Properties properties, float fireDamage) {
        super(properties);
        this.fireDamage = fireDamage;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity.fireImmune()) return;
        entity.igniteForSeconds(8);
        entity.hurt(level.damageSources().inFire(), fireDamage);
    }
}
