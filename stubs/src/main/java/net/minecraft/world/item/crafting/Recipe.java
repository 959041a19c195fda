// Plain stand-in for net.minecraft.world.item.crafting.Recipe (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C extends Container> {
    ResourceLocation getId();
    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122780_(0, Ingredient.EMPTY); }
    ItemStack m_8043_(RegistryAccess registryAccess);
    RecipeSerializer<?> m_7707_();
}
