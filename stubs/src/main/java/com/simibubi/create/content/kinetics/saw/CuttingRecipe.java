// Stand-in for Create's CuttingRecipe: one item sawn into its outputs.
package com.simibubi.create.content.kinetics.saw;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

public class CuttingRecipe extends StandardProcessingRecipe<RecipeWrapper> {
    public CuttingRecipe(ProcessingRecipeParams params) {
        super(AllRecipeTypes.CUTTING, params);
    }
}
