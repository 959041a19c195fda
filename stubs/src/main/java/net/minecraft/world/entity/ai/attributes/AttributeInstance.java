// Plain stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) { this.attribute = attribute; this.baseValue = baseValue; }
    public void m_22100_(double value) { baseValue = value; }
    /**
     * Ignores modifiers, unlike Minecraft, which applies them on top of the base value.
     */
    public double getValue() { return attribute.sanitizeValue(baseValue); }
}
