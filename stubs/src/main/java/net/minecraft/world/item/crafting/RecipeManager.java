// Plain stand-in for net.minecraft.world.item.crafting.RecipeManager (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public void add(Recipe<?> recipe) { recipes.put(recipe.getId(), recipe); }
    /**
     * Ordered by insertion, unlike Minecraft's unordered set.
     */
    public Collection<Recipe<?>> m_44051_() { return List.copyOf(recipes.values()); }
}
