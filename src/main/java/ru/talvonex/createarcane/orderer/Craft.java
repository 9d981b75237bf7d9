/*
 * Turns the server's recipes into a uniform list of Craft entries per station kind for the
 * planner. all() queries Create processing types, vanilla cooking and crafting, mechanical
 * crafting, deploying, and the arcane machines through MachineCrafting. Each converter drops what
 * it cannot express, such as fluid ingredients, empty results, inputs that are all empty, or
 * custom crafting recipes. Repeated ingredients are merged by group into one Input with a count.
 * The instance helpers isInput, yield and certain then answer per-item questions about a single
 * Craft.
 */
package ru.talvonex.createarcane.orderer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.deployer.ItemApplicationRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.util.MachineCrafting;

/**
 * Нормализованный рецепт для планировщика: список входов (с группировкой одинаковых
 * ингредиентов) и выходов с шансами. Источник — рецепты сервера (Create + vanilla);
 * рецепты с жидкостными ингредиентами пропускаются.
 * @param shape не-null для шейпед-крафтов — сетка Ж×В с ингредиентами ячеек {@code cells}
 * @param held  предмет в руке доставщика для {@code DEPLOYING}-рецептов
 */
record Craft(
        Station.Kind kind,
        List<Input> inputs,
        List<Output> outputs,
        HeatCondition heat,
        @Nullable Shape shape,
        @Nullable Ingredient held
) {

    /**
     * One input group: an ingredient and how many items matching it a single craft consumes.
     */
    record Input(Ingredient ingredient, int count) {}

    /** Сетка шейпед-крафта: {@code width}×{@code height}, ингредиенты row-major, пустые = пустая ячейка. */
    record Shape(int width, int height, List<Ingredient> cells) {}

    /** @param chance 1 = всегда; меньше — ожидаемое количество на крафт = count × chance */
    record Output(ItemStack stack, float chance) {}

    /** Подходит ли предмет на какой-либо вход этого рецепта. */
    boolean isInput(ItemStack stack) {
        for (Input input : inputs) {
            if (input.ingredient().test(stack)) {
                return true;
            }
        }
        return false;
    }

    /** Ожидаемый выход предмета на один крафт. */
    double yield(Item item) {
        // Chances above 1 are capped at 1, so each matching output adds count × min(1, chance).
        // For example, outputs of 2 nuggets at 0.5 and 1 nugget at 1.0 give 2×0.5 + 1×1 = 2.0. An
        // item with no matching output yields 0.
        double sum = 0;
        for (Output output : outputs) {
            if (output.stack().is(item)) {
                sum += output.stack().getCount() * Math.min(1f, output.chance());
            }
        }
        return sum;
    }

    /** Выход предмета гарантирован (шанс 100%). */
    boolean certain(Item item) {
        // One matching output at chance ≥ 1 is enough; other rolled outputs of the same item at,
        // say, 0.75 do not change the answer.
        for (Output output : outputs) {
            if (output.stack().is(item) && output.chance() >= 1f) {
                return true;
            }
        }
        return false;
    }

    /** Все рецепты сервера, сгруппированные под станцию. */
    static Map<Station.Kind, List<Craft>> all(ServerLevel level) {
        // EnumMap iterates keys in Station.Kind declaration order, not insertion order.
        Map<Station.Kind, List<Craft>> map = new EnumMap<>(Station.Kind.class);
        map.put(Station.Kind.MIXING, processing(level, AllRecipeTypes.MIXING.getType(), Station.Kind.MIXING));
        map.put(Station.Kind.COMPACTING, processing(level, AllRecipeTypes.COMPACTING.getType(), Station.Kind.COMPACTING));
        map.put(Station.Kind.PRESSING, processing(level, AllRecipeTypes.PRESSING.getType(), Station.Kind.PRESSING));
        map.put(Station.Kind.CUTTING, processing(level, AllRecipeTypes.CUTTING.getType(), Station.Kind.CUTTING));
        // Sawing reuses Create's cutting recipe type, so CUTTING and SAWING get separate lists of
        // the same recipes, each Craft tagged with its own kind.
        map.put(Station.Kind.SAWING, processing(level, AllRecipeTypes.CUTTING.getType(), Station.Kind.SAWING));
        map.put(Station.Kind.MILLING, processing(level, AllRecipeTypes.MILLING.getType(), Station.Kind.MILLING));
        // The crushing station takes crushing recipes plus milling recipes retagged as CRUSHING.
        // processing returns a fresh ArrayList, so addAll is allowed.
        List<Craft> crush = processing(level, AllRecipeTypes.CRUSHING.getType(), Station.Kind.CRUSHING);
        crush.addAll(processing(level, AllRecipeTypes.MILLING.getType(), Station.Kind.CRUSHING));
        map.put(Station.Kind.CRUSHING, crush);
        map.put(Station.Kind.FAN_WASHING, processing(level, AllRecipeTypes.SPLASHING.getType(), Station.Kind.FAN_WASHING));
        map.put(Station.Kind.FAN_HAUNTING, processing(level, AllRecipeTypes.HAUNTING.getType(), Station.Kind.FAN_HAUNTING));
        // Fan blasting takes both smelting and blasting recipes, so a result present in both types
        // appears as two Crafts.
        List<Craft> fanBlasting = cooking(level, RecipeType.SMELTING, Station.Kind.FAN_BLASTING);
        fanBlasting.addAll(cooking(level, RecipeType.BLASTING, Station.Kind.FAN_BLASTING));
        map.put(Station.Kind.FAN_BLASTING, fanBlasting);
        map.put(Station.Kind.FAN_SMOKING, cooking(level, RecipeType.SMOKING, Station.Kind.FAN_SMOKING));
        map.put(Station.Kind.SMELTING, cooking(level, RecipeType.SMELTING, Station.Kind.SMELTING));
        map.put(Station.Kind.BLASTING, cooking(level, RecipeType.BLASTING, Station.Kind.BLASTING));
        map.put(Station.Kind.SMOKING, cooking(level, RecipeType.SMOKING, Station.Kind.SMOKING));
        map.put(Station.Kind.RUNE_PRESS, rune(level, ArcaneMachineType.RUNE_PRESS, Station.Kind.RUNE_PRESS));
        map.put(Station.Kind.RUNE_CUTTER, rune(level, ArcaneMachineType.RUNE_CUTTER, Station.Kind.RUNE_CUTTER));
        // CRAFTING merges vanilla and mechanical crafting, while WORKBENCH gets vanilla crafting
        // only.
        List<Craft> crafting = crafting(level, RecipeType.CRAFTING, Station.Kind.CRAFTING);
        crafting.addAll(crafting(level, AllRecipeTypes.MECHANICAL_CRAFTING.getType(), Station.Kind.CRAFTING));
        map.put(Station.Kind.CRAFTING, crafting);
        map.put(Station.Kind.WORKBENCH, crafting(level, RecipeType.CRAFTING, Station.Kind.WORKBENCH));
        map.put(Station.Kind.DEPLOYING, deploying(level));
        return map;
    }

    private static List<RecipeHolder<?>> recipes(ServerLevel level, RecipeType<?> type) {
        List<RecipeHolder<?>> result = new ArrayList<>();
        // raw-тип: getAllRecipesFor не принимает RecipeType<?>
        for (Object holder : level.getRecipeManager().getAllRecipesFor((RecipeType) type)) {
            // Each raw element is cast back to RecipeHolder so the callers get a typed list.
            result.add((RecipeHolder<?>) holder);
        }
        return result;
    }

    private static List<Craft> processing(ServerLevel level, RecipeType<?> type, Station.Kind kind) {
        List<Craft> result = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes(level, type)) {
            // Only ProcessingRecipe instances with no fluid ingredients pass; anything else
            // registered under this type is skipped.
            if (!(holder.value() instanceof ProcessingRecipe<?, ?> recipe) || !recipe.getFluidIngredients().isEmpty()) {
                continue;
            }
            List<Output> outputs = new ArrayList<>();
            for (ProcessingOutput output : recipe.getRollableResults()) {
                // Empty stacks and zero-chance outputs are dropped. Stacks are copied so later
                // changes to a Craft's output stack do not reach the recipe's own stack.
                if (!output.getStack().isEmpty() && output.getChance() > 0) {
                    outputs.add(new Output(output.getStack().copy(), output.getChance()));
                }
            }
            List<Input> inputs = group(recipe.getIngredients());
            // A recipe is kept only if at least one output and one non-empty input survive
            // filtering.
            if (!outputs.isEmpty() && !inputs.isEmpty()) {
                result.add(new Craft(kind, inputs, outputs, recipe.getRequiredHeat(), null, null));
            }
        }
        return result;
    }

    private static List<Craft> cooking(ServerLevel level, RecipeType<?> type, Station.Kind kind) {
        List<Craft> result = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes(level, type)) {
            Recipe<?> recipe = holder.value();
            if (!(recipe instanceof AbstractCookingRecipe)) {
                continue;
            }
            // Cooking recipes become a single guaranteed output with no heat requirement.
            ItemStack out = recipe.getResultItem(level.registryAccess());
            List<Input> inputs = group(recipe.getIngredients());
            if (out.isEmpty() || inputs.isEmpty()) {
                continue;
            }
            result.add(new Craft(kind, inputs, List.of(new Output(out.copy(), 1)), HeatCondition.NONE, null, null));
        }
        return result;
    }

    private static List<Craft> crafting(ServerLevel level, RecipeType<?> type, Station.Kind kind) {
        List<Craft> result = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes(level, type)) {
            Recipe<?> recipe = holder.value();
            ItemStack out = recipe.getResultItem(level.registryAccess());
            if (out.isEmpty()) {
                continue;
            }
            Shape shape = null;
            if (recipe instanceof ShapedRecipe shaped) {
                // The shape keeps every cell, including empty ingredients, so the grid can be
                // rebuilt; a 2×2 recipe stores 4 cells, row by row.
                shape = new Shape(shaped.getWidth(), shaped.getHeight(), List.copyOf(shaped.getIngredients()));
            } else if (!(recipe instanceof ShapelessRecipe)) {
                // прочие (кастомные) рецепты пропускаются
                continue;
            }
            List<Input> inputs = group(recipe.getIngredients());
            // Shapeless recipes needing more than 9 items in total are dropped because they cannot
            // fit 9 cells. Shaped ones pass whatever their total, since their grid carries its own
            // size.
            if (inputs.isEmpty() || (inputs.stream().mapToInt(Input::count).sum() > 9 && shape == null)) {
                continue;
            }
            result.add(new Craft(kind, inputs, List.of(new Output(out.copy(), 1)), HeatCondition.NONE, shape, null));
        }
        return result;
    }

    private static List<Craft> deploying(ServerLevel level) {
        List<Craft> result = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes(level, AllRecipeTypes.DEPLOYING.getType())) {
            if (!(holder.value() instanceof ItemApplicationRecipe recipe)) {
                continue;
            }
            List<Output> outputs = new ArrayList<>();
            for (ProcessingOutput output : recipe.getRollableResults()) {
                if (!output.getStack().isEmpty() && output.getChance() > 0) {
                    outputs.add(new Output(output.getStack().copy(), output.getChance()));
                }
            }
            // Base is the processed item and held is the item in the deployer's hand; a recipe
            // lacking either is skipped.
            Ingredient base = recipe.getProcessedItem();
            Ingredient held = recipe.getRequiredHeldItem();
            if (outputs.isEmpty() || base.isEmpty() || held.isEmpty()) {
                continue;
            }
            // A mutable list is used so the held item can be appended below.
            List<Input> inputs = new ArrayList<>(List.<Input>of(new Input(base, 1)));
            // When the recipe keeps the held item, that item lives only in the held field and is
            // not counted as a consumed input.
            if (!recipe.shouldKeepHeldItem()) {
                inputs.add(new Input(held, 1)); // предмет в руке расходуется вместе с заготовкой
            }
            result.add(new Craft(Station.Kind.DEPLOYING, inputs, outputs, HeatCondition.NONE, null, held));
        }
        return result;
    }

    /** Рецепты арканных станций. */
    private static List<Craft> rune(ServerLevel level, ArcaneMachineType type, Station.Kind kind) {
        List<Craft> result = new ArrayList<>();
        // Arcane recipes already give an item-to-count map, so each entry becomes an exact-item
        // Input without group(), and the single output is treated as guaranteed.
        for (MachineCrafting.Recipe recipe : MachineCrafting.recipes(type, level, 0)) {
            List<Input> inputs = new ArrayList<>();
            for (Map.Entry<Item, Integer> e : recipe.in().entrySet()) {
                inputs.add(new Input(Ingredient.of(e.getKey()), e.getValue()));
            }
            result.add(new Craft(kind, inputs, List.of(new Output(recipe.out().copy(), 1)), HeatCondition.NONE, null, null));
        }
        return result;
    }

    /** Склеивает одинаковые ингредиенты в один вход с count. */
    private static List<Input> group(List<Ingredient> ingredients) {
        List<Input> result = new ArrayList<>();
        // The label lets a match in the inner loop move straight on to the next outer ingredient.
        ingredient:
        for (Ingredient ingredient : ingredients) {
            // Empty ingredients, such as blank cells of shaped grids, are skipped, so they never
            // count as inputs.
            if (ingredient.isEmpty()) {
                continue;
            }
            for (int i = 0; i < result.size(); i++) {
                // Two ingredients match when their getItems arrays have the same length and the
                // same item at each index, ignoring counts; the comparator returns 0 for a match.
                // For example, [stick, plank, stick] groups to stick×2 and plank×1, and the first
                // ingredient object seen is kept. The same items in a different order do not
                // merge.
                if (Arrays.equals(result.get(i).ingredient().getItems(), ingredient.getItems(), (a, b) -> ItemStack.isSameItem(a, b) ? 0 : 1)) {
                    result.set(i, new Input(result.get(i).ingredient(), result.get(i).count() + 1));
                    continue ingredient;
                }
            }
            result.add(new Input(ingredient, 1));
        }
        return result;
    }
}
