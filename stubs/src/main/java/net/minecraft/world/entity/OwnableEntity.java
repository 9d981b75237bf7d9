// Stand-in for Minecraft's OwnableEntity: an entity with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID getOwnerUUID();

    default LivingEntity getOwner() {
        UUID id = getOwnerUUID();
        return id != null && this instanceof Entity self ? self.level().getPlayerByUUID(id) : null;
    }
}
