// Plain stand-in for net.minecraft.world.item.crafting.SmeltingRecipe (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) { super(id, ingredient, result); }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SMELTING_RECIPE; }
}
