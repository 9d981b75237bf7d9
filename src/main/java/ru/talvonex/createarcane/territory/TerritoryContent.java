/*
 * Declares the Territory entries on the mod's deferred registers: the compressor and cube blocks,
 * an item for each, a block entity type for each block, and the thrown cube entity type. Each
 * entry is a static field whose supplier runs only when its register fires, so get() on these
 * fields works only after registration. init exists to load the class so that these fields are
 * created. capabilities then exposes the cube block entity's item and fluid handlers to the
 * capability system.
 */
package ru.talvonex.createarcane.territory;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import ru.talvonex.createarcane.ArcaneEntities;
import ru.talvonex.createarcane.CreateArcaneEngineering;

/**
 * Регистрация блоков, предметов, блок-сущностей и сущностей «Территории»:
 * компрессора и сжатого куба Территории.
 */
public final class TerritoryContent {
    /**
     * Only static registrations live here, so no instances are made.
     */
    private TerritoryContent() {}

    /** Компрессор Территории — сжимает площадь над собой в куб. */
    public static final DeferredBlock<TerritoryCompressorBlock> TERRITORY_COMPRESSOR =
            CreateArcaneEngineering.BLOCKS.register("territory_compressor",
                    () -> new TerritoryCompressorBlock(BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(4.0f)
                            .sound(SoundType.COPPER)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
                            .lightLevel(state -> 9)));

    /** Сжатая Территория — блок куба. */
    public static final DeferredBlock<TerritoryCubeBlock> COMPRESSED_TERRITORY =
            CreateArcaneEngineering.BLOCKS.register("compressed_territory",
                    () -> new TerritoryCubeBlock(BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(1.5f)
                            .sound(SoundType.AMETHYST)
                            .noOcclusion()
                            .noLootTable()
                            .lightLevel(state -> 7)));

    /**
     * The supplier calls TERRITORY_COMPRESSOR.get(), which works because blocks are registered
     * before items.
     */
    public static final DeferredItem<BlockItem> TERRITORY_COMPRESSOR_ITEM =
            CreateArcaneEngineering.ITEMS.register("territory_compressor",
                    () -> new BlockItem(TERRITORY_COMPRESSOR.get(), new Item.Properties()));

    /**
     * Stack size 1, so each cube item forms its own stack.
     */
    public static final DeferredItem<TerritoryCubeItem> COMPRESSED_TERRITORY_ITEM =
            CreateArcaneEngineering.ITEMS.register("compressed_territory",
                    () -> new TerritoryCubeItem(new Item.Properties().stacksTo(1)));

    /**
     * Bound to the compressor block only; build(null) passes no data-fixer type, and the
     * annotation silences the nullness warning on it.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TerritoryCompressorBlockEntity>> TERRITORY_COMPRESSOR_BE =
            CreateArcaneEngineering.BLOCK_ENTITIES.register("territory_compressor",
                    () -> BlockEntityType.Builder.of(
                            TerritoryCompressorBlockEntity::new,
                            TERRITORY_COMPRESSOR.get()
                    ).build(null));

    /**
     * Built the same way for the cube block; this type is the one the capability registrations
     * below are keyed on.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TerritoryCubeBlockEntity>> COMPRESSED_TERRITORY_BE =
            CreateArcaneEngineering.BLOCK_ENTITIES.register("compressed_territory",
                    () -> BlockEntityType.Builder.of(
                            TerritoryCubeBlockEntity::new,
                            COMPRESSED_TERRITORY.get()
                    ).build(null));

    /**
     * Брошенный Куб Территории в полёте (см. {@link ThrownTerritory}).
     * Регистрируется в {@link ru.talvonex.createarcane.ArcaneEntities#ENTITY_TYPES}.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThrownTerritory>> THROWN_TERRITORY =
            ArcaneEntities.ENTITY_TYPES.register("thrown_territory",
                    () -> EntityType.Builder.<ThrownTerritory>of(ThrownTerritory::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .clientTrackingRange(8)
                            .updateInterval(10)
                            .build("create_arcane_engineering:thrown_territory"));

    /**
     * Must be called before the deferred registers fire, or the entries declared above would not
     * yet be added to them.
     */
    public static void init() {
        // Вызов загружает класс, а с ним и регистрации из статических полей.
    }

    /** Даёт доступ к предметам и жидкостям куба Территории через его блок-сущность. */
    public static void capabilities(RegisterCapabilitiesEvent event) {
        // The side argument is ignored, so every face exposes the same item handler, and the fluid
        // handler below works the same way.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                COMPRESSED_TERRITORY_BE.get(), (be, side) -> be.items());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
                COMPRESSED_TERRITORY_BE.get(), (be, side) -> be.fluids());
    }
}
