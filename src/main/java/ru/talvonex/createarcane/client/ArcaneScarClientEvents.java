/*
 * Listens on the client game bus for fog colour computation; the handler body is empty.
 */
package ru.talvonex.createarcane.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class ArcaneScarClientEvents {
    private ArcaneScarClientEvents() {}

    // Fog colour is left unchanged.
    @SubscribeEvent
    public static void colorArcaneFog(ViewportEvent.ComputeFogColor event) {
    }
}
