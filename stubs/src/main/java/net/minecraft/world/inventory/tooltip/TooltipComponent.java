// Plain stand-in for net.minecraft.world.inventory.tooltip.TooltipComponent (Minecraft 1.20.1).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
