// Stand-in for Create's AllEntityTypes: the contraption entity type, registered when this class loads.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.OrientedContraptionEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class AllEntityTypes {
    public static final EntityType<OrientedContraptionEntity> ORIENTED_CONTRAPTION = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            Create.asResource("contraption"), EntityType.Builder.<OrientedContraptionEntity>of(OrientedContraptionEntity::new, MobCategory.MISC)
                    .sized(1, 1).build("contraption"));

    // Loading the class registers its entries.
    public static void register() {
    }
}
