// Stand-in for Create's BasinRecipe: a recipe made in a basin (mixing, compacting): checks heat, items and fluids in the basin, then moves the results into its outputs.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

public class BasinRecipe extends StandardProcessingRecipe<RecipeWrapper> {
    public BasinRecipe(AllRecipeTypes type, ProcessingRecipeParams params) {
        super(type, params);
    }

    public static boolean match(BasinBlockEntity basin, Recipe<?> recipe) {
        return apply(basin, recipe, true);
    }

    public static boolean apply(BasinBlockEntity basin, Recipe<?> recipe) {
        return apply(basin, recipe, false);
    }

    // Each item ingredient takes one item from the inputs; false (and nothing changed) when something is missing or the results do not fit.
    private static boolean apply(BasinBlockEntity basin, Recipe<?> recipe, boolean test) {
        Level level = basin.getLevel();
        ProcessingRecipe<?, ?> processing = recipe instanceof ProcessingRecipe<?, ?> p ? p : null;
        if (processing != null && !processing.getRequiredHeat()
                .testBlazeBurner(BasinBlockEntity.getHeatLevelOf(level.getBlockState(basin.getBlockPos().below())))) return false;
        ItemStackHandler inputs = basin.getInputInventory();
        List<ItemStack> remaining = new ArrayList<>();
        for (int i = 0; i < inputs.getSlots(); i++) remaining.add(inputs.getStackInSlot(i).copy());
        if (!take(remaining, recipe.getIngredients())) return false;
        List<FluidStack> fluids = processing == null ? List.of() : processing.getFluidIngredients();
        for (FluidStack fluid : fluids)
            if (basin.inputTank.drain(fluid, FluidAction.SIMULATE).getAmount() < fluid.getAmount()) return false;
        if (test) return true;
        List<ItemStack> results = processing != null ? processing.rollResults(level.random)
                : List.of(recipe.getResultItem(level.registryAccess()).copy());
        ItemStackHandler outputs = basin.getOutputInventory();
        ItemStackHandler trial = new ItemStackHandler(outputs.getSlots());
        for (int i = 0; i < outputs.getSlots(); i++) trial.setStackInSlot(i, outputs.getStackInSlot(i).copy());
        for (ItemStack result : results)
            if (!ItemHandlerHelper.insertItemStacked(trial, result.copy(), false).isEmpty()) return false;
        List<FluidStack> fluidResults = processing == null ? List.of() : processing.getFluidResults();
        for (FluidStack fluid : fluidResults)
            if (basin.outputTank.fill(fluid, FluidAction.SIMULATE) < fluid.getAmount()) return false;
        for (int i = 0; i < inputs.getSlots(); i++) inputs.setStackInSlot(i, remaining.get(i));
        for (FluidStack fluid : fluids) basin.inputTank.drain(fluid, FluidAction.EXECUTE);
        for (int i = 0; i < outputs.getSlots(); i++) outputs.setStackInSlot(i, trial.getStackInSlot(i));
        for (FluidStack fluid : fluidResults) basin.outputTank.fill(fluid.copy(), FluidAction.EXECUTE);
        basin.notifyUpdate();
        return true;
    }

    private static boolean take(List<ItemStack> stacks, List<Ingredient> ingredients) {
        for (Ingredient ingredient : ingredients) {
            if (ingredient.isEmpty()) continue;
            ItemStack found = stacks.stream().filter(s -> !s.isEmpty() && ingredient.test(s)).findFirst().orElse(null);
            if (found == null) return false;
            found.shrink(1);
        }
        return true;
    }

    /**
     * Create's BasinRecipe.matches always returns false and leaves matching to match(basin,
     * recipe); this stub instead checks that the wrapper's items cover the ingredients.
     */
    @Override
    public boolean matches(RecipeWrapper inv, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < inv.size(); i++) stacks.add(inv.getItem(i).copy());
        return take(stacks, getIngredients());
    }
}
