// Plain stand-in for net.minecraft.world.item.ItemDisplayContext (Minecraft 1.20.1).
package net.minecraft.world.item;

/**
 * Only FIXED, unlike Minecraft's full set, so ordinals differ.
 */
public enum ItemDisplayContext { FIXED }
