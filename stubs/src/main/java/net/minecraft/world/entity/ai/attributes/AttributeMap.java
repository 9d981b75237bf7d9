// Stand-in for Minecraft's AttributeMap: the attribute instances an entity has, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        // The dirty callback is a no-op, so changed attributes are never collected for syncing as
        // the game's map does.
        return attributes.computeIfAbsent(attribute, a -> supplier.createInstance(a, i -> { }));
    }

    public boolean hasAttribute(Holder<Attribute> attribute) { return attributes.get(attribute) != null || supplier.hasAttribute(attribute); }
    public double getValue(Holder<Attribute> attribute) { AttributeInstance i = getInstance(attribute); return i != null ? i.getValue() : supplier.getValue(attribute); }
    public double getBaseValue(Holder<Attribute> attribute) { AttributeInstance i = getInstance(attribute); return i != null ? i.getBaseValue() : supplier.getBaseValue(attribute); }
}
