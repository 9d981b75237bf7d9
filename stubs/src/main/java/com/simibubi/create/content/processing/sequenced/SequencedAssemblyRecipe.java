// Stand-in for Create's SequencedAssemblyRecipe: a base item taken through a sequence of processing steps (as a transitional item that counts its step) into the final results.
package com.simibubi.create.content.processing.sequenced;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

public class SequencedAssemblyRecipe implements Recipe<RecipeWrapper> {
    private static final String KEY = "SequencedAssembly";
    protected final Ingredient ingredient;
    protected final ItemStack transitionalItem;
    protected final List<ProcessingRecipe<?, ?>> sequence;
    protected final int loops;
    protected final List<ProcessingOutput> resultPool;

    public SequencedAssemblyRecipe(Ingredient ingredient, ItemStack transitionalItem, List<? extends ProcessingRecipe<?, ?>> sequence,
                                   int loops, List<ProcessingOutput> resultPool) {
        this.ingredient = ingredient;
        this.transitionalItem = transitionalItem;
        this.sequence = List.copyOf(sequence);
        this.loops = Math.max(1, loops);
        this.resultPool = resultPool;
    }

    // The step recipe that the stack is due for, if it is of the asked type and class.
    public static <I extends RecipeInput, R extends ProcessingRecipe<I, ?>> Optional<RecipeHolder<R>> getRecipe(Level world, I inv,
            RecipeType<R> type, Class<R> recipeClass) {
        ItemStack stack = inv.getItem(0);
        for (RecipeHolder<SequencedAssemblyRecipe> holder : world.getRecipeManager().getAllRecipesFor(AllRecipeTypes.SEQUENCED_ASSEMBLY.<SequencedAssemblyRecipe>getType())) {
            int step = holder.value().stepOf(holder, stack);
            if (step < 0) continue;
            ProcessingRecipe<?, ?> next = holder.value().sequence.get(step % holder.value().sequence.size());
            if (next.getType() == type && recipeClass.isInstance(next))
                return Optional.of(new RecipeHolder<>(holder.id(), recipeClass.cast(next)));
        }
        return Optional.empty();
    }

    // When the recipe applied to the stack is its due step, the stack moves on: the next transitional stack, or the rolled results after the last step.
    public static List<ItemStack> advance(Level world, ItemStack stack, Recipe<?> applied) {
        for (RecipeHolder<SequencedAssemblyRecipe> holder : world.getRecipeManager().getAllRecipesFor(AllRecipeTypes.SEQUENCED_ASSEMBLY.<SequencedAssemblyRecipe>getType())) {
            SequencedAssemblyRecipe recipe = holder.value();
            int step = recipe.stepOf(holder, stack);
            if (step < 0 || recipe.sequence.get(step % recipe.sequence.size()) != applied) continue;
            if (step + 1 >= recipe.sequence.size() * recipe.loops) return recipe.rollResults(world.random, stack.getCount());
            ItemStack next = recipe.transitionalItem.copyWithCount(stack.getCount());
            CompoundTag progress = new CompoundTag();
            progress.putString("Id", holder.id().toString());
            progress.putInt("Step", step + 1);
            CustomData.update(DataComponents.CUSTOM_DATA, next, tag -> tag.put(KEY, progress));
            return new ArrayList<>(List.of(next));
        }
        return null;
    }

    private int stepOf(RecipeHolder<SequencedAssemblyRecipe> holder, ItemStack stack) {
        CompoundTag progress = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompound(KEY);
        if (ItemStack.isSameItem(stack, transitionalItem) && holder.id().toString().equals(progress.getString("Id")))
            return progress.getInt("Step");
        return progress.isEmpty() && ingredient.test(stack) ? 0 : -1;
    }

    /**
     * Each pool entry is rolled on its own for every item in the stack. Create instead picks a
     * single entry per result, weighted by the entries' chances.
     */
    private List<ItemStack> rollResults(RandomSource random, int count) {
        List<ItemStack> results = new ArrayList<>();
        for (int i = 0; i < count; i++)
            for (ProcessingOutput output : resultPool) {
                ItemStack rolled = output.rollOutput(random);
                if (!rolled.isEmpty()) results.add(rolled);
            }
        return results;
    }

    @Override
    public boolean matches(RecipeWrapper inv, Level level) {
        return ingredient.test(inv.getItem(0));
    }

    @Override
    public ItemStack assemble(RecipeWrapper inv, HolderLookup.Provider registries) {
        return getResultItem(registries).copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return resultPool.isEmpty() ? ItemStack.EMPTY : resultPool.get(0).getStack();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return null;
    }

    @Override
    public RecipeType<?> getType() {
        return AllRecipeTypes.SEQUENCED_ASSEMBLY.getType();
    }
}
