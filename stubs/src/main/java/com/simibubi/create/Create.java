// Stand-in for Create's mod class: loading it registers the stand-in's Create content and its block capabilities (item and fluid handlers).
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@Mod(Create.ID)
public class Create {
    public static final String ID = "create";

    /**
     * Only this content registration and the capability listener run here, unlike Create's own
     * constructor, which also sets up its configs, network packets and Registrate-based
     * registration.
     */
    public Create(IEventBus modEventBus, ModContainer modContainer) {
        AllBlocks.register();
        AllBlockEntityTypes.register();
        AllItems.register();
        AllEntityTypes.register();
        AllRecipeTypes.register();
        modEventBus.addListener(Create::registerCapabilities);
    }

    public static ResourceLocation asResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(ID, path);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.BASIN, (be, side) -> be.itemCapability);
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, AllBlockEntityTypes.BASIN, (be, side) -> be.fluidCapability);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.DEPOT, (be, side) -> be.itemHandler);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.ITEM_VAULT, (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.CRUSHING_WHEEL_CONTROLLER, (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.MILLSTONE, (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.SAW, (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.DEPLOYER, (be, side) -> be.heldItem);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.MECHANICAL_CRAFTER, (be, side) -> be.getInventory());
    }
}
