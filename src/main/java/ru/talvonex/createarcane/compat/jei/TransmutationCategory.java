/*
 * Draws the transmutation altar's JEI page, with a centred row of input items, an arrow and one
 * output under the altar's name. Its recipe type is the plugin's TRANSMUTATION constant, so
 * recipes registered under that type land on this page.
 */
package ru.talvonex.createarcane.compat.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;

public final class TransmutationCategory implements IRecipeCategory<ArcaneJeiRecipe> {
	private final IDrawable background;
	private final IDrawable icon;
	private final IDrawable arrow;

	public TransmutationCategory(IGuiHelper guiHelper) {
		this.background = guiHelper.createBlankDrawable(150, 62);
		this.icon = guiHelper.createDrawableItemLike(
				CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(ArcaneMachineType.TRANSMUTATION_ALTAR.ordinal()).get());
		this.arrow = guiHelper.getRecipeArrow();
	}

	@Override
	public RecipeType<ArcaneJeiRecipe> getRecipeType() {
		return ArcaneJeiPlugin.TRANSMUTATION;
	}

	@Override
	public Component getTitle() {
		return Component.translatable("jei.create_arcane_engineering.transmutation");
	}

	@Override
	public IDrawable getBackground() {
		return background;
	}

	@Override
	public IDrawable getIcon() {
		return icon;
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, ArcaneJeiRecipe recipe, IFocusGroup focuses) {
		int count = recipe.inputs().size();
		// Slots are 20 apart, and the row is centred on x = 48 by starting at 48 minus half its
		// width, clamped at 2. Two inputs start at 28 (slots 28 and 48), and three start at 18
		// (18, 38, 58). Five or more start at 2.
		int startX = Math.max(2, 48 - count * 10);
		for (int i = 0; i < count; i++)
			builder.addInputSlot(startX + i * 20, 23).addItemStack(recipe.inputs().get(i));
		builder.addOutputSlot(126, 23).addItemStack(recipe.output());
	}

	@Override
	public void draw(ArcaneJeiRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics,
			double mouseX, double mouseY) {
		// The arrow sits at the same height as the slots, y = 23. The title is centred at x = 75,
		// half the 150-pixel width, near the top edge.
		arrow.draw(graphics, 96, 23);
		graphics.drawCenteredString(Minecraft.getInstance().font,
				Component.translatable("block.create_arcane_engineering.transmutation_altar"), 75, 3, 0xDDA8FF);
	}

	@Override
	public ResourceLocation getRegistryName(ArcaneJeiRecipe recipe) {
		return recipe.id();
	}
}
