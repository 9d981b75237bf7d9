/*
 * Registers the cinematic visual-effect payload on the mod event bus as a server-to-client
 * message. Each received payload is handed to CinematicArcaneVfx.accept.
 */
package ru.talvonex.createarcane.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import ru.talvonex.createarcane.client.CinematicArcaneVfx;

@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD)
public final class ArcaneVfxNetworking {
    private ArcaneVfxNetworking() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string for the channel to connect.
        event.registrar("cinematic-vfx-1")
                .playToClient(ArcaneVfxPayload.TYPE, ArcaneVfxPayload.CODEC,
                        (payload, context) -> CinematicArcaneVfx.accept(payload));
    }
}
