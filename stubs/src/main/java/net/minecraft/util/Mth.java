// Plain stand-in for net.minecraft.util.Mth (Minecraft 1.20.1).
package net.minecraft.util;

public final class Mth {
    /**
     * Uses exact Math.sin and Math.cos, unlike Minecraft's lookup table.
     */
    public static float m_14031_(float radians) { return (float) Math.sin(radians); }
    public static float m_14089_(float radians) { return (float) Math.cos(radians); }
}
