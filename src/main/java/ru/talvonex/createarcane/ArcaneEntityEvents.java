package ru.talvonex.createarcane;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

/**
 * Runs on the mod bus, because attribute creation and modification are mod-bus events.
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

    @SubscribeEvent
    public static void attackDamage(EntityAttributeModificationEvent event) {
        // Animals hunt players in the inverted worlds, and a melee strike reads attack damage,
        // so every type that lacks it gets the attribute at its default value.
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            if (!event.has(type, Attributes.ATTACK_DAMAGE)) event.add(type, Attributes.ATTACK_DAMAGE);
        }
    }
}
