/*
 * Registers the mod's one entity type, the colossus, through a deferred entity-type register under
 * the create_arcane_engineering namespace; ENTITY_TYPES has to be registered on the mod event bus
 * before ARCANE_COLOSSUS.get() can resolve.
 */
package ru.talvonex.createarcane;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

public final class ArcaneEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "create_arcane_engineering");

    /**
     * Hitbox is 4.25 blocks wide and 16 tall with eyes at 13.5; clients track it within 24 chunks
     * and receive position updates every 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ArcaneColossusEntity>> ARCANE_COLOSSUS =
            ENTITY_TYPES.register("arcane_cataclysm_colossus", () -> EntityType.Builder
                    .of(ArcaneColossusEntity::new, MobCategory.MONSTER)
                    .sized(4.25F, 16.0F)
                    .eyeHeight(13.5F)
                    .fireImmune()
                    .canSpawnFarFromPlayer()
                    .clientTrackingRange(24)
                    .updateInterval(2)
                    .build("create_arcane_engineering:arcane_cataclysm_colossus"));

    private ArcaneEntities() {
    }
}
