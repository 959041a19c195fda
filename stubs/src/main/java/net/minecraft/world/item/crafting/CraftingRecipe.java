// Plain stand-in for net.minecraft.world.item.crafting.CraftingRecipe (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public interface CraftingRecipe extends Recipe<Container> {
}
