/*
 * Serves as the JEI entry point. It registers the transmutation category, its recipes and the
 * altar catalyst, then hands each stage to ArcaneJeiExtras for the machine pages. JEI calls these
 * hooks in the order categories, recipes, catalysts, so every recipe type exists before recipes or
 * catalysts refer to it.
 */
package ru.talvonex.createarcane.compat.jei;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.util.ArcaneTransmutationRecipes;

@JeiPlugin
public final class ArcaneJeiPlugin implements IModPlugin {
	public static final RecipeType<ArcaneJeiRecipe> TRANSMUTATION =
			RecipeType.create("create_arcane_engineering", "transmutation",
					ArcaneJeiRecipe.class);
	private static final ResourceLocation UID =
			id("jei_plugin");

	@Override
	public ResourceLocation getPluginUid() {
		return UID;
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		registration.addRecipeCategories(
				new TransmutationCategory(registration.getJeiHelpers().getGuiHelper()));
		ArcaneJeiExtras.registerCategories(registration);
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// Each transmutation recipe's input map becomes one stack per entry, pairing the item with
		// its count, in the map's iteration order. The output is copied so JEI does not hold the
		// shared stack. Ids become transmutation/<id> in the mod namespace.
		List<ArcaneJeiRecipe> recipes = ArcaneTransmutationRecipes.all().stream().map(recipe -> {
			List<ItemStack> inputs = recipe.inputs().entrySet().stream().map(entry -> new ItemStack(
					entry.getKey(), entry.getValue())).toList();
			return recipe(recipe.id(), inputs, recipe.output().copy());
		}).toList();
		registration.addRecipes(TRANSMUTATION, recipes);
		ArcaneJeiExtras.registerRecipes(registration);
	}

	@Override
	public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
		// The altar's item is found by the enum ordinal, the same indexing ArcaneJeiExtras uses.
		registration.addRecipeCatalyst(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS
				.get(ArcaneMachineType.TRANSMUTATION_ALTAR.ordinal()).get(), TRANSMUTATION);
		ArcaneJeiExtras.registerCatalysts(registration);
	}

	private static ArcaneJeiRecipe recipe(String path, List<ItemStack> inputs, ItemStack output) {
		return new ArcaneJeiRecipe(id("transmutation/" + path), inputs, output);
	}

	private static ItemStack stack(ItemLike item, int count) {
		return new ItemStack(item, count);
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", path);
	}
}
