// Plain stand-in for net.minecraft.world.level.block.state.properties.EnumProperty (Minecraft 1.20.1).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

/**
 * Here the name is the lowercased constant name, while Minecraft uses each value's serialized
 * name.
 */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, List<T> values) { super(name, values); }
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) { return new EnumProperty<>(name, List.of(type.getEnumConstants())); }
    @Override public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
