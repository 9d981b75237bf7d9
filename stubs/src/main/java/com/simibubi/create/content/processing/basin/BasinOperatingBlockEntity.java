// Stand-in for Create's BasinOperatingBlockEntity: a kinetic machine working a basin one or two blocks below it, once per cycle while turning.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BasinOperatingBlockEntity extends KineticBlockEntity {
    // A cycle takes 960 / |speed| ticks, at least 4.
    public static final float CYCLE = 960;
    private int timer;

    public BasinOperatingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide || getSpeed() == 0 || ++timer < Math.max(4, CYCLE / Math.abs(getSpeed()))) return;
        timer = 0;
        for (int down = 1; down <= 2; down++) if (operate(worldPosition.below(down))) return;
    }

    // One cycle's work on the block at pos; true when this machine works that block.
    protected abstract boolean operate(BlockPos pos);

    // Applies the first recipe of the type that the basin can make.
    protected boolean applyBasinRecipe(AllRecipeTypes type, BasinBlockEntity basin) {
        for (RecipeHolder<?> holder : level.getRecipeManager().getAllRecipesFor(type.getType()))
            if (BasinRecipe.match(basin, holder.value())) return BasinRecipe.apply(basin, holder.value());
        return false;
    }
}
