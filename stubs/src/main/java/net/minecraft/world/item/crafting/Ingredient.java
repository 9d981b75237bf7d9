// Stand-in for Minecraft's Ingredient: a set of accepted items; a stack matches when its item is one of them.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of() { return EMPTY; }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return of(Arrays.stream(stacks));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        ItemStack[] kept = stacks.filter(s -> !s.isEmpty()).toArray(ItemStack[]::new);
        return kept.length == 0 ? EMPTY : new Ingredient(kept);
    }

    public ItemStack[] getItems() { return items; }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (ItemStack item : items)
            if (stack.is(item.getItem())) return true;
        return false;
    }

    public boolean isEmpty() { return items.length == 0; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Ingredient other) || other.items.length != items.length) return false;
        for (int i = 0; i < items.length; i++)
            if (!ItemStack.matches(items[i], other.items[i])) return false;
        return true;
    }

    @Override
    public int hashCode() { return Arrays.stream(items).mapToInt(s -> s.getItem().hashCode()).sum(); }
}
