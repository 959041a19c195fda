// Plain stand-in for net.minecraft.world.item.Item (Minecraft 1.20.1).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final int maxStackSize;
    @Nullable private final Item craftingRemainingItem;
    @Nullable private final FoodProperties food;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        craftingRemainingItem = properties.craftingRemainingItem;
        food = properties.food;
    }
    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.f_41852_); }
    @Override public Item m_5456_() { return this; }
    @Nullable public final Item m_41469_() { return craftingRemainingItem; }
    @Nullable public FoodProperties getFoodProperties() { return food; }
    public String getDescriptionId() { return descriptionId("item", BuiltInRegistries.f_257033_.m_7981_(this)); }
    static String descriptionId(String kind, ResourceLocation id) {
        return kind + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public void m_7836_(ItemStack stack, Level level, Player player) {}
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    @Override public String toString() { return BuiltInRegistries.f_257033_.m_7981_(this).m_135815_(); }

    public static class Properties {
        int maxStackSize = 64;
        Item craftingRemainingItem;
        FoodProperties food;
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        public Properties craftRemainder(Item item) { craftingRemainingItem = item; return this; }
        public Properties food(FoodProperties food) { this.food = food; return this; }
    }
}
