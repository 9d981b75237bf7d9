// Stand-in for JEI's plugin loading: runs the plugins' registration phases and keeps what they register (categories, recipes, catalysts, info pages) for a JEI runtime to read.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

/**
 * One object acts as every registration, the JEI helpers and the GUI helper, so both helper
 * getters return it. The constructor runs all phases, after which the public maps hold categories,
 * recipes and catalysts keyed by recipe type in registration order. layout replays a category's
 * setRecipe into a fresh Layout whose slots can then be read.
 */
public class PluginLoader implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<Info> infoPages = new ArrayList<>();

    // Each phase runs for every plugin before the next phase starts, as in JEI.
    public PluginLoader(List<IModPlugin> plugins) {
        plugins.forEach(p -> p.registerCategories(this));
        plugins.forEach(p -> p.registerRecipes(this));
        plugins.forEach(p -> p.registerRecipeCatalysts(this));
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        // A second category for the same recipe type replaces the first.
        for (IRecipeCategory<?> category : recipeCategories) categories.put(category.getRecipeType(), category);
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }

    @Override
    public void addItemStackInfo(ItemStack ingredient, Component... descriptionComponents) {
        infoPages.add(new Info(ingredient, List.of(descriptionComponents)));
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    // Only types with a registered category are known.
    @Override
    public Optional<RecipeType<?>> getRecipeType(ResourceLocation recipeUid) {
        return categories.keySet().stream().filter(t -> t.getUid().equals(recipeUid)).findFirst();
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable(width, height, null, 0);
    }

    @Override
    public IDrawable createDrawableItemLike(ItemLike itemLike) {
        return new Drawable(16, 16, new ItemStack(itemLike), 0);
    }

    @Override
    public IDrawable getRecipeArrow() {
        return new Drawable(24, 17, null, 0xFF8B8B8B);
    }

    @Override
    public IDrawable getSlotDrawable() {
        return new Drawable(18, 18, null, 0xFF8B8B8B);
    }

    // Lays out one recipe of a category and returns its slots.
    public <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, new mezz.jei.api.recipe.IFocusGroup() {
        });
        return layout;
    }

    public record Info(ItemStack stack, List<Component> lines) {
    }

    // JEI's textures are not available: a textured drawable fills its area with its colour; an item drawable draws the item.
    public record Drawable(int getWidth, int getHeight, ItemStack item, int color) implements IDrawable {
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            if (item != null) guiGraphics.renderItem(item, xOffset, yOffset);
            else if (color != 0) guiGraphics.fill(xOffset, yOffset, xOffset + getWidth, yOffset + getHeight, color);
        }
    }

    public static class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }
    }

    public static class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<Object> ingredients = new ArrayList<>();
        public IDrawable background;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            ingredients.add(itemStack);
            return this;
        }

        // Fluids are kept as fluid and amount.
        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            ingredients.add(Map.entry(fluid, amount));
            return this;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable drawable, int xOffset, int yOffset) {
            background = drawable;
            return this;
        }
    }
}
