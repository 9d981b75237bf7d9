/*
 * Holds the fixed table of arcane transmutations and answers lookups against it. all() builds the
 * table once through build(), which turns each r() call into a Recipe mapping input items to
 * required counts, then hands the same unmodifiable list to every caller. single() and
 * isIngredient() both scan that list in build order: the first finds a one-item, one-count
 * conversion for a stack, the second only asks whether a stack's item is any recipe's input.
 * Because build() reads registered items, including Create items looked up by id, all() must first
 * be called after those items are registered.
 */
package ru.talvonex.createarcane.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import ru.talvonex.createarcane.CreateArcaneEngineering;

/**
 * Список трансмутаций. Рецепт описывает мультисет входов
 * {@code Item -> количество} и результат.
 */
public final class ArcaneTransmutationRecipes {
    /**
     * Filled by the first all() call and returned as is afterwards; null only until then.
     */
    private static List<Recipe> cached;

    private ArcaneTransmutationRecipes() {
    }

    public static List<Recipe> all() {
        if (cached == null) {
            cached = Collections.unmodifiableList(build());
        }

        return cached;
    }

    /**
     * Returns the first recipe in build order whose inputs hold exactly one item, with count 1,
     * matching the stack, or null if none does; the stack's own count is not compared. For
     * example, rotten flesh finds flesh_to_leather, while a nether star finds nothing because its
     * only recipe, beacon, has three inputs.
     */
    public static Recipe single(ItemStack stack) {
        for (Recipe recipe : all()) {
            if (recipe.inputs().size() != 1) continue;
            // With exactly one entry, the iterator's first element is the recipe's whole input
            // list.
            Map.Entry<Item, Integer> entry = recipe.inputs().entrySet().iterator().next();
            if (entry.getValue() == 1 && stack.is(entry.getKey())) return recipe;
        }
        return null;
    }

    /**
     * True when the stack's item is an input of any recipe, whatever its required count or the
     * other inputs; glass, for instance, is found through beacon and end_crystal. Unlike single(),
     * a true result does not mean the stack can be converted on its own.
     */
    public static boolean isIngredient(ItemStack stack) {
        for (Recipe recipe : all()) {
            for (Item input : recipe.inputs().keySet()) {
                if (stack.is(input)) return true;
            }
        }
        return false;
    }

    /**
     * This order is the scan order of all(), single() and isIngredient(), so if two one-item
     * recipes shared an input, the earlier one would win in single().
     */
    private static List<Recipe> build() {
        List<Recipe> recipes = new ArrayList<>();
        // Each call reads id, result, result count, then item and count pairs; here 1 iron block
        // gives 1 amethyst block.
        recipes.add(r("iron_to_amethyst", Items.AMETHYST_BLOCK, 1, Items.IRON_BLOCK, 1));
        recipes.add(r("flesh_to_leather", Items.LEATHER, 1, Items.ROTTEN_FLESH, 1));
        recipes.add(r("cobblestone_to_blackstone", Items.BLACKSTONE, 1, Items.COBBLESTONE, 1));
        recipes.add(r("sand_to_red_sand", Items.RED_SAND, 1, Items.SAND, 1));
        recipes.add(r("netherrack_to_soul_sand", Items.SOUL_SAND, 1, Items.NETHERRACK, 1));
        recipes.add(r("obsidian_to_crying_obsidian", Items.CRYING_OBSIDIAN, 1, Items.OBSIDIAN, 1));
        recipes.add(r("magma_to_blaze_powder", Items.BLAZE_POWDER, 4, Items.MAGMA_BLOCK, 1));
        recipes.add(r("bone_to_quartz", Items.QUARTZ_BLOCK, 1, Items.BONE_BLOCK, 1));
        recipes.add(r("prismarine_to_amethyst", Items.AMETHYST_SHARD, 2, Items.PRISMARINE_CRYSTALS, 1));
        recipes.add(r("coal_to_diamond", Items.DIAMOND, 1, Items.COAL_BLOCK, 1));
        recipes.add(r("copper_to_gold", Items.GOLD_INGOT, 2, Items.COPPER_BLOCK, 1));
        recipes.add(r("lapis_to_echo", Items.ECHO_SHARD, 1, Items.LAPIS_BLOCK, 1));
        recipes.add(r("end_stone_to_chorus", Items.CHORUS_FRUIT, 2, Items.END_STONE, 1));
        recipes.add(r("slime_to_honey", Items.HONEY_BLOCK, 1, Items.SLIME_BLOCK, 1));
        recipes.add(r("spider_eye_fermentation", Items.FERMENTED_SPIDER_EYE, 1, Items.SPIDER_EYE, 1));
        recipes.add(r("poisonous_potato_purification", Items.POTATO, 2, Items.POISONOUS_POTATO, 1));
        recipes.add(r("raw_zinc_refining", create("zinc_ingot"), 1, create("raw_zinc"), 1));
        recipes.add(r("experience_nuggets", create("experience_nugget"), 4, Items.EXPERIENCE_BOTTLE, 1));
        // Multi-input recipes like this one are never returned by single(); here 1 apple, 8 gold
        // blocks and 4 amethyst shards give 1 enchanted golden apple.
        recipes.add(r("enchanted_golden_apple", Items.ENCHANTED_GOLDEN_APPLE, 1, Items.APPLE, 1, Items.GOLD_BLOCK, 8, Items.AMETHYST_SHARD, 4));
        recipes.add(r("beacon", Items.BEACON, 1, Items.NETHER_STAR, 1, Items.GLASS, 5, Items.OBSIDIAN, 3));
        recipes.add(r("recovery_compass", Items.RECOVERY_COMPASS, 1, Items.COMPASS, 1, Items.ECHO_SHARD, 8));
        recipes.add(r("conduit", Items.CONDUIT, 1, Items.HEART_OF_THE_SEA, 1, Items.NAUTILUS_SHELL, 8));
        recipes.add(r("reinforced_deepslate", Items.REINFORCED_DEEPSLATE, 1, Items.SCULK_CATALYST, 1, Items.ECHO_SHARD, 4, Items.DEEPSLATE, 8));
        recipes.add(r("end_crystal", Items.END_CRYSTAL, 2, Items.ENDER_PEARL, 2, Items.GHAST_TEAR, 1, Items.GLASS, 7));

        // Read once so the three recipes below share these Item instances as inputs.
        Item charged = CreateArcaneEngineering.CHARGED_ARCANE_DUST.get();
        Item runicSeal = CreateArcaneEngineering.RUNIC_SEAL.get();
        recipes.add(r("arcane_alloy", CreateArcaneEngineering.ARCANE_ALLOY.get(), 2, Items.IRON_INGOT, 2, Items.AMETHYST_SHARD, 2, charged, 1));
        recipes.add(r("space_core", CreateArcaneEngineering.SPACE_CORE.get(), 1, Items.ENDER_PEARL, 1, runicSeal, 2, charged, 4));
        recipes.add(r("vital_core", CreateArcaneEngineering.VITAL_CORE.get(), 1, Items.GOLDEN_APPLE, 1, runicSeal, 2, charged, 4));

        // Several Create results below, such as brass_ingot, shaft, cogwheel and large_cogwheel,
        // are inputs of later recipes, so items chain through the table.
        recipes.add(r("andesite_alloy", create("andesite_alloy"), 2, Items.ANDESITE, 1, Items.IRON_NUGGET, 2));
        recipes.add(r("brass_ingot", create("brass_ingot"), 2, Items.COPPER_INGOT, 2, create("zinc_ingot"), 2));
        recipes.add(r("copper_sheet", create("copper_sheet"), 1, Items.COPPER_INGOT, 1, Items.AMETHYST_SHARD, 1));
        recipes.add(r("iron_sheet", create("iron_sheet"), 1, Items.IRON_INGOT, 1, Items.AMETHYST_SHARD, 1));
        recipes.add(r("golden_sheet", create("golden_sheet"), 1, Items.GOLD_INGOT, 1, Items.AMETHYST_SHARD, 1));
        recipes.add(r("brass_sheet", create("brass_sheet"), 1, create("brass_ingot"), 1, Items.AMETHYST_SHARD, 1));
        recipes.add(r("rose_quartz", create("rose_quartz"), 2, Items.REDSTONE, 8, Items.QUARTZ, 1));
        recipes.add(r("polished_rose_quartz", create("polished_rose_quartz"), 1, create("rose_quartz"), 1, Items.SAND, 1));
        recipes.add(r("shafts", create("shaft"), 4, Items.IRON_INGOT, 1, Items.AMETHYST_SHARD, 1));
        recipes.add(r("cogwheels", create("cogwheel"), 2, create("shaft"), 1, Items.OAK_PLANKS, 2));
        recipes.add(r("large_cogwheel", create("large_cogwheel"), 1, create("cogwheel"), 1, Items.OAK_PLANKS, 4));
        recipes.add(r("electron_tube", create("electron_tube"), 2, create("polished_rose_quartz"), 1, create("iron_sheet"), 1, Items.REDSTONE, 2));
        recipes.add(r("precision_mechanism", create("precision_mechanism"), 1, create("golden_sheet"), 1, create("cogwheel"), 1, create("large_cogwheel"), 1, Items.IRON_NUGGET, 4));
        recipes.add(r("andesite_casing", create("andesite_casing"), 2, create("andesite_alloy"), 2, Items.STRIPPED_OAK_LOG, 1));
        recipes.add(r("copper_casing", create("copper_casing"), 2, create("copper_sheet"), 2, Items.STRIPPED_OAK_LOG, 1));
        recipes.add(r("brass_casing", create("brass_casing"), 2, create("brass_ingot"), 2, Items.STRIPPED_OAK_LOG, 1));
        recipes.add(r("propeller", create("propeller"), 1, create("andesite_alloy"), 2, create("iron_sheet"), 1));
        recipes.add(r("whisk", create("whisk"), 1, create("andesite_alloy"), 2, create("iron_sheet"), 2));
        recipes.add(r("brass_hand", create("brass_hand"), 1, create("brass_ingot"), 2, create("andesite_alloy"), 1));
        recipes.add(r("sturdy_sheet", create("sturdy_sheet"), 1, create("powdered_obsidian"), 4, Items.OBSIDIAN, 1, Items.AMETHYST_SHARD, 2));
        recipes.add(r("display_link", create("display_link"), 1, create("electron_tube"), 1, create("brass_casing"), 1, Items.REDSTONE_TORCH, 1));
        recipes.add(r("speed_controller", create("rotation_speed_controller"), 1, create("precision_mechanism"), 1, create("brass_casing"), 1, create("large_cogwheel"), 1));

        return recipes;
    }

    /**
     * Inputs must alternate an ItemLike and an Integer count; a wrong type fails its cast with
     * ClassCastException, and an odd length fails on inputs[i + 1] with
     * ArrayIndexOutOfBoundsException.
     */
    private static Recipe r(String id, ItemLike result, int resultCount, Object... inputs) {
        LinkedHashMap<Item, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < inputs.length; i += 2) {
            Item item = ((ItemLike) inputs[i]).asItem();
            // Repeated items are summed, so passing glass with 2 and again with 3 yields one entry
            // of 5; the LinkedHashMap keeps the order in which items were first listed.
            map.merge(item, (Integer) inputs[i + 1], Integer::sum);
        }

        // Wrapped unmodifiable so callers cannot change a recipe's inputs through inputs().
        return new Recipe(id, java.util.Collections.unmodifiableMap(map), new ItemStack(result, resultCount));
    }

    /**
     * Looks up an item in the create namespace by its path, e.g. create:zinc_ingot.
     */
    private static Item create(String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create", path));
    }

    /**
     * inputs maps each distinct item to its required count; output is the produced stack, sized by
     * the count given to r().
     */
    public record Recipe(String id, Map<Item, Integer> inputs, ItemStack output) {
    }
}
