// Plain stand-in for net.minecraft.core.registries.BuiltInRegistries (Minecraft 1.20.1).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("root")), null);
    public static final Registry<Block> f_256975_ = make("block", "air");
    public static final Registry<Item> f_257033_ = make("item", "air");
    public static final Registry<SoundEvent> f_256894_ = make("sound_event", null);
    public static final Registry<RecipeSerializer<?>> f_256769_ = make("recipe_serializer", null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make("block_entity_type", null);
    public static final Registry<MenuType<?>> MENU = make("menu", null);
    /**
     * No default here, unlike Minecraft, whose entity type registry falls back to pig for an
     * unknown key.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = make("entity_type", null);
    public static final Registry<MobEffect> MOB_EFFECT = make("mob_effect", null);

    static { // bootstrap: the vanilla content classes register their constants as they initialise
        for (String name : "world.level.block.Blocks world.item.Items sounds.SoundEvents world.entity.EntityType world.inventory.MenuType world.item.crafting.RecipeSerializer".split(" ")) {
            try {
                Class.forName("net.minecraft." + name);
            } catch (ClassNotFoundException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    private static <T> Registry<T> make(String name, String defaultPath) {
        ResourceKey<Registry<T>> key = ResourceKey.m_135788_(new ResourceLocation(name));
        return REGISTRY.register(key.m_135782_(), new Registry<>(key, defaultPath == null ? null : new ResourceLocation(defaultPath)));
    }
}
