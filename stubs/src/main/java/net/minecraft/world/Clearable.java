// Plain stand-in for net.minecraft.world.Clearable (Minecraft 1.20.1).
package net.minecraft.world;

public interface Clearable {
    void m_6211_();
}
