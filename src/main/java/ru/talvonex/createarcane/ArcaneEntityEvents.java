package ru.talvonex.createarcane;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

/**
 * Runs on the mod bus, because attribute creation is a mod-bus event.
 */
@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD)
public final class ArcaneEntityEvents {
    private ArcaneEntityEvents() {
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Every living entity type needs its attributes put here, or spawning the colossus fails.
        event.put(ArcaneEntities.ARCANE_COLOSSUS.get(), ArcaneColossusEntity.createAttributes().build());
    }
}
