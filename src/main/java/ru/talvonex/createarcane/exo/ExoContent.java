/*
 * Registers exo content: the armor material, the pedestal menu, the emergency phase module, four
 * armor pieces, five blueprints, and the pedestal block with its item and block entity. Items,
 * blocks and block entities use the shared registers in CreateArcaneEngineering. The material and
 * menu registers here are attached only by register(), which also hooks a loot listener that adds
 * a blueprint pool to listed vanilla chests. creative() and lootTables() expose the items and
 * chest paths to other code.
 */
package ru.talvonex.createarcane.exo;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.item.EmergencyPhaseModuleItem;

/** Регистрации экзо-брони, стойки, чертежей и их лута. */
public final class ExoContent {
	private static final String MOD = "create_arcane_engineering";
	/**
	 * Only these two registers belong to this class, so register(bus) is what makes EXO_MATERIAL
	 * and EXO_PEDESTAL_MENU resolve.
	 */
	private static final DeferredRegister<ArmorMaterial> MATERIALS = DeferredRegister.create(Registries.ARMOR_MATERIAL, MOD);
	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MOD);
	/**
	 * The client-side factory reads a BlockPos first from the open buffer, so whoever opens the
	 * menu must write the pedestal position first.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<ExoPedestalMenu>> EXO_PEDESTAL_MENU = MENUS.register("exo_pedestal",
			() -> IMenuTypeExtension.create((id, inv, buf) -> new ExoPedestalMenu(id, inv, buf.readBlockPos())));

	/**
	 * Defense 3/6/8/3 for boots, leggings, chestplate and helmet sums to 20 for a full set. The
	 * material also sets enchantability 15, netherite equip sound, arcane alloy as repair
	 * ingredient, one layer named arcane_exo, toughness 2.5 and knockback resistance 0.1.
	 */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> EXO_MATERIAL = MATERIALS.register("arcane_exo",
			() -> new ArmorMaterial(Util.make(new EnumMap<>(ArmorItem.Type.class),
    				map -> {
    					map.put(ArmorItem.Type.BOOTS, 3);
        				map.put(ArmorItem.Type.LEGGINGS, 6);
        				map.put(ArmorItem.Type.CHESTPLATE, 8);
        				map.put(ArmorItem.Type.HELMET, 3);
        				// BODY gets a value too, though only the four worn pieces are created from
        				// this material.
        				map.put(ArmorItem.Type.BODY, 8); 
					}),
					15, SoundEvents.ARMOR_EQUIP_NETHERITE,
					() -> Ingredient.of(CreateArcaneEngineering.ARCANE_ALLOY.get()),
					List.of(new ArmorMaterial.Layer(
    						ResourceLocation.fromNamespaceAndPath(MOD, "arcane_exo"))),
					2.5f, 0.1f));
	/**
	 * Single-item stack.
	 */
	public static final DeferredItem<EmergencyPhaseModuleItem> PHASE_MODULE = CreateArcaneEngineering.ITEMS.register("emergency_phase_module",
        () -> new EmergencyPhaseModuleItem(new Item.Properties().stacksTo(1)));
	/**
	 * armor() builds each piece inside a supplier, so EXO_MATERIAL is only dereferenced when the
	 * item itself is created.
	 */
	public static final DeferredItem<ExoArmorItem> HELMET = armor("arcane_exo_helmet", ArmorItem.Type.HELMET);
	public static final DeferredItem<ExoArmorItem> CHESTPLATE = armor("arcane_exo_chestplate", ArmorItem.Type.CHESTPLATE);
	public static final DeferredItem<ExoArmorItem> LEGGINGS = armor("arcane_exo_leggings", ArmorItem.Type.LEGGINGS);
	public static final DeferredItem<ExoArmorItem> BOOTS = armor("arcane_exo_boots", ArmorItem.Type.BOOTS);

	/**
	 * The first four blueprints are the piece entries of the chest loot pool; the pedestal
	 * blueprint has its own heavier entry.
	 */
	public static final DeferredItem<ExoItems.Blueprint> BLUEPRINT_HELMET = blueprint("exo_blueprint_helmet");
    public static final DeferredItem<ExoItems.Blueprint> BLUEPRINT_CHESTPLATE = blueprint("exo_blueprint_chestplate");
    public static final DeferredItem<ExoItems.Blueprint> BLUEPRINT_LEGGINGS = blueprint("exo_blueprint_leggings");
    public static final DeferredItem<ExoItems.Blueprint> BLUEPRINT_BOOTS = blueprint("exo_blueprint_boots");
    public static final DeferredItem<ExoItems.Blueprint> BLUEPRINT_PEDESTAL = blueprint("exo_blueprint_pedestal");

	/**
	 * Pedestal block: purple map color, strength 4, copper sounds, needs the correct tool to drop,
	 * no occlusion, constant light level 6.
	 */
	public static final DeferredBlock<ExoPedestalBlock> EXO_PEDESTAL = CreateArcaneEngineering.BLOCKS.register("exo_pedestal",
        () -> new ExoPedestalBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_PURPLE)
                .strength(4.0f)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops()
				.noOcclusion()
				.lightLevel(state -> 6)));

	/**
	 * EXO_PEDESTAL.get() runs inside the supplier, when the item is created rather than at class
	 * load.
	 */
	public static final DeferredItem<BlockItem> EXO_PEDESTAL_ITEM = CreateArcaneEngineering.ITEMS.register("exo_pedestal",
        () -> new BlockItem(EXO_PEDESTAL.get(), new Item.Properties()));

	/**
	 * The type is valid only for the pedestal block; build gets null for the data-fixer type.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ExoPedestalBlockEntity>> EXO_PEDESTAL_BE =
        CreateArcaneEngineering.BLOCK_ENTITIES.register("exo_pedestal",
        () -> BlockEntityType.Builder.of(ExoPedestalBlockEntity::new, EXO_PEDESTAL.get()).build(null));

	private ExoContent() {
	}

	/**
	 * Every piece stacks to 1 and shares the same material holder.
	 */
	private static DeferredItem<ExoArmorItem> armor(String id, ArmorItem.Type type) {
		return CreateArcaneEngineering.ITEMS.register(id,
				() -> new ExoArmorItem(EXO_MATERIAL, type, new Item.Properties().stacksTo(1)));
	}

	private static DeferredItem<ExoItems.Blueprint> blueprint(String id) {
		return CreateArcaneEngineering.ITEMS.register(id, () -> new ExoItems.Blueprint(new Item.Properties().stacksTo(1)));
	}

	/**
	 * The loot listener goes on NeoForge.EVENT_BUS, the game bus where LootTableLoadEvent is
	 * posted, not on the mod bus passed in.
	 */
	public static void register(IEventBus bus) {
		MATERIALS.register(bus);
		MENUS.register(bus);
		NeoForge.EVENT_BUS.addListener(ExoContent::loot);
	}

	/** Шанс найти чертёж в сундуке ванильной структуры. */
	private static final Map<String, Float> LOOT = Map.ofEntries(
			Map.entry("chests/simple_dungeon", 0.12f),
			Map.entry("chests/abandoned_mineshaft", 0.10f),
			Map.entry("chests/desert_pyramid", 0.15f),
			Map.entry("chests/jungle_temple", 0.18f),
			Map.entry("chests/stronghold_corridor", 0.20f),
			Map.entry("chests/stronghold_library", 0.30f),
			Map.entry("chests/ancient_city", 0.30f),
			Map.entry("chests/bastion_treasure", 0.30f),
			Map.entry("chests/end_city_treasure", 0.25f),
			Map.entry("chests/shipwreck_treasure", 0.12f),
			Map.entry("chests/buried_treasure", 0.20f),
			Map.entry("chests/woodland_mansion", 0.25f),
			Map.entry("chests/pillager_outpost", 0.10f),
			Map.entry("chests/ruined_portal", 0.08f),
			Map.entry("chests/igloo_chest", 0.15f));

	private static void loot(LootTableLoadEvent event) {
		ResourceLocation name = event.getName();
		// Only vanilla tables qualify; a modded table with a matching path is ignored.
		if (!"minecraft".equals(name.getNamespace())) return;
		// Lookup is by path only, for example "chests/stronghold_library" gives 0.30.
		Float chance = LOOT.get(name.getPath());
		// Tables not listed in LOOT are left unchanged.
		if (chance == null) return;
		// One roll behind a random-chance condition, so a chest gets either exactly one blueprint
		// or none; at 0.30 about 30% of chests get one.
		LootPool.Builder pool = LootPool.lootPool().name("create_arcane_engineering_exo_blueprints")
				.setRolls(ConstantValue.exactly(1))
				.when(LootItemRandomChanceCondition.randomChance(chance));
		// Four entries of weight 3 plus the pedestal at 4 make 16, so each piece blueprint is 3/16
		// of drops and the pedestal 1/4. In a stronghold library that is 0.30 × 0.25 = 7.5% per
		// chest for the pedestal.
		for (DeferredItem<ExoItems.Blueprint> b : List.of(BLUEPRINT_HELMET, BLUEPRINT_CHESTPLATE,
				BLUEPRINT_LEGGINGS, BLUEPRINT_BOOTS)) {
			pool.add(LootItem.lootTableItem(b.get()).setWeight(3));
		}
		pool.add(LootItem.lootTableItem(BLUEPRINT_PEDESTAL.get()).setWeight(4));
		// The pool is added as a new pool and leaves the table's existing pools unchanged.
		event.getTable().addPool(pool.build());
	}

	/** Пути таблиц лута, в которые добавляются чертежи. */
	static Set<String> lootTables() {
		// Key set of an immutable Map.ofEntries map, so callers cannot change it.
		return LOOT.keySet();
	}

	/** Предметы экзо-брони для творческой вкладки. */
	public static List<Item> creative() {
		// Calls get() on every holder, so this only works once registration has run; list order is
		// the tab order.
		return List.of(PHASE_MODULE.get(), EXO_PEDESTAL_ITEM.get(),
				HELMET.get(), CHESTPLATE.get(), LEGGINGS.get(), BOOTS.get(),
				BLUEPRINT_HELMET.get(), BLUEPRINT_CHESTPLATE.get(),
				BLUEPRINT_LEGGINGS.get(), BLUEPRINT_BOOTS.get(), BLUEPRINT_PEDESTAL.get());
	}
}
