/*
 * Registers two client-bound channels on the mod event bus. Spell effect packets go to
 * SpellCircleRenderer.accept, and restoration flight packets go to RestorationFlights.accept, each
 * under its own registrar version string.
 */
package ru.talvonex.createarcane.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import ru.talvonex.createarcane.client.RestorationFlights;
import ru.talvonex.createarcane.client.SpellCircleRenderer;

/** S2C-каналы эффектов заклинаний: спелл-круги и полёты восстановления. */
@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD)
public final class SpellFxNetworking {

    private SpellFxNetworking() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The handler context is unused; the decoded message goes straight to the renderer.
        event.registrar("spell-fx-1").playToClient(SpellFxPayload.TYPE, SpellFxPayload.CODEC,
            (msg, ctx) -> SpellCircleRenderer.accept(msg));
        event.registrar("restoration-fx-1").playToClient(RestorationFlightPayload.TYPE, RestorationFlightPayload.CODEC,
            (msg, ctx) -> RestorationFlights.accept(msg));
    }
}
