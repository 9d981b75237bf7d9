// Stand-in for Minecraft's AttributeSupplier: the attributes (and base values) an entity type has.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> instances;

    AttributeSupplier(Map<Holder<Attribute>, Double> instances) { this.instances = Map.copyOf(instances); }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }

    public double getBaseValue(Holder<Attribute> attribute) {
        Double value = instances.get(attribute);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute.unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"));
        return value;
    }

    public double getValue(Holder<Attribute> attribute) { return getBaseValue(attribute); }

    AttributeInstance createInstance(Holder<Attribute> attribute, java.util.function.Consumer<AttributeInstance> onDirty) {
        if (!instances.containsKey(attribute)) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.setBaseValue(instances.get(attribute));
        return instance;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> builder = new LinkedHashMap<>();

        public Builder() { }

        // NeoForge's: a builder that starts from a supplier's attributes and base values.
        public Builder(AttributeSupplier base) { builder.putAll(base.instances); }

        public boolean hasAttribute(Holder<Attribute> attribute) { return builder.containsKey(attribute); }

        public Builder add(Holder<Attribute> attribute) { builder.put(attribute, attribute.value().getDefaultValue()); return this; }
        public Builder add(Holder<Attribute> attribute, double value) { builder.put(attribute, value); return this; }
        /**
         * Here the builder stays usable after build; the game freezes it then, so a later add of a
         * non-default value throws.
         */
        public AttributeSupplier build() { return new AttributeSupplier(builder); }
    }
}
