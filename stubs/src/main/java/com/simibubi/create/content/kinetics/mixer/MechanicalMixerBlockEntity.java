// Stand-in for Create's MechanicalMixerBlockEntity: while turning, mixes the basin below by mixing recipes.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalMixerBlockEntity extends BasinOperatingBlockEntity {
    public MechanicalMixerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected boolean operate(BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof BasinBlockEntity basin)) return false;
        // Only mixing recipes are tried here; Create's mixer can also run shapeless crafting
        // recipes when configured.
        applyBasinRecipe(AllRecipeTypes.MIXING, basin);
        return true;
    }
}
