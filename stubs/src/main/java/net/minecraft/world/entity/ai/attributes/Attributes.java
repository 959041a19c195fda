// Plain stand-in for net.minecraft.world.entity.ai.attributes.Attributes (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute(20, 1, 1024); // generic.max_health
    public static final Attribute f_22277_ = new Attribute(32, 0, 2048); // generic.follow_range
    public static final Attribute f_22278_ = new Attribute(0, 0, 1); // generic.knockback_resistance
    public static final Attribute f_22279_ = new Attribute(0.7, 0, 1024); // generic.movement_speed
}
