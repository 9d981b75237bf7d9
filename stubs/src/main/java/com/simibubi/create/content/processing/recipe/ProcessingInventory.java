// Stand-in for Create's ProcessingInventory: slot 0 takes one input stack, slots 1-9 hold outputs; it times the recipe applied to the input.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.foundation.recipe.RecipeApplier;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ProcessingInventory extends ItemStackHandler {
    // Duration for recipes that give none, in ticks at speed 16.
    public static final int DEFAULT_DURATION = 100;
    public float remainingTime;
    public float recipeDuration;
    private final Runnable onChange;

    public ProcessingInventory(Runnable onChange) {
        super(10);
        this.onChange = onChange;
    }

    // The input slot only takes a stack while the inventory is empty.
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (slot != 0 || !isEmpty()) return stack;
        ItemStack rest = super.insertItem(slot, stack, simulate);
        if (!simulate && rest.getCount() != stack.getCount()) remainingTime = recipeDuration = 0;
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return slot == 0 ? ItemStack.EMPTY : super.extractItem(slot, amount, simulate);
    }

    @Override
    protected void onContentsChanged(int slot) {
        onChange.run();
    }

    public boolean isEmpty() {
        for (int i = 0; i < getSlots(); i++) if (!getStackInSlot(i).isEmpty()) return false;
        return true;
    }

    // Advances the input by |speed|/16 ticks (at least one); when its recipe of the given types completes, the input is replaced
    // and the outputs are returned (null otherwise). Inputs no recipe takes stay put.
    public List<ItemStack> process(Level level, float speed, RecipeType<?>... types) {
        ItemStack input = getStackInSlot(0);
        Recipe<?> recipe = input.isEmpty() || speed == 0 ? null : recipe(level, input, types);
        if (recipe == null) return null;
        if (recipeDuration == 0) {
            int duration = recipe instanceof ProcessingRecipe<?, ?> p && p.getProcessingDuration() > 0 ? p.getProcessingDuration() : DEFAULT_DURATION;
            remainingTime = recipeDuration = duration;
        }
        remainingTime -= Math.max(1, Math.abs(speed) / 16f);
        if (remainingTime > 0) return null;
        remainingTime = recipeDuration = 0;
        setStackInSlot(0, ItemStack.EMPTY);
        return RecipeApplier.applyRecipeOn(level, input, recipe, true);
    }

    // Puts outputs into slots 1-9 and returns what did not fit.
    public List<ItemStack> storeOutputs(List<ItemStack> outputs) {
        ItemStackHandler outputSlots = new ItemStackHandler(getSlots() - 1) {
            @Override
            public ItemStack getStackInSlot(int slot) {
                return ProcessingInventory.this.getStackInSlot(slot + 1);
            }

            @Override
            public void setStackInSlot(int slot, ItemStack stack) {
                ProcessingInventory.this.setStackInSlot(slot + 1, stack);
            }
        };
        List<ItemStack> overflow = new ArrayList<>();
        for (ItemStack output : outputs) {
            ItemStack rest = ItemHandlerHelper.insertItemStacked(outputSlots, output, false);
            if (!rest.isEmpty()) overflow.add(rest);
        }
        return overflow;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Recipe<?> recipe(Level level, ItemStack input, RecipeType<?>... types) {
        for (RecipeType<?> type : types) {
            Optional<RecipeHolder<?>> found = (Optional) level.getRecipeManager().getRecipeFor((RecipeType) type, new SingleRecipeInput(input), level);
            if (found.isPresent()) return found.get().value();
        }
        return null;
    }
}
