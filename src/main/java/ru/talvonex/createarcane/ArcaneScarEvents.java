/*
 * Passes each living-drops event, received on the default game event bus, straight to
 * ArcaneScarSavedData.addMutantDrop; any change to the drops is made there.
 */
package ru.talvonex.createarcane;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import ru.talvonex.createarcane.util.ArcaneScarSavedData;

@EventBusSubscriber(modid = "create_arcane_engineering")
public final class ArcaneScarEvents {
    private ArcaneScarEvents() {
    }

    @SubscribeEvent
    public static void dropChargedDustFromMutants(LivingDropsEvent event) {
        ArcaneScarSavedData.addMutantDrop(event);
    }
}
