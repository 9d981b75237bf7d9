/*
 * Draws one machine's JEI page, with inputs in a row on the left, an arrow, and the output on the
 * right, plus a mana caption underneath. The recipe type and machine are given per instance, so
 * one class serves several categories. The machine picks the icon and the title.
 */
package ru.talvonex.createarcane.compat.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;

/** Generic machine page reused by the rune cutter, press, mixer and enchantment-mechanism views. */
final class MachineRecipeCategory implements IRecipeCategory<ArcaneJeiRecipe> {
	private final RecipeType<ArcaneJeiRecipe> type;
	private final ArcaneMachineType machine;
	private final boolean needsWater;
	private final IDrawable background;
	private final IDrawable icon;
	private final IDrawable arrow;
	private final IDrawable slot;

	MachineRecipeCategory(IGuiHelper gui, RecipeType<ArcaneJeiRecipe> type,
			ArcaneMachineType machine, boolean needsWater) {
		this.type = type;
		this.machine = machine;
		this.needsWater = needsWater;
		this.background = gui.createBlankDrawable(150, 52);
		this.icon = gui.createDrawableItemLike(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(
				machine.ordinal()).get());
		this.arrow = gui.getRecipeArrow();
		this.slot = gui.getSlotDrawable();
	}

	@Override
	public RecipeType<ArcaneJeiRecipe> getRecipeType() {
		return type;
	}

	@Override
	public Component getTitle() {
		// Reuses the block's translation key, so RUNE_MIXER gives
		// block.create_arcane_engineering.rune_mixer.
		return Component.translatable("block.create_arcane_engineering." +
				machine.name().toLowerCase());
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
	public void setRecipe(IRecipeLayoutBuilder builder, ArcaneJeiRecipe recipe,
			IFocusGroup focuses) {
		// The water slot counts toward the row's width. The row starts at 50 minus 19 per slot,
		// but never left of 2. Two inputs give x = 12, with slots at 13 and 32. The mixer's two
		// inputs plus water give 50 - 57, clamped to 2, so its slots sit at 3, 22 and 41.
		int count = recipe.inputs().size() + (needsWater ? 1 : 0);
		int x = Math.max(2, 50 - count * 19);
		for (int i = 0; i < recipe.inputs().size(); i++)
			builder.addSlot(RecipeIngredientRole.INPUT, x + i * 19 + 1, 18)
					.setBackground(slot, -1, -1).addItemStack(recipe.inputs().get(i));
		if (needsWater)
			builder.addSlot(RecipeIngredientRole.INPUT, x + recipe.inputs().size() * 19 + 1, 18)
					.setBackground(slot, -1, -1).addFluidStack(Fluids.WATER, 250L);
		builder.addSlot(RecipeIngredientRole.OUTPUT, 127, 18).setBackground(slot, -1, -1)
				.addItemStack(recipe.output());
	}

	@Override
	public void draw(ArcaneJeiRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics,
			double mouseX, double mouseY) {
		arrow.draw(graphics, 96, 18);
		// The caption is centred on x = 75, half the 150-pixel background width.
		graphics.drawCenteredString(Minecraft.getInstance().font,
				Component.translatable("jei.create_arcane_engineering.mana_powered"),
				75, 42, 0x8E7AAE);
	}

	@Override
	public ResourceLocation getRegistryName(ArcaneJeiRecipe recipe) {
		return recipe.id();
	}
}
