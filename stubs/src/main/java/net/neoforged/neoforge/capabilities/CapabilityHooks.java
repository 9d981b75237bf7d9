// Stand-in for NeoForge's CapabilityHooks: the item handlers NeoForge itself gives vanilla containers.
package net.neoforged.neoforge.capabilities;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class CapabilityHooks {
    private CapabilityHooks() {
    }

    public static void registerVanillaProviders(RegisterCapabilitiesEvent event) {
        // The side is ignored here, whereas NeoForge gives furnaces sided wrappers and chests
        // their joined double inventory.
        for (BlockEntityType<?> type : List.of(BlockEntityType.CHEST, BlockEntityType.FURNACE, BlockEntityType.SMOKER,
                BlockEntityType.BLAST_FURNACE, BlockEntityType.HOPPER, BlockEntityType.DISPENSER))
            event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type, (be, side) -> new InvWrapper((Container) be));
    }
}
