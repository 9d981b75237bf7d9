/*
 * Supplies the JEI content for the rune cutter, press, mixer and enchanting mechanism, plus info
 * pages for the mod's items. The plugin calls registerCategories, registerRecipes and
 * registerCatalysts in that order. The four recipe types declared here are shared by the category
 * pages and the recipe lists, so a recipe added under one type shows on the page built with that
 * same type. Recipes are built in code, while info text comes from translation keys with its link
 * markup rewritten into plain names.
 */
package ru.talvonex.createarcane.compat.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;

/**
 * Extra JEI categories, recipes, catalysts and item info pages for the arcane machines.
 */
final class ArcaneJeiExtras {
	private static final String MOD = "create_arcane_engineering";
	static final RecipeType<ArcaneJeiRecipe> CUTTER =
			RecipeType.create(MOD, "rune_cutter", ArcaneJeiRecipe.class);
	static final RecipeType<ArcaneJeiRecipe> PRESS =
			RecipeType.create(MOD, "rune_press", ArcaneJeiRecipe.class);
	static final RecipeType<ArcaneJeiRecipe> MIXER =
			RecipeType.create(MOD, "rune_mixer", ArcaneJeiRecipe.class);
	static final RecipeType<ArcaneJeiRecipe> ENCHANTING =
			RecipeType.create(MOD, "enchanting_mechanism", ArcaneJeiRecipe.class);

	/**
	 * Matches link markup in guide text, either [[id]] or [[id|label]]. The id is a lowercase item
	 * path in this mod's namespace, and the optional label is any text without a closing bracket.
	 */
	private static final Pattern LINK = Pattern.compile("\\[\\[([a-z0-9_]+)(?:\\|([^\\]]+))?]]");

	private ArcaneJeiExtras() {
	}

	static void registerCategories(IRecipeCategoryRegistration registration) {
		IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
		registration.addRecipeCategories(
				new MachineRecipeCategory(gui, CUTTER, ArcaneMachineType.RUNE_CUTTER, false),
				new MachineRecipeCategory(gui, PRESS, ArcaneMachineType.RUNE_PRESS, false),
				new MachineRecipeCategory(gui, MIXER, ArcaneMachineType.RUNE_MIXER, true),
				new MachineRecipeCategory(gui, ENCHANTING, ArcaneMachineType.ENCHANTING_MECHANISM, false));
	}

	/**
	 * Item suppliers are resolved here, so this must run after the mod's items are registered.
	 * Each recipe id becomes create_arcane_engineering:machine/<path>, for example
	 * machine/cutter/amethyst.
	 */
	static void registerRecipes(IRecipeRegistration registration) {
		Item dust = CreateArcaneEngineering.CHARGED_ARCANE_DUST.get();
		Item alloy = CreateArcaneEngineering.ARCANE_ALLOY.get();
		Item plate = CreateArcaneEngineering.RUNIC_PLATE.get();
		Item seal = CreateArcaneEngineering.RUNIC_SEAL.get();

		registration.addRecipes(CUTTER, List.of(
				recipe("cutter/amethyst", stack(Items.AMETHYST_SHARD, 8), stack(Items.AMETHYST_BLOCK,
						1)),
				recipe("cutter/runic_plate", stack(plate, 2), stack(alloy, 1))));

		List<ArcaneJeiRecipe> press = new ArrayList<>();
		press.add(recipe("press/runic_seal", stack(seal, 1), stack(plate, 1),
				stack(dust, 1)));
		addSheet(press, "copper", Items.COPPER_INGOT);
		addSheet(press, "iron", Items.IRON_INGOT);
		addSheet(press, "golden", Items.GOLD_INGOT);
		registration.addRecipes(PRESS, press);

		registration.addRecipes(MIXER, List.of(recipe("mixer/runic_compound",
				stack(CreateArcaneEngineering.RUNIC_COMPOUND.get(), 2), stack(Items.REDSTONE, 2),
				stack(Items.AMETHYST_SHARD, 1))));
		registration.addRecipes(ENCHANTING, enchantingRecipes(dust));
		addInformation(registration);
	}

	/**
	 * Looks up create:<metal>_sheet, so "iron" gives create:iron_sheet. An id that resolves to air
	 * means no such item exists, and then no recipe is added.
	 */
	private static void addSheet(List<ArcaneJeiRecipe> out, String metal, Item ingot) {
		Item sheet = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create",
				metal + "_sheet"));
		if (sheet != Items.AIR)
			out.add(recipe("press/" + metal + "_sheet", stack(sheet, 1), stack(ingot, 1)));
	}

	/**
	 * Enchantments are a data-driven registry reached through the client level, so before a world
	 * is joined this returns an empty list. Each recipe takes 1 book, 8 lapis and 4 dust. The
	 * index into modes picks the level, so reordering the list changes which enchantment gets
	 * level 1.
	 */
	private static List<ArcaneJeiRecipe> enchantingRecipes(Item dust) {
		List<ArcaneJeiRecipe> out = new ArrayList<>();
		ClientLevel level = Minecraft.getInstance().level;
		if (level == null)
			return out; // No enchantment registry without a client level.
		HolderLookup.RegistryLookup<Enchantment> lookup =
				level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		List<ResourceKey<Enchantment>> modes = List.of(Enchantments.UNBREAKING,
				Enchantments.EFFICIENCY, Enchantments.SHARPNESS, Enchantments.MENDING);
		for (int mode = 0; mode < modes.size(); mode++) {
			Optional<Holder.Reference<Enchantment>> holder = lookup.get(modes.get(mode));
			if (holder.isEmpty())
				continue;
			Holder<Enchantment> enchantment = holder.get();
			ItemStack book = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(
					enchantment, mode == 3 ? 1 : 3));
			out.add(recipe("enchanting/" + modes.get(mode).location().getPath(), book,
					stack(Items.BOOK, 1), stack(Items.LAPIS_LAZULI, 8), stack(dust, 4)));
		}
		return out;
	}

	static void registerCatalysts(IRecipeCatalystRegistration registration) {
		IJeiHelpers helpers = registration.getJeiHelpers();
		catalyst(registration, helpers, ArcaneMachineType.RUNE_CUTTER, CUTTER, "create:sawing",
				"create:sequenced_assembly");
		catalyst(registration, helpers, ArcaneMachineType.RUNE_PRESS, PRESS, "create:pressing",
				"create:packing", "create:sequenced_assembly");
		catalyst(registration, helpers, ArcaneMachineType.RUNE_MIXER, MIXER, "create:mixing");
		catalyst(registration, helpers, ArcaneMachineType.ENCHANTING_MECHANISM, ENCHANTING);
		// The fan has no page of its own, so it is registered only against Create's fan recipe
		// types. If none of those types exist, it gets no catalyst.
		catalyst(registration, helpers, ArcaneMachineType.RUNE_FAN, null, "create:fan_washing",
				"create:fan_haunting", "create:fan_blasting");
	}

	/**
	 * Adds the machine's item as a catalyst for its own type, if one is given, plus each Create
	 * type id that JEI knows. Unknown ids are dropped silently. The item list is indexed by the
	 * enum's ordinal, so its order must match ArcaneMachineType.
	 */
	private static void catalyst(IRecipeCatalystRegistration registration, IJeiHelpers helpers,
			ArcaneMachineType machine, RecipeType<?> own, String... createTypes) {
		ItemStack block = new ItemStack(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(machine
				.ordinal()).get());
		List<RecipeType<?>> types = new ArrayList<>();
		if (own != null)
			types.add(own);
		for (String id : createTypes)
			helpers.getRecipeType(ResourceLocation.parse(id)).ifPresent(types::add);
		if (!types.isEmpty())
			registration.addRecipeCatalyst(block, types.toArray(RecipeType[]::new));
	}

	/**
	 * The book entry key wins over the guide key, and items with neither key or with blank text
	 * get no page. Text is split on newlines and blank lines are dropped. A line starting with "#
	 * " becomes a bold heading with that prefix removed.
	 */
	private static void addInformation(IRecipeRegistration registration) {
		for (Item item : BuiltInRegistries.ITEM) {
			ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
			if (!MOD.equals(key.getNamespace()))
				continue;
			String entry = "book." + MOD + ".entry." + key.getPath();
			String tooltip = "guide." + MOD + "." + key.getPath();
			String text = I18n.exists(entry) ? I18n.get(entry) :
					I18n.exists(tooltip) ? I18n.get(tooltip) : null;
			if (text == null || text.isBlank())
				continue;
			List<Component> lines = new ArrayList<>();
			for (String line : text.split("\n")) {
				if (line.isBlank())
					continue;
				if (line.startsWith("# "))
					lines.add(Component.literal(unlink(line.substring(2)))
							.withStyle(ChatFormatting.BOLD));
				else
					lines.add(Component.literal(unlink(line)));
			}
			registration.addItemStackInfo(new ItemStack(item), lines.toArray(Component[]::new));
		}
	}

	/**
	 * Rewrites each link to its label. When there is no label, it uses the display name of the
	 * item create_arcane_engineering:<id>. For example, "Feeds [[rune_press|the press]]" becomes
	 * "Feeds the press".
	 */
	private static String unlink(String text) {
		Matcher m = LINK.matcher(text);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			String label = m.group(2);
			if (label == null) {
				Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(MOD,
						m.group(1)));
				label = new ItemStack(item).getHoverName().getString();
			}
			// quoteReplacement keeps a $ or backslash in a label from being read as a group
			// reference.
			m.appendReplacement(out, Matcher.quoteReplacement(label));
		}
		m.appendTail(out);
		return out.toString();
	}

	private static ItemStack stack(ItemLike item, int count) {
		return new ItemStack(item, count);
	}

	/**
	 * Takes the output before the inputs, the reverse of the record's order. List.of rejects null
	 * inputs.
	 */
	private static ArcaneJeiRecipe recipe(String path, ItemStack output, ItemStack... inputs) {
		return new ArcaneJeiRecipe(ResourceLocation.fromNamespaceAndPath(MOD, "machine/" + path),
				List.of(inputs), output);
	}
}
