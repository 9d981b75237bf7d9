// Stand-in for Create's OrientedContraptionEntity: the contraption entity that free-moving contraptions (carts, trains) use.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.AllEntityTypes;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class OrientedContraptionEntity extends AbstractContraptionEntity {
    public OrientedContraptionEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static OrientedContraptionEntity create(Level world, Contraption contraption, Direction initialOrientation) {
        OrientedContraptionEntity entity = new OrientedContraptionEntity(AllEntityTypes.ORIENTED_CONTRAPTION, world);
        entity.setContraption(contraption);
        // The initialOrientation argument is ignored here, unlike Create, which stores it as the
        // entity's starting facing.
        if (contraption.anchor != null) entity.setPos(contraption.anchor.getX(), contraption.anchor.getY(), contraption.anchor.getZ());
        return entity;
    }
}
