// Stand-in for Create's ItemApplicationRecipe: an item (first ingredient) processed by applying a held item (second ingredient).
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

public class ItemApplicationRecipe extends ProcessingRecipe<RecipeWrapper, ItemApplicationRecipeParams> {
    public ItemApplicationRecipe(AllRecipeTypes type, ItemApplicationRecipeParams params) {
        super(type, params);
    }

    @Override
    public boolean matches(RecipeWrapper inv, Level level) {
        return getProcessedItem().test(inv.getItem(0)) && getRequiredHeldItem().test(inv.getItem(1));
    }

    public boolean shouldKeepHeldItem() {
        return params.keepHeldItem;
    }

    public Ingredient getRequiredHeldItem() {
        // With fewer than two ingredients, this stub gives an empty ingredient, where Create
        // throws an IllegalStateException.
        return getIngredients().size() < 2 ? Ingredient.EMPTY : getIngredients().get(1);
    }

    public Ingredient getProcessedItem() {
        return getIngredients().isEmpty() ? Ingredient.EMPTY : getIngredients().get(0);
    }
}
