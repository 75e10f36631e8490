// Stand-in for Minecraft's AttributeSupplier: the attributes, with their base values, an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    private AttributeSupplier(Map<Attribute, Double> bases) { this.bases = Map.copyOf(bases); }

    /** Base value per attribute. */
    public Map<Attribute, Double> bases() { return bases; }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        public Builder m_22268_(Attribute attribute, double base) {
            bases.put(attribute, base);
            return this;
        }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
