// Plain stand-in for net.minecraft.world.item.Items (Minecraft 1.20.1).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public class Items {
    public static final Item f_41852_ = register("air", new Item.Properties());
    public static final Item f_42398_ = register("stick", new Item.Properties());
    public static final Item f_42399_ = register("bowl", new Item.Properties());
    public static final Item f_42405_ = register("wheat", new Item.Properties());
    public static final Item f_42485_ = register("porkchop", food(3));
    public static final Item f_42486_ = register("cooked_porkchop", food(8));

    /**
     * Sets only nutrition; Minecraft's porkchop foods also set saturation and are marked as meat.
     */
    private static Item.Properties food(int nutrition) {
        return new Item.Properties().food(new FoodProperties.Builder().nutrition(nutrition).build());
    }
    private static Item register(String id, Item.Properties properties) {
        Item item = new Item(properties);
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
