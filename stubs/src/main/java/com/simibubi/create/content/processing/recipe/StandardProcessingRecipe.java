// Stand-in for Create's StandardProcessingRecipe: a processing recipe with the standard parameters, for any of Create's types.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.AllRecipeTypes;
import net.minecraft.world.item.crafting.RecipeInput;

public class StandardProcessingRecipe<I extends RecipeInput> extends ProcessingRecipe<I, ProcessingRecipeParams> {
    public StandardProcessingRecipe(AllRecipeTypes typeInfo, ProcessingRecipeParams params) {
        super(typeInfo, params);
    }
}
