// Plain stand-in for net.minecraft.world.level.block.state.properties.Property (Minecraft 1.20.1).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;
    protected Property(String name, List<T> values) { this.name = name; this.values = List.copyOf(values); }
    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }
    public abstract String getName(T value);
    @Override public String toString() { return name; }
    /**
     * Gives null when no value matches; Minecraft's getValue gives an empty Optional.
     */
    public T getValue(String value) {
        for (T v : values) if (getName(v).equals(value)) return v;
        return null;
    }
}
