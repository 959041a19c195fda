// Plain stand-in for net.minecraft.world.entity.ai.attributes.Attributes (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    public static final Attribute f_22276_ = register("generic.max_health", 20, 1, 1024);
    public static final Attribute f_22277_ = register("generic.follow_range", 32, 0, 2048);
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0, 0, 1);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0, 1024);

    private static Attribute register(String id, double defaultValue, double min, double max) {
        return BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation(id), new Attribute(defaultValue, min, max));
    }
}
