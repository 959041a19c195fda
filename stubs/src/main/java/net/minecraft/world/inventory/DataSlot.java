// Plain stand-in for net.minecraft.world.inventory.DataSlot (Minecraft 1.20.1).
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public abstract int m_6501_();
    public abstract void m_6422_(int value);
}
