// Plain stand-in for net.minecraft.world.item.crafting.ShapelessRecipe (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, ItemStack result, Ingredient... ingredients) {
        this.id = id;
        this.result = result;
        this.ingredients = NonNullList.m_122780_(ingredients.length, Ingredient.EMPTY);
        for (int i = 0; i < ingredients.length; i++) this.ingredients.set(i, ingredients[i]);
    }
    @Override public ResourceLocation getId() { return id; }
    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    @Override public ItemStack m_8043_(RegistryAccess registryAccess) { return result; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SHAPELESS_RECIPE; }
}
