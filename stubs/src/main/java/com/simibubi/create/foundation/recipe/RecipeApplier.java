// Stand-in for Create's RecipeApplier: applies a recipe to a whole stack (once per item, rolling chanced outputs) or to an item entity.
package com.simibubi.create.foundation.recipe;

import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

/**
 * A sequenced assembly step is used when one applies; otherwise each input item yields one set of
 * results, merged into as few stacks as stack size allows. The entity form keeps the first stack
 * and spawns the others at its position with its motion.
 */
public class RecipeApplier {
    public static void applyRecipeOn(ItemEntity entity, Recipe<?> recipe, boolean returnProcessingRemainder) {
        List<ItemStack> stacks = applyRecipeOn(entity.level(), entity.getItem(), recipe, returnProcessingRemainder);
        if (stacks.isEmpty()) {
            entity.discard();
            return;
        }
        entity.setItem(stacks.remove(0));
        for (ItemStack stack : stacks) {
            ItemEntity extra = new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(), stack);
            extra.setDeltaMovement(entity.getDeltaMovement());
            entity.level().addFreshEntity(extra);
        }
    }

    public static List<ItemStack> applyRecipeOn(Level level, ItemStack stackIn, Recipe<?> recipe, boolean returnProcessingRemainder) {
        List<ItemStack> sequenced = SequencedAssemblyRecipe.advance(level, stackIn, recipe);
        if (sequenced != null) return sequenced;
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < stackIn.getCount(); i++) {
            if (recipe instanceof ProcessingRecipe<?, ?> processing) processing.rollResults(level.random).forEach(s -> merge(stacks, s));
            else merge(stacks, recipe.getResultItem(level.registryAccess()).copy());
            if (returnProcessingRemainder) merge(stacks, stackIn.getCraftingRemainingItem());
        }
        return stacks;
    }

    // Processes one item of a belt or depot stack: its results replace it there and the rest of the stack stays held.
    public static TransportedResult applyOnOne(Level level, TransportedItemStack transported, Recipe<?> recipe) {
        List<TransportedItemStack> outputs = new ArrayList<>();
        for (ItemStack result : applyRecipeOn(level, transported.stack.copyWithCount(1), recipe, true)) {
            TransportedItemStack output = transported.copy();
            output.stack = result;
            outputs.add(output);
        }
        TransportedItemStack left = transported.copy();
        left.stack.shrink(1);
        return left.stack.isEmpty() ? TransportedResult.convertTo(outputs) : TransportedResult.convertToAndLeaveHeld(outputs, left);
    }

    // Adds a stack to the list, topping up equal stacks first and never past the max stack size.
    private static void merge(List<ItemStack> stacks, ItemStack add) {
        for (ItemStack existing : stacks) {
            if (add.isEmpty()) return;
            if (!ItemStack.isSameItemSameComponents(existing, add)) continue;
            int moved = Math.min(add.getCount(), existing.getMaxStackSize() - existing.getCount());
            existing.grow(moved);
            add.shrink(moved);
        }
        if (!add.isEmpty()) stacks.add(add.copy());
    }
}
