/*
 * Registers the colossus entity's renderer on the client's mod event bus. When renderers are
 * registered, the colossus entity type is bound to a factory that builds one
 * ArcaneColossusRenderer per context.
 */
package ru.talvonex.createarcane.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import ru.talvonex.createarcane.ArcaneEntities;

@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ArcaneColossusClientEvents {
    /**
     * Only static event handlers are used, so no instances are made.
     */
    private ArcaneColossusClientEvents() {}
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ArcaneEntities.ARCANE_COLOSSUS.get(), ArcaneColossusRenderer::new);
    }
}
