// Plain stand-in for net.minecraft.world.item.CreativeModeTab (Minecraft 1.20.1).
package net.minecraft.world.item;

public class CreativeModeTab {
}
