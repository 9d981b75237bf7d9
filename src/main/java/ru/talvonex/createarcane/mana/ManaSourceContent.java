/*
 * Registers, as soon as the class loads, one block and one block item for each portable mana
 * source tier, then one block entity type that is valid on all of those blocks. The deferred
 * handles go into BLOCKS and ITEMS in tier order, so list index equals tier. The block entity
 * supplier resolves every block handle with get(), so it relies on all tier blocks being
 * registered by the time it runs. Calling init() is enough to trigger this registration.
 * capabilities() then exposes each block entity as its own fluid handler.
 */
package ru.talvonex.createarcane.mana;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import ru.talvonex.createarcane.CreateArcaneEngineering;

/** Eight tiers of portable mana source blocks, each with its own tank capacity. */
public final class ManaSourceContent {
    /**
     * Index i holds the block for tier i. The block entity type builder reads the whole list, so
     * every tier must be added before that supplier runs.
     */
    public static final List<DeferredBlock<PortableManaSourceBlock>> BLOCKS = new ArrayList<>();
    public static final List<DeferredItem<PortableManaSourceItem>> ITEMS = new ArrayList<>();
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PortableManaSourceBlockEntity>> PORTABLE_MANA_SOURCE_BE;

    static {
        for (int i = 0; i < PortableManaSource.TIERS; i++) {
            // The lambdas below need an effectively final copy of the loop counter.
            final int tier = i;
            // Light level rises with tier, from 6 at tier 0 to 13 at tier 7.
            var block = CreateArcaneEngineering.BLOCKS.register(
                    PortableManaSource.id(tier),
                    () -> new PortableManaSourceBlock(
                            BlockBehaviour.Properties.of()
                                    .mapColor(MapColor.COLOR_PURPLE)
                                    .strength(2.5F)
                                    .sound(SoundType.AMETHYST)
                                    .noOcclusion()
                                    .lightLevel(state -> 6 + tier),
                            tier));
            BLOCKS.add(block);
            // The item shares its registry id with the block, and its supplier calls block.get(),
            // so the block must already exist when the item is built.
            ITEMS.add(CreateArcaneEngineering.ITEMS.register(
                    PortableManaSource.id(tier),
                    () -> new PortableManaSourceItem(block.get(), new Item.Properties().stacksTo(1))));
        }

        // One type covers all tiers; each block entity derives its tier from its own block state.
        PORTABLE_MANA_SOURCE_BE = CreateArcaneEngineering.BLOCK_ENTITIES.register(
                "portable_mana_source",
                () -> BlockEntityType.Builder
                        .of(PortableManaSourceBlockEntity::new, BLOCKS.stream()
                                .map(DeferredHolder::get)
                                .toArray(Block[]::new))
                        .build(null));
    }

    private ManaSourceContent() {
    }

    /**
     * The body is empty, but calling it loads the class and runs the static registration block.
     */
    public static void init() {
    }

    public static void capabilities(RegisterCapabilitiesEvent event) {
        // The cast works because the block entity implements IFluidHandler itself. The side
        // argument is ignored, so every face reaches the same tank.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, PORTABLE_MANA_SOURCE_BE.get(),
                (be, side) -> (PortableManaSourceBlockEntity) be);
    }
}
