/*
 * On client setup, makes the horizon compass item use the standard compass angle property, aimed
 * at the position stored in its lodestone tracker component. The registration goes through
 * enqueueWork, so it runs on the main thread rather than during parallel setup.
 */
package ru.talvonex.createarcane.client;

import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import ru.talvonex.createarcane.CreateArcaneEngineering;

@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class InversionClientSetup {
    private InversionClientSetup() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> ItemProperties.register(CreateArcaneEngineering.HORIZON_COMPASS.get(),
                ResourceLocation.withDefaultNamespace("angle"),
                new CompassItemPropertyFunction((level, stack, entity) -> {
                    // This yields null when the stack has no tracker or the tracker holds no
                    // target.
                    var tracker = stack.get(DataComponents.LODESTONE_TRACKER);
                    return tracker == null ? null : tracker.target().orElse(null);
                })));
    }
}
