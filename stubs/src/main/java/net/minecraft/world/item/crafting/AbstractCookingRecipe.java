// Plain stand-in for net.minecraft.world.item.crafting.AbstractCookingRecipe (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    protected final ResourceLocation id;
    protected final Ingredient ingredient;
    protected final ItemStack result;

    protected AbstractCookingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
    }
    @Override public ResourceLocation getId() { return id; }
    @Override public NonNullList<Ingredient> m_7527_() { return NonNullList.m_122780_(1, ingredient); }
    @Override public ItemStack m_8043_(RegistryAccess registryAccess) { return result; }
}
