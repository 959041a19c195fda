// Plain stand-in for net.minecraft.world.level.material.Fluid (Minecraft 1.20.1).
package net.minecraft.world.level.material;

public abstract class Fluid {
    public boolean m_6212_(Fluid other) { return other == this; }
}
