/*
 * Registers the blocks, items, fluids, fluid types, block entity types and the creative tab
 * declared in this class through NeoForge deferred registers, and runs the mod's startup wiring on
 * the mod event bus. Static fields only store suppliers, in declaration order; the objects
 * themselves are built later, when each registry's event fires, which is why suppliers can point
 * at fields declared further down. The constructor initialises sibling content classes, attaches
 * every register to the bus, exposes item and fluid capabilities on several block entity types,
 * and registers one server-to-client payload. Private helpers at the bottom supply shared machine
 * block properties and repeat the registration patterns for multi-part structures, machines, block
 * items and staffs.
 */
package ru.talvonex.createarcane;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

import ru.talvonex.createarcane.block.ArcaneBarrierBlock;
import ru.talvonex.createarcane.block.ArcaneDynamoBlock;
import ru.talvonex.createarcane.block.ArcaneMachineBlock;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.ArcaneProjectionBlock;
import ru.talvonex.createarcane.block.ArcaneRelayBlock;
import ru.talvonex.createarcane.block.ArcaneRootBlock;
import ru.talvonex.createarcane.block.CreativeManaBlock;
import ru.talvonex.createarcane.block.InterdimensionalRiftBlock;
import ru.talvonex.createarcane.block.InterdimensionalRiftPartType;
import ru.talvonex.createarcane.block.ManaReactorBlock;
import ru.talvonex.createarcane.block.RiftAnchorBlock;
import ru.talvonex.createarcane.block.SingularityBlock;
import ru.talvonex.createarcane.block.SingularityGhostBlock;
import ru.talvonex.createarcane.block.SingularityPartType;
import ru.talvonex.createarcane.block.TerrainRestorationBlock;
import ru.talvonex.createarcane.block.TerrainRestorationPartType;
import ru.talvonex.createarcane.block.WorldShiftBlock;
import ru.talvonex.createarcane.block.WorldShiftGhostBlock;
import ru.talvonex.createarcane.block.WorldShiftPartType;
import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneDynamoBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneRelayBlockEntity;
import ru.talvonex.createarcane.block.entity.CreativeManaBlockEntity;
import ru.talvonex.createarcane.block.entity.InterdimensionalRiftBlockEntity;
import ru.talvonex.createarcane.block.entity.ManaReactorBlockEntity;
import ru.talvonex.createarcane.block.entity.ProjectionBlockEntity;
import ru.talvonex.createarcane.block.entity.RiftAnchorBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityCapacitorBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityCoreBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityPartBlockEntity;
import ru.talvonex.createarcane.block.entity.TerrainRestorationBlockEntity;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import ru.talvonex.createarcane.client.GlobalManaReactorRenderer;
import ru.talvonex.createarcane.climate.ClimateContent;
import ru.talvonex.createarcane.contraption.ArcaneMovement;
import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.item.ArcaneStaffItem;
import ru.talvonex.createarcane.item.EngineersGuideItem;
import ru.talvonex.createarcane.item.HorizonCompassItem;
import ru.talvonex.createarcane.item.MagicManipulatorBlockItem;
import ru.talvonex.createarcane.item.ResonanceTunerItem;
import ru.talvonex.createarcane.item.RiftReturnSigilItem;
import ru.talvonex.createarcane.mana.ManaSourceContent;
import ru.talvonex.createarcane.network.ReactorWarningPayload;
import ru.talvonex.createarcane.orderer.OrdererContent;
import ru.talvonex.createarcane.territory.TerritoryContent;

/**
 * The annotation value must match MOD_ID so the loader ties this entry class to the mod's
 * metadata; the loader then calls the two-argument constructor with the mod bus and the container.
 */
@Mod(CreateArcaneEngineering.MOD_ID)
public final class CreateArcaneEngineering {
    /**
     * Namespace of every registry id and texture location built here. The descriptionId strings
     * and the tab title key repeat it as literal text rather than reading this constant, so
     * changing the id means editing those strings as well.
     */
    public static final String MOD_ID = "create_arcane_engineering";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Each deferred register only collects suppliers until the constructor attaches it to the mod
     * bus; entries are created when that registry's event fires, and calling get() on a holder
     * before then throws because the holder is not yet bound.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    /**
     * Fluids, fluid types and blocks are separate registries, so the same path "mana" can be used
     * in FLUIDS, FLUID_TYPES and BLOCKS without a duplicate-id clash.
     */
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, MOD_ID);
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, MOD_ID);
    /**
     * Block entity ids live in their own registry, so most of them reuse the path of the block
     * they serve without conflicting with BLOCKS.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * Fluid type shared by the still and flowing mana fluids. Against the platform defaults of
     * 1000 for both density and viscosity, 950 and 1200 make mana slightly lighter and slower than
     * water; it gives off light level 8, the same value the mana LiquidBlock uses.
     */
    public static final Supplier<FluidType> MANA_FLUID_TYPE = FLUID_TYPES.register("mana", () -> new FluidType(
            FluidType.Properties.create()
                    .descriptionId("fluid.create_arcane_engineering.mana")
                    .density(950)
                    .viscosity(1200)
                    .lightLevel(8)
    ) {
        // Called on the client only, to hand over render hooks; the anonymous extension passed to
        // the consumer supplies the still and flowing texture locations used to draw mana in the
        // world and in containers.
        @Override
        public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
            consumer.accept(new IClientFluidTypeExtensions() {
                // Static fields inside the anonymous class are built once when that class loads,
                // not on every texture lookup; the paths point under the mod's block texture
                // folder.
                private static final ResourceLocation STILL =
                        ResourceLocation.fromNamespaceAndPath(MOD_ID, "block/mana_still");
                private static final ResourceLocation FLOW =
                        ResourceLocation.fromNamespaceAndPath(MOD_ID, "block/mana_flow");

                @Override
                public ResourceLocation getStillTexture() {
                    return STILL;
                }

                @Override
                public ResourceLocation getFlowingTexture() {
                    return FLOW;
                }

                @Override
                public int getTintColor() {
                    // Opaque white in ARGB: the renderer multiplies texture colours by this value,
                    // so the mana textures are drawn with their own colours unchanged.
                    return 0xFFFFFFFF;
                }
            });
        }
    });
    /**
     * Source and flowing variants each call manaProperties(), which builds a fresh Properties
     * object every time, but both copies point at the same five holders; that shared wiring is how
     * each variant finds its counterpart, its bucket and its placed block.
     */
    public static final Supplier<FlowingFluid> MANA_SOURCE =
            FLUIDS.register("mana", () -> new BaseFlowingFluid.Source(manaProperties()));
    public static final Supplier<FlowingFluid> FLOWING_MANA =
            FLUIDS.register("flowing_mana", () -> new BaseFlowingFluid.Flowing(manaProperties()));
    /**
     * MANA_SOURCE.get() runs inside the supplier, so it needs the fluid registry to be filled
     * before items are created. craftRemainder hands back an empty bucket when the filled one is
     * used in crafting, and stacksTo(1) keeps filled buckets from stacking.
     */
    public static final DeferredItem<BucketItem> MANA_BUCKET = ITEMS.register("mana_bucket",
            () -> new BucketItem(MANA_SOURCE.get(), new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));
    /**
     * Placed form of mana: replaceable so blocks can be set over it, no collision, hardness 100 as
     * with vanilla liquids, destroyed rather than moved by pistons, no loot table, and light 8 to
     * match the fluid type.
     */
    public static final DeferredBlock<LiquidBlock> MANA_BLOCK = BLOCKS.register("mana",
            () -> new LiquidBlock(MANA_SOURCE.get(), BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_MAGENTA)
                    .replaceable()
                    .noCollission()
                    .strength(100.0F)
                    .pushReaction(PushReaction.DESTROY)
                    .noLootTable()
                    .liquid()
                    .lightLevel(state -> 8)));
    /**
     * Anti-mana type: density 1400 and viscosity 2400 make it heavier and more sluggish than both
     * water and mana, with light level 10. Unlike mana, its client extension does not override
     * getTintColor, so the interface default applies.
     */
    public static final Supplier<FluidType> ANTI_MANA_FLUID_TYPE = FLUID_TYPES.register("anti_mana",
            () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("fluid.create_arcane_engineering.anti_mana")
                    .density(1400)
                    .viscosity(2400)
                    .lightLevel(10)) {
                // Client-only hook, parallel to the mana one, giving only the still and flowing
                // texture locations.
                @Override
                public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                    consumer.accept(new IClientFluidTypeExtensions() {
                        private static final ResourceLocation STILL =
                                ResourceLocation.fromNamespaceAndPath(MOD_ID, "block/anti_mana_still");
                        private static final ResourceLocation FLOW =
                                ResourceLocation.fromNamespaceAndPath(MOD_ID, "block/anti_mana_flow");

                        @Override
                        public ResourceLocation getStillTexture() {
                            return STILL;
                        }

                        @Override
                        public ResourceLocation getFlowingTexture() {
                            return FLOW;
                        }
                    });
                }
            });
    /**
     * Same pairing as mana but through antiManaProperties(), so source, flowing, bucket and block
     * are linked by the anti-mana holders instead.
     */
    public static final Supplier<FlowingFluid> ANTI_MANA_SOURCE = FLUIDS.register("anti_mana",
            () -> new BaseFlowingFluid.Source(antiManaProperties()));
    public static final Supplier<FlowingFluid> FLOWING_ANTI_MANA = FLUIDS.register("flowing_anti_mana",
            () -> new BaseFlowingFluid.Flowing(antiManaProperties()));
    /**
     * Needs the anti-mana source to be registered before items, exactly like MANA_BUCKET; it also
     * returns an empty bucket in crafting and does not stack.
     */
    public static final DeferredItem<BucketItem> ANTI_MANA_BUCKET = ITEMS.register("anti_mana_bucket",
            () -> new BucketItem(ANTI_MANA_SOURCE.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));
    /**
     * Cyan map colour and light 10 set it apart from mana on maps and in the dark; the other
     * properties mirror MANA_BLOCK, including destruction on push and no drops.
     */
    public static final DeferredBlock<LiquidBlock> ANTI_MANA_BLOCK = BLOCKS.register("anti_mana",
            () -> new LiquidBlock(ANTI_MANA_SOURCE.get(), BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .replaceable()
                    .noCollission()
                    .strength(100.0F)
                    .pushReaction(PushReaction.DESTROY)
                    .noLootTable()
                    .liquid()
                    .lightLevel(state -> 10)));

    /**
     * Hardness 4.5 and blast resistance 6.0; requiresCorrectToolForDrops means breaking it with an
     * unsuitable tool yields nothing, whatever its loot table says. It glows at light 6.
     */
    public static final DeferredBlock<Block> ANTIMATTER_ORE = BLOCKS.registerSimpleBlock("antimatter_ore",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(4.5F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.DEEPSLATE)
                    .lightLevel(state -> 6));

    /**
     * Every machine block starts from machineProperties(), which returns a new builder per call,
     * so the lightLevel added by one block never leaks into another.
     */
    public static final DeferredBlock<ArcaneDynamoBlock> ARCANE_DYNAMO =
            BLOCKS.register("arcane_dynamo", () -> new ArcaneDynamoBlock(machineProperties()));
    public static final DeferredBlock<ManaReactorBlock> MANA_REACTOR =
            BLOCKS.register("mana_reactor", () -> new ManaReactorBlock(machineProperties().lightLevel(state -> 15)));
    /**
     * Hardness -1 makes the block unbreakable in survival, and a blast resistance of 3,600,000
     * keeps explosions from removing it; with noLootTable it drops nothing even when removed by
     * other means.
     */
    public static final DeferredBlock<CreativeManaBlock> CREATIVE_MANA_SOURCE = BLOCKS.register(
            "creative_mana_source",
            () -> new CreativeManaBlock(machineProperties().strength(-1.0F, 3_600_000.0F).noLootTable().lightLevel(state -> 15)));
    public static final DeferredBlock<ArcaneBarrierBlock> ARCANE_BARRIER =
            BLOCKS.register("arcane_barrier", () -> new ArcaneBarrierBlock(machineProperties().lightLevel(state -> 7)));
    public static final DeferredBlock<RiftAnchorBlock> RIFT_ANCHOR =
            BLOCKS.register("rift_anchor", () -> new RiftAnchorBlock(machineProperties().lightLevel(state -> 10)));
    /**
     * The light function is evaluated per block state, so switching POWERED changes brightness
     * between 4 and 12 with no block entity code involved.
     */
    public static final DeferredBlock<ArcaneRelayBlock> ARCANE_RELAY = BLOCKS.register("arcane_relay",
            () -> new ArcaneRelayBlock(machineProperties().lightLevel(state -> state.getValue(ArcaneRelayBlock.POWERED) ? 12 : 4)));
    /**
     * Built directly rather than through machineProperties(), so the pedestal, the slate and the
     * condensed block need no specific tool to drop and keep normal occlusion.
     */
    public static final DeferredBlock<Block> ARCANE_PEDESTAL = BLOCKS.registerSimpleBlock("arcane_pedestal",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(3.5F).sound(SoundType.DEEPSLATE));
    public static final DeferredBlock<Block> RUNE_SLATE = BLOCKS.registerSimpleBlock("rune_slate",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_CYAN).strength(2.5F).sound(SoundType.DEEPSLATE)
                    .lightLevel(state -> 3));
    public static final DeferredBlock<Block> CONDENSED_ARCANE_BLOCK = BLOCKS.registerSimpleBlock("condensed_arcane_block",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(4.0F).sound(SoundType.AMETHYST)
                    .lightLevel(state -> 8));
    /**
     * Each world-shift part takes its registry id from type.id(), so those ids must differ from
     * each other and from every other id in BLOCKS, or the register rejects the duplicate.
     */
    public static final DeferredBlock<WorldShiftBlock> WORLD_SHIFT_CORE =
            worldShiftBlock(WorldShiftPartType.CORE);
    public static final DeferredBlock<WorldShiftBlock> RUNE_GEOMARKER =
            worldShiftBlock(WorldShiftPartType.GEOMARKER);
    public static final DeferredBlock<WorldShiftBlock> DESTINATION_ANCHOR =
            worldShiftBlock(WorldShiftPartType.DESTINATION_ANCHOR);
    public static final DeferredBlock<WorldShiftBlock> SPATIAL_STABILIZER =
            worldShiftBlock(WorldShiftPartType.STABILIZER);
    public static final DeferredBlock<WorldShiftBlock> ARCANE_ACCUMULATOR =
            worldShiftBlock(WorldShiftPartType.ACCUMULATOR);
    public static final DeferredBlock<WorldShiftBlock> SPACE_RESONATOR =
            worldShiftBlock(WorldShiftPartType.RESONATOR);
    public static final DeferredBlock<WorldShiftBlock> RUNE_CALCULATOR =
            worldShiftBlock(WorldShiftPartType.CALCULATOR);
    /**
     * Placeholder block: replaceable and without collision so it can be walked through and built
     * over, noOcclusion so neighbouring faces still render, unbreakable by hand at hardness -1,
     * and dropping nothing.
     */
    public static final DeferredBlock<WorldShiftGhostBlock> WORLD_SHIFT_GHOST = BLOCKS.register(
            "world_shift_ghost", () -> new WorldShiftGhostBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .replaceable()
                    .noCollission()
                    .noOcclusion()
                    .strength(-1.0F)
                    .noLootTable()
                    .lightLevel(state -> 5)));
    /**
     * Terrain restoration parts share one block class, told apart only by the part type passed in,
     * and glow at light 9.
     */
    public static final DeferredBlock<TerrainRestorationBlock> RESTORATION_CORE =
            terrainRestorationBlock(TerrainRestorationPartType.CORE);
    public static final DeferredBlock<TerrainRestorationBlock> RIFT_PROJECTOR =
            terrainRestorationBlock(TerrainRestorationPartType.PROJECTOR);
    public static final DeferredBlock<TerrainRestorationBlock> WORLD_MEMORY_MATRIX =
            terrainRestorationBlock(TerrainRestorationPartType.MEMORY_MATRIX);
    public static final DeferredBlock<TerrainRestorationBlock> RECONSTRUCTION_ACTIVATOR =
            terrainRestorationBlock(TerrainRestorationPartType.ACTIVATOR);
    /**
     * Rift parts pick their light level from type.isCore() in interdimensionalRiftBlock, 12 for
     * core types and 9 for the rest.
     */
    public static final DeferredBlock<InterdimensionalRiftBlock> INFERNAL_RIFT_CORE =
            interdimensionalRiftBlock(InterdimensionalRiftPartType.INFERNAL_CORE);
    public static final DeferredBlock<InterdimensionalRiftBlock> ENDER_RIFT_CORE =
            interdimensionalRiftBlock(InterdimensionalRiftPartType.ENDER_CORE);
    public static final DeferredBlock<InterdimensionalRiftBlock> INTERDIMENSIONAL_PROJECTOR =
            interdimensionalRiftBlock(InterdimensionalRiftPartType.PROJECTOR);
    public static final DeferredBlock<InterdimensionalRiftBlock> INTERDIMENSIONAL_RIFT_ACTIVATOR =
            interdimensionalRiftBlock(InterdimensionalRiftPartType.ACTIVATOR);
    /**
     * Through singularityBlock only the CORE type lights at 13; the other five singularity parts
     * use 8.
     */
    public static final DeferredBlock<SingularityBlock> SINGULARITY_CORE =
            singularityBlock(SingularityPartType.CORE);
    public static final DeferredBlock<SingularityBlock> GRAVITON_STABILIZER =
            singularityBlock(SingularityPartType.STABILIZER);
    public static final DeferredBlock<SingularityBlock> EVENT_HORIZON_CAPACITOR =
            singularityBlock(SingularityPartType.CAPACITOR);
    public static final DeferredBlock<SingularityBlock> SPACETIME_LENS =
            singularityBlock(SingularityPartType.LENS);
    public static final DeferredBlock<SingularityBlock> CONTAINMENT_BREAKER =
            singularityBlock(SingularityPartType.BREAKER);
    public static final DeferredBlock<SingularityBlock> ANTI_GRAVITON_STABILIZER =
            singularityBlock(SingularityPartType.ANTI_STABILIZER);
    /**
     * Same settings as WORLD_SHIFT_GHOST, but a separate block class and id for the singularity
     * structure.
     */
    public static final DeferredBlock<SingularityGhostBlock> SINGULARITY_GHOST = BLOCKS.register(
            "singularity_ghost", () -> new SingularityGhostBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .replaceable()
                    .noCollission()
                    .noOcclusion()
                    .strength(-1.0F)
                    .noLootTable()
                    .lightLevel(state -> 5)));

    /**
     * Plant-coloured, instantly breakable, walk-through and replaceable, with root sounds; no
     * block item is registered for it in this class.
     */
    public static final DeferredBlock<ArcaneRootBlock> ARCANE_ROOT =
            BLOCKS.register("arcane_root", () -> new ArcaneRootBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT).noCollission().noOcclusion().instabreak()
                    .sound(SoundType.ROOTS).replaceable()));
    /**
     * Unbreakable and blast-proof like the creative source, but not marked noLootTable. Brightness
     * depends on the KIND state property: value 3 gives 15, any other value gives 8.
     */
    public static final DeferredBlock<ArcaneProjectionBlock> ARCANE_PROJECTION =
            BLOCKS.register("arcane_projection", () -> new ArcaneProjectionBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE).strength(-1.0F, 3_600_000.0F).noOcclusion()
                    .lightLevel(state -> state.getValue(ArcaneProjectionBlock.KIND) == 3 ? 15 : 8)
                    .sound(SoundType.AMETHYST)));

    /**
     * Must be initialised before ARCANE_MACHINE_ITEMS, because registerMachineItems reads this
     * list by index; its order follows ArcaneMachineType.values(), which is what keeps block i
     * paired with machine type i.
     */
    public static final List<DeferredBlock<ArcaneMachineBlock>> ARCANE_MACHINES = registerMachines();
    /**
     * Each blockItem call registers a plain BlockItem with default properties; the item id is
     * given here rather than taken from the block.
     */
    public static final DeferredItem<BlockItem> ARCANE_DYNAMO_ITEM = blockItem("arcane_dynamo", ARCANE_DYNAMO);
    public static final DeferredItem<BlockItem> MANA_REACTOR_ITEM = blockItem("mana_reactor", MANA_REACTOR);
    public static final DeferredItem<BlockItem> CREATIVE_MANA_SOURCE_ITEM =
            blockItem("creative_mana_source", CREATIVE_MANA_SOURCE);
    public static final DeferredItem<BlockItem> ARCANE_BARRIER_ITEM =
            blockItem("arcane_barrier", ARCANE_BARRIER);
    public static final DeferredItem<BlockItem> RIFT_ANCHOR_ITEM =
            blockItem("rift_anchor", RIFT_ANCHOR);
    public static final DeferredItem<BlockItem> ARCANE_RELAY_ITEM =
            blockItem("arcane_relay", ARCANE_RELAY);
    public static final DeferredItem<BlockItem> ARCANE_PEDESTAL_ITEM =
            blockItem("arcane_pedestal", ARCANE_PEDESTAL);
    public static final DeferredItem<BlockItem> RUNE_SLATE_ITEM =
            blockItem("rune_slate", RUNE_SLATE);
    public static final DeferredItem<BlockItem> CONDENSED_ARCANE_BLOCK_ITEM =
            blockItem("condensed_arcane_block", CONDENSED_ARCANE_BLOCK);
    public static final DeferredItem<BlockItem> WORLD_SHIFT_CORE_ITEM =
            blockItem("world_shift_core", WORLD_SHIFT_CORE);
    public static final DeferredItem<BlockItem> RUNE_GEOMARKER_ITEM =
            blockItem("rune_geomarker", RUNE_GEOMARKER);
    public static final DeferredItem<BlockItem> DESTINATION_ANCHOR_ITEM =
            blockItem("destination_anchor", DESTINATION_ANCHOR);
    public static final DeferredItem<BlockItem> SPATIAL_STABILIZER_ITEM =
            blockItem("spatial_stabilizer", SPATIAL_STABILIZER);
    public static final DeferredItem<BlockItem> ARCANE_ACCUMULATOR_ITEM =
            blockItem("arcane_accumulator", ARCANE_ACCUMULATOR);
    public static final DeferredItem<BlockItem> SPACE_RESONATOR_ITEM =
            blockItem("space_resonator", SPACE_RESONATOR);
    public static final DeferredItem<BlockItem> RUNE_CALCULATOR_ITEM =
            blockItem("rune_calculator", RUNE_CALCULATOR);
    public static final DeferredItem<BlockItem> RESTORATION_CORE_ITEM =
            blockItem("restoration_core", RESTORATION_CORE);
    public static final DeferredItem<BlockItem> RIFT_PROJECTOR_ITEM =
            blockItem("rift_projector", RIFT_PROJECTOR);
    public static final DeferredItem<BlockItem> WORLD_MEMORY_MATRIX_ITEM =
            blockItem("world_memory_matrix", WORLD_MEMORY_MATRIX);
    public static final DeferredItem<BlockItem> RECONSTRUCTION_ACTIVATOR_ITEM =
            blockItem("reconstruction_activator", RECONSTRUCTION_ACTIVATOR);
    public static final DeferredItem<BlockItem> INFERNAL_RIFT_CORE_ITEM =
            blockItem("infernal_rift_core", INFERNAL_RIFT_CORE);
    public static final DeferredItem<BlockItem> ENDER_RIFT_CORE_ITEM =
            blockItem("ender_rift_core", ENDER_RIFT_CORE);
    public static final DeferredItem<BlockItem> INTERDIMENSIONAL_PROJECTOR_ITEM =
            blockItem("interdimensional_projector", INTERDIMENSIONAL_PROJECTOR);
    public static final DeferredItem<BlockItem> INTERDIMENSIONAL_RIFT_ACTIVATOR_ITEM =
            blockItem("interdimensional_rift_activator", INTERDIMENSIONAL_RIFT_ACTIVATOR);
    public static final DeferredItem<BlockItem> SINGULARITY_CORE_ITEM =
            blockItem("singularity_core", SINGULARITY_CORE);
    public static final DeferredItem<BlockItem> GRAVITON_STABILIZER_ITEM =
            blockItem("graviton_stabilizer", GRAVITON_STABILIZER);
    public static final DeferredItem<BlockItem> EVENT_HORIZON_CAPACITOR_ITEM =
            blockItem("event_horizon_capacitor", EVENT_HORIZON_CAPACITOR);
    public static final DeferredItem<BlockItem> SPACETIME_LENS_ITEM =
            blockItem("spacetime_lens", SPACETIME_LENS);
    public static final DeferredItem<BlockItem> CONTAINMENT_BREAKER_ITEM =
            blockItem("containment_breaker", CONTAINMENT_BREAKER);
    public static final DeferredItem<BlockItem> ANTI_GRAVITON_STABILIZER_ITEM =
            blockItem("anti_graviton_stabilizer", ANTI_GRAVITON_STABILIZER);

    /**
     * Ore block item plus two plain items for the antimatter chain, each with default stack size.
     */
    public static final DeferredItem<BlockItem> ANTIMATTER_ORE_ITEM = blockItem("antimatter_ore", ANTIMATTER_ORE);
    public static final DeferredItem<Item> ANTIMATTER_SHARD = simple("antimatter_shard");
    public static final DeferredItem<Item> INVERSION_ESSENCE = simple("inversion_essence");
    /**
     * Compass and guide are single-stack items with their own classes; their behaviour lives in
     * those classes.
     */
    public static final DeferredItem<HorizonCompassItem> HORIZON_COMPASS = ITEMS.register("horizon_compass",
            () -> new HorizonCompassItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<EngineersGuideItem> ENGINEERS_GUIDE = ITEMS.register("engineers_guide",
            () -> new EngineersGuideItem(new Item.Properties().stacksTo(1)));

    /**
     * If this line were moved above ARCANE_MACHINES, registerMachineItems would read a null list
     * and class initialisation would fail with an exception.
     */
    public static final List<DeferredItem<BlockItem>> ARCANE_MACHINE_ITEMS = registerMachineItems();
    public static final DeferredItem<Item> ARCANE_DUST = simple("arcane_dust");
    public static final DeferredItem<Item> CHARGED_ARCANE_DUST = simple("charged_arcane_dust");
    public static final DeferredItem<Item> ARCANE_ALLOY = simple("arcane_alloy");
    public static final DeferredItem<Item> BLANK_STAFF = simple("blank_staff");
    public static final DeferredItem<Item> RUNIC_PLATE = simple("runic_plate");
    public static final DeferredItem<Item> RUNIC_SEAL = simple("runic_seal");
    public static final DeferredItem<Item> RUNIC_COMPOUND = simple("runic_compound");
    public static final DeferredItem<Item> FIRE_CORE = simple("fire_core");
    public static final DeferredItem<Item> FROST_CORE = simple("frost_core");
    public static final DeferredItem<Item> STORM_CORE = simple("storm_core");
    public static final DeferredItem<Item> SPACE_CORE = simple("space_core");
    public static final DeferredItem<Item> VITAL_CORE = simple("vital_core");
    /**
     * Sigil and tuner are tools limited to one per stack.
     */
    public static final DeferredItem<RiftReturnSigilItem> RIFT_RETURN_SIGIL = ITEMS.register(
            "rift_return_sigil", () -> new RiftReturnSigilItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<ResonanceTunerItem> RESONANCE_TUNER = ITEMS.register(
            "resonance_tuner", () -> new ResonanceTunerItem(new Item.Properties().stacksTo(1)));
    /**
     * Each staff differs only in the Spell constant it is bound to; all share 600 durability
     * through staff(), and a damageable item can't stack anyway.
     */
    public static final DeferredItem<ArcaneStaffItem> FIRE_STAFF = staff("fire_staff", ArcaneStaffItem.Spell.FIRE);
    public static final DeferredItem<ArcaneStaffItem> FROST_STAFF = staff("frost_staff", ArcaneStaffItem.Spell.FROST);
    public static final DeferredItem<ArcaneStaffItem> STORM_STAFF = staff("storm_staff", ArcaneStaffItem.Spell.STORM);
    public static final DeferredItem<ArcaneStaffItem> BLINK_STAFF = staff("blink_staff", ArcaneStaffItem.Spell.BLINK);
    public static final DeferredItem<ArcaneStaffItem> TELEKINESIS_STAFF = staff(
            "telekinesis_staff", ArcaneStaffItem.Spell.TELEKINESIS);
    public static final DeferredItem<ArcaneStaffItem> EXCHANGE_STAFF = staff(
            "exchange_staff", ArcaneStaffItem.Spell.EXCHANGE);
    public static final DeferredItem<ArcaneStaffItem> HEALING_STAFF = staff(
            "healing_staff", ArcaneStaffItem.Spell.HEALING);
    public static final DeferredItem<ArcaneStaffItem> NATURE_STAFF = staff("nature_staff", ArcaneStaffItem.Spell.NATURE);
    public static final DeferredItem<ArcaneStaffItem> GRAVITY_STAFF = staff("gravity_staff", ArcaneStaffItem.Spell.GRAVITY);
    public static final DeferredItem<ArcaneStaffItem> VOID_STAFF = staff("void_staff", ArcaneStaffItem.Spell.VOID);
    public static final DeferredItem<ArcaneStaffItem> TIME_STAFF = staff("time_staff", ArcaneStaffItem.Spell.TIME);
    public static final DeferredItem<ArcaneStaffItem> SHIELD_STAFF = staff("shield_staff", ArcaneStaffItem.Spell.SHIELD);
    public static final DeferredItem<ArcaneStaffItem> LIGHT_STAFF = staff("light_staff", ArcaneStaffItem.Spell.LIGHT);
    public static final DeferredItem<ArcaneStaffItem> DESTRUCTION_STAFF = staff("destruction_staff", ArcaneStaffItem.Spell.DESTRUCTION);

    /**
     * The block passed to the builder is the only one allowed to hold this block entity; .get()
     * inside the supplier relies on blocks being registered before block entity types. build(null)
     * attaches no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArcaneDynamoBlockEntity>> ARCANE_DYNAMO_BE =
            BLOCK_ENTITIES.register("arcane_dynamo", () -> BlockEntityType.Builder.of(ArcaneDynamoBlockEntity::new, ARCANE_DYNAMO.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManaReactorBlockEntity>> MANA_REACTOR_BE =
            BLOCK_ENTITIES.register("mana_reactor", () -> BlockEntityType.Builder.of(ManaReactorBlockEntity::new, MANA_REACTOR.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CreativeManaBlockEntity>> CREATIVE_MANA_BE =
            BLOCK_ENTITIES.register("creative_mana_source", () -> BlockEntityType.Builder.of(CreativeManaBlockEntity::new, CREATIVE_MANA_SOURCE.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArcaneBarrierBlockEntity>> ARCANE_BARRIER_BE =
            BLOCK_ENTITIES.register("arcane_barrier", () -> BlockEntityType.Builder.of(ArcaneBarrierBlockEntity::new, ARCANE_BARRIER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RiftAnchorBlockEntity>> RIFT_ANCHOR_BE =
            BLOCK_ENTITIES.register("rift_anchor", () -> BlockEntityType.Builder.of(RiftAnchorBlockEntity::new, RIFT_ANCHOR.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArcaneRelayBlockEntity>> ARCANE_RELAY_BE =
            BLOCK_ENTITIES.register("arcane_relay", () -> BlockEntityType.Builder.of(ArcaneRelayBlockEntity::new, ARCANE_RELAY.get()).build(null));
    /**
     * One block entity type is shared by every machine block: the valid-block array is built from
     * ARCANE_MACHINES at registration, so a constant added to ArcaneMachineType gets its block
     * included automatically.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArcaneMachineBlockEntity>> ARCANE_MACHINE_BE =
            BLOCK_ENTITIES.register("arcane_machine", () -> BlockEntityType.Builder.of(ArcaneMachineBlockEntity::new,
                    ARCANE_MACHINES.stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ProjectionBlockEntity>> PROJECTION_BE =
            BLOCK_ENTITIES.register("arcane_projection", () -> BlockEntityType.Builder.of(ProjectionBlockEntity::new, ARCANE_PROJECTION.get()).build(null));
    /**
     * The seven world-shift parts share one block entity type; the fluid capability in the
     * constructor tells them apart at runtime through partType().
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorldShiftBlockEntity>> WORLD_SHIFT_BE =
            BLOCK_ENTITIES.register("world_shift_part", () -> BlockEntityType.Builder.of(
                    WorldShiftBlockEntity::new,
                    WORLD_SHIFT_CORE.get(),
                    RUNE_GEOMARKER.get(),
                    DESTINATION_ANCHOR.get(),
                    SPATIAL_STABILIZER.get(),
                    ARCANE_ACCUMULATOR.get(),
                    SPACE_RESONATOR.get(),
                    RUNE_CALCULATOR.get()).build(null));
    /**
     * Four restoration part blocks share one block entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TerrainRestorationBlockEntity>> TERRAIN_RESTORATION_BE =
            BLOCK_ENTITIES.register("terrain_restoration_part", () -> BlockEntityType.Builder.of(
                    TerrainRestorationBlockEntity::new,
                    RESTORATION_CORE.get(),
                    RIFT_PROJECTOR.get(),
                    WORLD_MEMORY_MATRIX.get(),
                    RECONSTRUCTION_ACTIVATOR.get()).build(null));
    /**
     * Both rift cores, the projector and the activator share one block entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InterdimensionalRiftBlockEntity>> INTERDIMENSIONAL_RIFT_BE =
            BLOCK_ENTITIES.register("interdimensional_rift_part", () -> BlockEntityType.Builder.of(
                    InterdimensionalRiftBlockEntity::new,
                    INFERNAL_RIFT_CORE.get(),
                    ENDER_RIFT_CORE.get(),
                    INTERDIMENSIONAL_PROJECTOR.get(),
                    INTERDIMENSIONAL_RIFT_ACTIVATOR.get()).build(null));
    /**
     * Core and capacitor each get their own block entity type, and both are exposed directly as
     * fluid handlers in the constructor.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SingularityCoreBlockEntity>> SINGULARITY_CORE_BE =
            BLOCK_ENTITIES.register("singularity_core", () -> BlockEntityType.Builder.of(
                    SingularityCoreBlockEntity::new, SINGULARITY_CORE.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SingularityCapacitorBlockEntity>> SINGULARITY_CAPACITOR_BE =
            BLOCK_ENTITIES.register("event_horizon_capacitor", () -> BlockEntityType.Builder.of(
                    SingularityCapacitorBlockEntity::new, EVENT_HORIZON_CAPACITOR.get()).build(null));
    /**
     * The remaining four singularity parts share SINGULARITY_PART_BE; none of them gets a fluid
     * capability in this class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SingularityPartBlockEntity>> SINGULARITY_PART_BE =
            BLOCK_ENTITIES.register("singularity_part", () -> BlockEntityType.Builder.of(
                    SingularityPartBlockEntity::new,
                    GRAVITON_STABILIZER.get(),
                    ANTI_GRAVITON_STABILIZER.get(),
                    SPACETIME_LENS.get(),
                    CONTAINMENT_BREAKER.get()).build(null));

    /**
     * Translated tab title, dynamo icon, and a displayItems callback whose accept order is exactly
     * the order items appear in the tab.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARCANE_TAB =
            TABS.register("arcane_engineering", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.create_arcane_engineering"))
                    .icon(() -> ARCANE_DYNAMO_ITEM.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        output.accept(ENGINEERS_GUIDE.get());
                        output.accept(ARCANE_DYNAMO_ITEM.get());
                        output.accept(MANA_REACTOR_ITEM.get());
                        output.accept(CREATIVE_MANA_SOURCE_ITEM.get());
                        // Items from ManaSourceContent and OrdererContent sit between the creative
                        // source and the barrier; their holders need to be bound by the time the
                        // tab is filled, which happens after item registration.
                        ManaSourceContent.ITEMS.forEach(item -> output.accept(item.get()));
                        output.accept(OrdererContent.RUNE_ORDERER_ITEM.get());
                        output.accept(ARCANE_BARRIER_ITEM.get());
                        output.accept(RIFT_ANCHOR_ITEM.get());
                        // Expands to one entry per machine type in enum order, including the magic
                        // manipulator's special item.
                        ARCANE_MACHINE_ITEMS.forEach(item -> output.accept(item.get()));
                        output.accept(RUNIC_PLATE.get());
                        output.accept(RUNIC_SEAL.get());
                        output.accept(RUNIC_COMPOUND.get());
                        output.accept(MANA_BUCKET.get());
                        output.accept(ARCANE_RELAY_ITEM.get());
                        output.accept(ARCANE_PEDESTAL_ITEM.get());
                        output.accept(RUNE_SLATE_ITEM.get());
                        output.accept(CONDENSED_ARCANE_BLOCK_ITEM.get());
                        output.accept(WORLD_SHIFT_CORE_ITEM.get());
                        output.accept(RUNE_GEOMARKER_ITEM.get());
                        output.accept(DESTINATION_ANCHOR_ITEM.get());
                        output.accept(SPATIAL_STABILIZER_ITEM.get());
                        output.accept(ARCANE_ACCUMULATOR_ITEM.get());
                        output.accept(SPACE_RESONATOR_ITEM.get());
                        output.accept(RUNE_CALCULATOR_ITEM.get());
                        output.accept(RESTORATION_CORE_ITEM.get());
                        output.accept(RIFT_PROJECTOR_ITEM.get());
                        output.accept(WORLD_MEMORY_MATRIX_ITEM.get());
                        output.accept(RECONSTRUCTION_ACTIVATOR_ITEM.get());
                        output.accept(INFERNAL_RIFT_CORE_ITEM.get());
                        output.accept(ENDER_RIFT_CORE_ITEM.get());
                        output.accept(INTERDIMENSIONAL_PROJECTOR_ITEM.get());
                        output.accept(INTERDIMENSIONAL_RIFT_ACTIVATOR_ITEM.get());
                        output.accept(SINGULARITY_CORE_ITEM.get());
                        output.accept(GRAVITON_STABILIZER_ITEM.get());
                        output.accept(EVENT_HORIZON_CAPACITOR_ITEM.get());
                        output.accept(SPACETIME_LENS_ITEM.get());
                        output.accept(CONTAINMENT_BREAKER_ITEM.get());
                        // Territory and climate items come from their own content classes and
                        // appear just before the Exo entries.
                        output.accept(TerritoryContent.TERRITORY_COMPRESSOR_ITEM.get());
                        output.accept(ClimateContent.CLIMATE_DOME_ITEM.get());
                        // ExoContent.creative() entries are passed to accept as they are, without
                        // .get(), unlike the holder lists above.
                        ExoContent.creative().forEach(item -> output.accept(item));
                        // Tab position follows call order, so this part shows after the Exo items
                        // rather than next to the other singularity parts.
                        output.accept(ANTI_GRAVITON_STABILIZER_ITEM.get());
                        output.accept(HORIZON_COMPASS.get());
                        output.accept(ANTIMATTER_ORE_ITEM.get());
                        output.accept(ANTIMATTER_SHARD.get());
                        output.accept(INVERSION_ESSENCE.get());
                        output.accept(ANTI_MANA_BUCKET.get());
                        output.accept(ARCANE_DUST.get());
                        output.accept(CHARGED_ARCANE_DUST.get());
                        output.accept(ARCANE_ALLOY.get());
                        output.accept(BLANK_STAFF.get());
                        output.accept(RESONANCE_TUNER.get());
                        output.accept(FIRE_CORE.get());
                        output.accept(FROST_CORE.get());
                        output.accept(STORM_CORE.get());
                        output.accept(SPACE_CORE.get());
                        output.accept(VITAL_CORE.get());
                        // Staffs follow the cores, in the same order as their field declarations.
                        output.accept(FIRE_STAFF.get());
                        output.accept(FROST_STAFF.get());
                        output.accept(STORM_STAFF.get());
                        output.accept(BLINK_STAFF.get());
                        output.accept(TELEKINESIS_STAFF.get());
                        output.accept(EXCHANGE_STAFF.get());
                        output.accept(HEALING_STAFF.get());
                        output.accept(NATURE_STAFF.get());
                        output.accept(GRAVITY_STAFF.get());
                        output.accept(VOID_STAFF.get());
                        output.accept(TIME_STAFF.get());
                        output.accept(SHIELD_STAFF.get());
                        output.accept(LIGHT_STAFF.get());
                        output.accept(DESTRUCTION_STAFF.get());
                    }).build());

    /**
     * Called from both mana fluid suppliers, and only when the fluid registry fires; by then
     * static initialisation has finished, so all five holder fields are set. slopeFindDistance 3
     * lets flowing mana search up to 3 blocks for a drop, and a decrease of 1 per block takes a
     * level-8 source through 7, 6 … 1, a run of 7 blocks on flat ground.
     */
    private static BaseFlowingFluid.Properties manaProperties() {
        return new BaseFlowingFluid.Properties(MANA_FLUID_TYPE, MANA_SOURCE, FLOWING_MANA)
                .slopeFindDistance(3).levelDecreasePerBlock(1).bucket(MANA_BUCKET).block(MANA_BLOCK);
    }

    /**
     * A decrease of 2 per block makes flow from a level-8 source go 6, 4, 2, so it stops after 3
     * blocks on flat ground, and slopeFindDistance 2 shortens the search for a downhill edge to 2
     * blocks, the same pair of values vanilla lava uses in the overworld.
     */
    private static BaseFlowingFluid.Properties antiManaProperties() {
        return new BaseFlowingFluid.Properties(ANTI_MANA_FLUID_TYPE, ANTI_MANA_SOURCE, FLOWING_ANTI_MANA)
                .slopeFindDistance(2)
                .levelDecreasePerBlock(2)
                .bucket(ANTI_MANA_BUCKET)
                .block(ANTI_MANA_BLOCK);
    }

    /**
     * Runs once when the loader builds the mod, before any registry event, so it is the place to
     * attach registers and listeners; registered objects don't exist yet and holders must not be
     * read here outside listeners.
     */
    public CreateArcaneEngineering(IEventBus modEventBus, ModContainer container) {
        // Calling init() starts each class's static initialisation now, before this class's
        // registers are attached to the bus further down.
        TerritoryContent.init();
        ManaSourceContent.init();
        // These content classes receive the mod bus directly instead of going through init().
        OrdererContent.register(modEventBus);
        ClimateContent.register(modEventBus);
        ExoContent.register(modEventBus);
        // Common setup listeners may run off the main thread; enqueueWork defers
        // ArcaneMovement.register until the loader runs queued work on the main thread.
        modEventBus.addListener((FMLCommonSetupEvent event) ->
                event.enqueueWork(ArcaneMovement::register));
        // The order of these attach calls doesn't set creation order; each register creates its
        // entries when its own registry's event fires.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        TABS.register(modEventBus);
        // Entity types come from a separate registry holder class in this package and are attached
        // the same way.
        ArcaneEntities.ENTITY_TYPES.register(modEventBus);
        // The facing side exposes slots 18-26, every other side the first 18 slots.
        modEventBus.addListener((RegisterCapabilitiesEvent event) ->
                event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ARCANE_MACHINE_BE.get(), (blockEntity, side) -> {
                    // ARCANE_MACHINE_BE.get() is read only inside the listener, after
                    // registration, so the holder is bound. The cast holds because the provider is
                    // registered for this block entity type alone. A null side, used for queries
                    // without a face, never equals the facing, so it gets slots 0 to 17; machines
                    // without an inventory return null, meaning no item capability.
                    ArcaneMachineBlockEntity machine = (ArcaneMachineBlockEntity) blockEntity;
                    return machine.hasInventory() ? side == machine.getFacing()
                            ? new RangedWrapper(machine.inputs, 18, 27)
                            : new RangedWrapper(machine.inputs, 0, 18) : null;
                }));
        modEventBus.addListener((RegisterCapabilitiesEvent event) ->
                event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ARCANE_MACHINE_BE.get(), (blockEntity, side) -> {
                    // Checks run in order: a machine that reports both roles exposes its mana
                    // tank, not the ether pipe handler; a machine with neither exposes no fluid
                    // capability.
                    ArcaneMachineBlockEntity machine = (ArcaneMachineBlockEntity) blockEntity;
                    return machine.isManaDistributor() ? machine.manaTank()
                            : machine.isEtherTransporter() ? machine.etherPipeHandler() : null;
                }));
        // Territory and mana-source capabilities are added by their own classes' listener methods
        // on the same event.
        modEventBus.addListener(TerritoryContent::capabilities);
        modEventBus.addListener(ManaSourceContent::capabilities);
        // The reactor exposes the same tank on every side, and to null-side queries as well.
        modEventBus.addListener((RegisterCapabilitiesEvent event) ->
                event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, MANA_REACTOR_BE.get(),
                        (blockEntity, side) -> ((ManaReactorBlockEntity) blockEntity).manaTank()));
        // The creative source block entity is its own fluid handler, returned unchanged for any
        // side.
        modEventBus.addListener((RegisterCapabilitiesEvent event) ->
                event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, CREATIVE_MANA_BE.get(),
                        (blockEntity, side) -> (CreativeManaBlockEntity) blockEntity));
        // All seven world-shift parts share one block entity type, but only accumulator parts
        // answer with a fluid handler; every other part type returns null.
        modEventBus.addListener((RegisterCapabilitiesEvent event) ->
                event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, WORLD_SHIFT_BE.get(),
                        (blockEntity, side) -> ((WorldShiftBlockEntity) blockEntity).partType()
                                == WorldShiftPartType.ACCUMULATOR ? (WorldShiftBlockEntity) blockEntity : null));
        // Core and capacitor block entities act as their own fluid handlers, on every side.
        modEventBus.addListener((RegisterCapabilitiesEvent event) ->
                event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, SINGULARITY_CORE_BE.get(),
                        (blockEntity, side) -> (SingularityCoreBlockEntity) blockEntity));
        modEventBus.addListener((RegisterCapabilitiesEvent event) ->
                event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, SINGULARITY_CAPACITOR_BE.get(),
                        (blockEntity, side) -> (SingularityCapacitorBlockEntity) blockEntity));
        // Registrar version "1" is the network version string both sides must agree on.
        // playToClient makes this payload flow from server to client only; the handler passes the
        // payload's position and overload tick count to the global reactor renderer.
        modEventBus.addListener((RegisterPayloadHandlersEvent event) ->
                event.registrar("1").playToClient(
                        ReactorWarningPayload.TYPE,
                        ReactorWarningPayload.CODEC,
                        (payload, context) -> GlobalManaReactorRenderer
                                .warn(payload.pos(), payload.overloadTicks())));
        // Single startup log line confirming the constructor finished its wiring.
        LOGGER.info("Create: Arcane Engineering is winding the ley-lines.");
    }

    /**
     * Returns a new builder on each call, so callers can chain lightLevel or strength without
     * affecting other blocks. Purple map colour, hardness 4, copper sounds, drops only with the
     * correct tool, and noOcclusion so neighbouring faces still render behind it.
     */
    private static BlockBehaviour.Properties machineProperties() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(4.0F)
                .sound(SoundType.COPPER).requiresCorrectToolForDrops().noOcclusion();
    }

    /**
     * The registry id is type.id(); every world-shift part glows at light 8 whatever its type.
     */
    private static DeferredBlock<WorldShiftBlock> worldShiftBlock(WorldShiftPartType type) {
        return BLOCKS.register(type.id(), () -> new WorldShiftBlock(type, machineProperties().lightLevel(state -> 8)));
    }

    /**
     * Same pattern as worldShiftBlock, with light level 9 for every restoration part.
     */
    private static DeferredBlock<TerrainRestorationBlock> terrainRestorationBlock(TerrainRestorationPartType type) {
        return BLOCKS.register(type.id(), () -> new TerrainRestorationBlock(type, machineProperties().lightLevel(state -> 9)));
    }

    /**
     * The light lambda captures the type parameter, so CORE resolves to 13 and, for example,
     * STABILIZER or LENS to 8, fixed per block for all of its states.
     */
    private static DeferredBlock<SingularityBlock> singularityBlock(SingularityPartType type) {
        return BLOCKS.register(type.id(), () -> new SingularityBlock(
                type, machineProperties().lightLevel(state -> type == SingularityPartType.CORE ? 13 : 8)));
    }

    /**
     * Light comes from type.isCore(): 12 when it returns true, otherwise 9.
     */
    private static DeferredBlock<InterdimensionalRiftBlock> interdimensionalRiftBlock(
            InterdimensionalRiftPartType type) {
        return BLOCKS.register(type.id(), () -> new InterdimensionalRiftBlock(
                type, machineProperties().lightLevel(state -> type.isCore() ? 12 : 9)));
    }

    /**
     * Registers one block per ArcaneMachineType in enum order; each pass of the loop has its own
     * type variable, so every supplier builds its block with the right type. List.copyOf returns
     * an unmodifiable list whose size equals the number of enum constants.
     */
    private static List<DeferredBlock<ArcaneMachineBlock>> registerMachines() {
        List<DeferredBlock<ArcaneMachineBlock>> machines = new ArrayList<>();
        for (ArcaneMachineType type : ArcaneMachineType.values()) {
            machines.add(BLOCKS.register(type.id(), () -> new ArcaneMachineBlock(
                    type, machineProperties().lightLevel(state -> 5))));
        }
        return List.copyOf(machines);
    }

    /**
     * Pairs ArcaneMachineType.values()[i] with ARCANE_MACHINES.get(i), which only works because
     * both follow the same enum order. For three constants with the manipulator at index 1, the
     * result is a BlockItem, a MagicManipulatorBlockItem and a BlockItem, in that order.
     */
    private static List<DeferredItem<BlockItem>> registerMachineItems() {
        List<DeferredItem<BlockItem>> items = new ArrayList<>();
        for (int i = 0; i < ArcaneMachineType.values().length; i++) {
            ArcaneMachineType type = ArcaneMachineType.values()[i];
            if (type == ArcaneMachineType.MAGIC_MANIPULATOR) {
                // The holder is copied into a local so the item supplier captures it and resolves
                // the block only when items are registered.
                DeferredBlock<ArcaneMachineBlock> block = ARCANE_MACHINES.get(i);
                items.add(ITEMS.register(type.id(), () -> new MagicManipulatorBlockItem(
                        block.get(), new Item.Properties().stacksTo(1))));
            } else {
                // Other machine types get a plain BlockItem registered under the same id as their
                // block.
                items.add(blockItem(type.id(), ARCANE_MACHINES.get(i)));
            }
        }
        return List.copyOf(items);
    }

    /**
     * Registers an Item with default properties, so it stacks to 64 and has no durability.
     */
    private static DeferredItem<Item> simple(String id) {
        return ITEMS.registerSimpleItem(id, new Item.Properties());
    }

    /**
     * Generic over the block subtype so any DeferredBlock fits; the block is resolved only when
     * the item registry fires, relying on blocks being registered first.
     */
    private static <T extends Block> DeferredItem<BlockItem> blockItem(String id, DeferredBlock<T> block) {
        return ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Every staff is a single item with 600 uses, bound to the Spell given; the spell is captured
     * by the supplier and fixed for that item.
     */
    private static DeferredItem<ArcaneStaffItem> staff(String id, ArcaneStaffItem.Spell spell) {
        return ITEMS.register(id, () -> new ArcaneStaffItem(spell, new Item.Properties().stacksTo(1).durability(600)));
    }

}
