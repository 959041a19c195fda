// Plain stand-in for net.minecraft.world.item.crafting.RecipeSerializer (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless");
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting");
    RecipeSerializer<SmokingRecipe> SMOKING_RECIPE = register("smoking");

    static <T extends Recipe<?>> RecipeSerializer<T> register(String id) {
        // The serializer is empty here; Minecraft's serializers parse recipe JSON and network
        // data.
        RecipeSerializer<T> serializer = new RecipeSerializer<>() {};
        BuiltInRegistries.f_256769_.register(new ResourceLocation("minecraft", id), serializer);
        return serializer;
    }
}
