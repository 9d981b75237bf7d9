/*
 * Registers the Rune Orderer's block, block item, block entity type and menu type as deferred
 * entries. The block, item and block entity go into the shared registers held by
 * CreateArcaneEngineering, while the menu register is private here and is attached only through
 * register. Suppliers run at registration time, so the item and block entity type read
 * RUNE_ORDERER only once the block exists.
 */
package ru.talvonex.createarcane.orderer;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import ru.talvonex.createarcane.CreateArcaneEngineering;

/**
 * Block, block entity, item and menu of the Rune Orderer.
 */
public final class OrdererContent {

    private OrdererContent() {}

    /**
     * Uses the same namespace string as the block ids, so the menu id ends up beside the block's.
     */
    private static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.MENU, "create_arcane_engineering");

    /**
     * The block emits light level 7 in every state, and noOcclusion keeps neighbouring faces from
     * being culled against it.
     */
    public static final DeferredBlock<RuneOrdererBlock> RUNE_ORDERER = CreateArcaneEngineering.BLOCKS.register(
        "rune_orderer", () -> new RuneOrdererBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_PURPLE).strength(4f).sound(SoundType.COPPER)
            .requiresCorrectToolForDrops().noOcclusion().lightLevel(s -> 7)));

    public static final DeferredItem<BlockItem> RUNE_ORDERER_ITEM = CreateArcaneEngineering.ITEMS.register(
        "rune_orderer", () -> new BlockItem(RUNE_ORDERER.get(), new Item.Properties()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RuneOrdererBlockEntity>> RUNE_ORDERER_BE =
        CreateArcaneEngineering.BLOCK_ENTITIES.register("rune_orderer",
            () -> BlockEntityType.Builder.of(RuneOrdererBlockEntity::new, RUNE_ORDERER.get()).build(null));

    /**
     * The client-side factory reads a block position from the opening buffer, so whatever opens
     * this menu must write that position first.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RuneOrdererMenu>> RUNE_ORDERER_MENU =
        MENUS.register("rune_orderer", () -> IMenuTypeExtension.create(
            (id, inv, buf) -> new RuneOrdererMenu(id, inv,
                buf.readBlockPos())));

    /** Attaches the menu register to the given event bus. */
    public static void register(IEventBus bus) {
        // Without this call the menu type stays unregistered and RUNE_ORDERER_MENU cannot be
        // resolved when the menu opens.
        MENUS.register(bus);
    }
}
