// Stand-in for Minecraft's data-driven Enchantment: description, supported items, max level and the enchantments it excludes.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;

/**
 * Vanilla uses holder sets for supported items and exclusions; here a predicate and keys.
 */
public record Enchantment(Component description, Predicate<ItemStack> supportedItems, int maxLevel, Set<ResourceKey<Enchantment>> exclusiveSet) {
    public int getMaxLevel() { return maxLevel; }

    public boolean isSupportedItem(ItemStack stack) { return supportedItems.test(stack); }

    private boolean excludes(Holder<Enchantment> other) {
        return other.unwrapKey().map(exclusiveSet::contains).orElse(false);
    }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return !a.equals(b) && !a.value().excludes(b) && !b.value().excludes(a);
    }
}
