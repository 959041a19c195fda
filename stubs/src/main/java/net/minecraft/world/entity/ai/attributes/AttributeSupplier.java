// Plain stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class AttributeSupplier {
    private static final Map<EntityType<?>, AttributeSupplier> BY_TYPE = new HashMap<>();
    private final Map<Attribute, Double> baseValues;

    AttributeSupplier(Map<Attribute, Double> baseValues) { this.baseValues = Map.copyOf(baseValues); }

    public static void register(EntityType<?> type, AttributeSupplier supplier) { BY_TYPE.put(type, supplier); }
    public static AttributeSupplier forType(EntityType<?> type) { return BY_TYPE.get(type); }

    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> map = new LinkedHashMap<>();
        baseValues.forEach((a, v) -> map.put(a, new AttributeInstance(a, v)));
        return map;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        /**
         * Still accepts values after m_22265_, while Minecraft's builder then throws
         * UnsupportedOperationException.
         */
        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
