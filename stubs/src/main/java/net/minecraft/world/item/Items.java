// Stand-in for Minecraft's Items: the vanilla items the mod names, registered under their minecraft: ids.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

// Items whose block is not among the stand-in's Blocks are plain items; foods carry their vanilla food component.
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item AMETHYST_BLOCK = register("amethyst_block", new BlockItem(Blocks.AMETHYST_BLOCK, new Item.Properties()));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item ANDESITE = register("andesite", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(food(4, 0.3F))));
    public static final Item BEACON = register("beacon", new Item(new Item.Properties()));
    public static final Item BLACKSTONE = register("blackstone", new BlockItem(Blocks.BLACKSTONE, new Item.Properties()));
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item BONE_BLOCK = register("bone_block", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    /**
     * A plain Item here, so eating it does not teleport the eater as Minecraft's chorus fruit
     * does.
     */
    public static final Item CHORUS_FRUIT = register("chorus_fruit", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).alwaysEdible().build())));
    public static final Item COAL_BLOCK = register("coal_block", new Item(new Item.Properties()));
    public static final Item COBBLESTONE = register("cobblestone", new Item(new Item.Properties()));
    public static final Item COMPASS = register("compass", new Item(new Item.Properties()));
    public static final Item CONDUIT = register("conduit", new Item(new Item.Properties()));
    public static final Item COPPER_BLOCK = register("copper_block", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item CRYING_OBSIDIAN = register("crying_obsidian", new BlockItem(Blocks.CRYING_OBSIDIAN, new Item.Properties()));
    public static final Item DEEPSLATE = register("deepslate", new BlockItem(Blocks.DEEPSLATE, new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item ECHO_SHARD = register("echo_shard", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem(new Item.Properties().stacksTo(1).component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY)));
    /**
     * Minecraft also gives this item the enchantment glint override component; without it, isFoil
     * is false here because the stack carries no enchantments.
     */
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().effect(effect(MobEffects.REGENERATION, 400, 1), 1.0F)
            .effect(effect(MobEffects.DAMAGE_RESISTANCE, 6000, 0), 1.0F).effect(effect(MobEffects.FIRE_RESISTANCE, 6000, 0), 1.0F)
            .effect(effect(MobEffects.ABSORPTION, 2400, 3), 1.0F).build())));
    public static final Item ENDER_EYE = register("ender_eye", new Item(new Item.Properties()));
    /**
     * A plain Item in this stub: use passes, so it cannot be thrown as in Minecraft; the same
     * holds for the experience bottle, the ender eye and the snowball.
     */
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    /**
     * A plain Item in this stub: useOn passes, so it cannot be placed as an end crystal is in
     * Minecraft.
     */
    public static final Item END_CRYSTAL = register("end_crystal", new Item(new Item.Properties()));
    public static final Item END_STONE = register("end_stone", new BlockItem(Blocks.END_STONE, new Item.Properties()));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item(new Item.Properties()));
    public static final Item FEATHER = register("feather", new Item(new Item.Properties()));
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item FIRE_CHARGE = register("fire_charge", new FireChargeItem(new Item.Properties()));
    public static final Item GHAST_TEAR = register("ghast_tear", new Item(new Item.Properties()));
    public static final Item GLASS = register("glass", new Item(new Item.Properties()));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().effect(effect(MobEffects.REGENERATION, 100, 1), 1.0F)
            .effect(effect(MobEffects.ABSORPTION, 2400, 0), 1.0F).build())));
    public static final Item GOLD_BLOCK = register("gold_block", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea", new Item(new Item.Properties()));
    public static final Item HONEY_BLOCK = register("honey_block", new Item(new Item.Properties()));
    public static final Item IRON_BLOCK = register("iron_block", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item IRON_NUGGET = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item LAPIS_BLOCK = register("lapis_block", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item LIGHTNING_ROD = register("lightning_rod", new Item(new Item.Properties()));
    public static final Item LINGERING_POTION = register("lingering_potion", potion());
    public static final Item MAGMA_BLOCK = register("magma_block", new BlockItem(Blocks.MAGMA_BLOCK, new Item.Properties()));
    /**
     * A plain Item in this stub: interactLivingEntity passes, so it cannot name a mob as in
     * Minecraft.
     */
    public static final Item NAME_TAG = register("name_tag", new Item(new Item.Properties()));
    public static final Item NAUTILUS_SHELL = register("nautilus_shell", new Item(new Item.Properties()));
    public static final Item NETHERRACK = register("netherrack", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties()));
    public static final Item OAK_PLANKS = register("oak_planks", new Item(new Item.Properties()));
    public static final Item OBSIDIAN = register("obsidian", new BlockItem(Blocks.OBSIDIAN, new Item.Properties()));
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", new Item(new Item.Properties()));
    public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item(new Item.Properties().food(food(2, 0.3F, effect(MobEffects.POISON, 100, 0), 0.6F))));
    public static final Item POTATO = register("potato", new Item(new Item.Properties().food(food(1, 0.3F))));
    public static final Item POTION = register("potion", potion());
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals", new Item(new Item.Properties()));
    public static final Item PUFFERFISH = register("pufferfish", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1F).effect(effect(MobEffects.POISON, 1200, 1), 1.0F)
            .effect(effect(MobEffects.HUNGER, 300, 2), 1.0F).effect(effect(MobEffects.CONFUSION, 300, 0), 1.0F).build())));
    public static final Item QUARTZ = register("quartz", new Item(new Item.Properties()));
    public static final Item QUARTZ_BLOCK = register("quartz_block", new Item(new Item.Properties()));
    public static final Item RECOVERY_COMPASS = register("recovery_compass", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item REDSTONE_BLOCK = register("redstone_block", new BlockItem(Blocks.REDSTONE_BLOCK, new Item.Properties()));
    public static final Item REDSTONE_TORCH = register("redstone_torch", new Item(new Item.Properties()));
    public static final Item RED_SAND = register("red_sand", new BlockItem(Blocks.RED_SAND, new Item.Properties()));
    public static final Item REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties().food(food(4, 0.1F, effect(MobEffects.HUNGER, 600, 0), 0.8F))));
    public static final Item SAND = register("sand", new BlockItem(Blocks.SAND, new Item.Properties()));
    public static final Item SCULK_CATALYST = register("sculk_catalyst", new Item(new Item.Properties()));
    public static final Item SLIME_BALL = register("slime_ball", new Item(new Item.Properties()));
    public static final Item SLIME_BLOCK = register("slime_block", new Item(new Item.Properties()));
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    public static final Item SOUL_SAND = register("soul_sand", new Item(new Item.Properties()));
    public static final Item SPIDER_EYE = register("spider_eye", new Item(new Item.Properties().food(food(2, 0.8F, effect(MobEffects.POISON, 100, 0), 1.0F))));
    public static final Item SPLASH_POTION = register("splash_potion", potion());
    public static final Item STRIPPED_OAK_LOG = register("stripped_oak_log", new Item(new Item.Properties()));
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", new PickaxeItem(Tiers.WOOD, new Item.Properties()));
    public static final Item STONE_PICKAXE = register("stone_pickaxe", new PickaxeItem(Tiers.STONE, new Item.Properties()));
    public static final Item GOLDEN_PICKAXE = register("golden_pickaxe", new PickaxeItem(Tiers.GOLD, new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new PickaxeItem(Tiers.NETHERITE, new Item.Properties().fireResistant()));

    // The vanilla item tags the stand-in names, with the members it has.
    static {
        ((MappedRegistry<Item>) BuiltInRegistries.ITEM).bindTags(Map.of(
                ItemTags.PLANKS, List.of(BuiltInRegistries.ITEM.wrapAsHolder(OAK_PLANKS)),
                ItemTags.LOGS_THAT_BURN, List.of(BuiltInRegistries.ITEM.wrapAsHolder(STRIPPED_OAK_LOG))));
    }

    private Items() {}

    private static FoodProperties food(int nutrition, float saturationModifier) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier).build();
    }

    private static FoodProperties food(int nutrition, float saturationModifier, Supplier<MobEffectInstance> effect, float probability) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier).effect(effect, probability).build();
    }

    private static Supplier<MobEffectInstance> effect(Holder<MobEffect> effect, int duration, int amplifier) {
        return () -> new MobEffectInstance(effect, duration, amplifier);
    }

    /**
     * Potions here are plain items whose use passes, so the drinkable potion cannot be drunk and
     * the splash and lingering potions cannot be thrown, unlike in Minecraft.
     */
    private static Item potion() {
        return new Item(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
