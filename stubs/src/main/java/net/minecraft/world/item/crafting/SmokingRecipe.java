// Plain stand-in for net.minecraft.world.item.crafting.SmokingRecipe (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
    public SmokingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) { super(id, ingredient, result); }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SMOKING_RECIPE; }
}
