// Stand-in for Minecraft's ShapedRecipePattern: a width x height grid of ingredients built from a key and pattern rows.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;

public final class ShapedRecipePattern {
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;

    public ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    // A space is an empty cell; every other character must be in the key.
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        // Rows are kept as written and unused key symbols pass, unlike Minecraft, which trims
        // blank edge rows and columns and rejects unused symbols.
        int height = pattern.size();
        int width = pattern.get(0).length();
        NonNullList<Ingredient> cells = NonNullList.create();
        for (String row : pattern) {
            if (row.length() != width) throw new IllegalArgumentException("Pattern rows must be the same width");
            for (char c : row.toCharArray()) {
                Ingredient ingredient = c == ' ' ? Ingredient.EMPTY : key.get(c);
                if (ingredient == null) throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                cells.add(ingredient);
            }
        }
        return new ShapedRecipePattern(width, height, cells);
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) {
        return of(key, List.of(pattern));
    }

    public int width() { return width; }

    public int height() { return height; }

    public NonNullList<Ingredient> ingredients() { return ingredients; }

    // The pattern, or its mirror, at any offset of the grid; every cell outside it must be empty.
    public boolean matches(CraftingInput input) {
        for (int x = 0; x + width <= input.width(); x++)
            for (int y = 0; y + height <= input.height(); y++)
                if (matches(input, x, y, false) || matches(input, x, y, true)) return true;
        return false;
    }

    private boolean matches(CraftingInput input, int offX, int offY, boolean mirror) {
        for (int x = 0; x < input.width(); x++)
            for (int y = 0; y < input.height(); y++) {
                int px = x - offX;
                int py = y - offY;
                Ingredient cell = Ingredient.EMPTY;
                if (px >= 0 && py >= 0 && px < width && py < height)
                    cell = ingredients.get((mirror ? width - px - 1 : px) + py * width);
                if (!cell.test(input.getItem(x, y))) return false;
            }
        return true;
    }
}
