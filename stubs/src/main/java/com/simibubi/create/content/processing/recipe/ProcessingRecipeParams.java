// Stand-in for Create's ProcessingRecipeParams: what a processing recipe is built from (Create fills it from JSON; here code fills the lists).
package com.simibubi.create.content.processing.recipe;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;

public class ProcessingRecipeParams {
    public final NonNullList<Ingredient> ingredients = NonNullList.create();
    // Fluid ingredients are plain stacks: the fluid and the amount needed.
    public final NonNullList<FluidStack> fluidIngredients = NonNullList.create();
    public final NonNullList<ProcessingOutput> results = NonNullList.create();
    public final NonNullList<FluidStack> fluidResults = NonNullList.create();
    public int processingDuration;
    public HeatCondition requiredHeat = HeatCondition.NONE;
}
