// Stand-in for Create's ProcessingRecipe: ingredients, rolled outputs, fluids, duration and heat; matches on its first ingredient.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.AllRecipeTypes;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public abstract class ProcessingRecipe<I extends RecipeInput, P extends ProcessingRecipeParams> implements Recipe<I> {
    protected final AllRecipeTypes typeInfo;
    protected final P params;

    public ProcessingRecipe(AllRecipeTypes typeInfo, P params) {
        this.typeInfo = typeInfo;
        this.params = params;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return params.ingredients;
    }

    public NonNullList<FluidStack> getFluidIngredients() {
        return params.fluidIngredients;
    }

    public List<ProcessingOutput> getRollableResults() {
        return params.results;
    }

    public NonNullList<FluidStack> getFluidResults() {
        return params.fluidResults;
    }

    public int getProcessingDuration() {
        return params.processingDuration;
    }

    public HeatCondition getRequiredHeat() {
        return params.requiredHeat;
    }

    public List<ItemStack> rollResults(RandomSource random) {
        List<ItemStack> results = new ArrayList<>();
        for (ProcessingOutput output : getRollableResults()) {
            ItemStack stack = output.rollOutput(random);
            if (!stack.isEmpty()) results.add(stack);
        }
        return results;
    }

    @Override
    public boolean matches(I input, Level level) {
        return !getIngredients().isEmpty() && input.size() > 0 && getIngredients().get(0).test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(I input, HolderLookup.Provider registries) {
        return getResultItem(registries).copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return getRollableResults().isEmpty() ? ItemStack.EMPTY : getRollableResults().get(0).getStack();
    }

    // Create reads its recipes from JSON through serializers; the stand-in builds them in code and has none.
    @Override
    public RecipeSerializer<?> getSerializer() {
        return null;
    }

    @Override
    public RecipeType<?> getType() {
        return typeInfo.getType();
    }
}
