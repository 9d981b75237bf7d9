/*
 * Holds one recipe as shown on every JEI page here: its id, ordered inputs and single output.
 */
package ru.talvonex.createarcane.compat.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ArcaneJeiRecipe(ResourceLocation id, List<ItemStack> inputs, ItemStack output) {
}
