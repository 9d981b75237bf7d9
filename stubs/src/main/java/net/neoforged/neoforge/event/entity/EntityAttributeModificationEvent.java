// Stand-in for NeoForge's EntityAttributeModificationEvent: posted on the mod bus after attribute creation, so mods can add attributes to the living entity types that already have theirs.
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();

    // The loader hands in every living entity type with the attributes it has so far.
    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes) {
        attributes.forEach((type, supplier) -> builders.put(type, new AttributeSupplier.Builder(supplier)));
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return List.copyOf(builders.keySet());
    }

    public boolean has(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        return builders.get(type).hasAttribute(attribute);
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute, double value) {
        builders.get(type).add(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        builders.get(type).add(attribute);
    }

    // What the listeners made of each type, for the loader to hand back to the entity types.
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributes() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        builders.forEach((type, builder) -> attributes.put(type, builder.build()));
        return attributes;
    }
}
