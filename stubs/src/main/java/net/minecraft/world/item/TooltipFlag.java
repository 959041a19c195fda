// Plain stand-in for net.minecraft.world.item.TooltipFlag (Minecraft 1.20.1).
package net.minecraft.world.item;

public interface TooltipFlag {
    boolean isAdvanced();
}
