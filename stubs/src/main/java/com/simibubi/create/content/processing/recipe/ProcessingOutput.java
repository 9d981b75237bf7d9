// Stand-in for Create's ProcessingOutput: a result stack and the chance each of its items comes out.
package com.simibubi.create.content.processing.recipe;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class ProcessingOutput {
    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) {
        this.stack = stack;
        this.chance = chance;
    }

    public ItemStack getStack() {
        return stack;
    }

    public float getChance() {
        return chance;
    }

    public ItemStack rollOutput(RandomSource random) {
        int amount = stack.getCount();
        for (int roll = 0; roll < stack.getCount(); roll++)
            if (random.nextFloat() > chance) amount--;
        return amount == 0 ? ItemStack.EMPTY : stack.copyWithCount(amount);
    }
}
