// Plain stand-in for net.minecraft.world.item.crafting.Ingredient (Minecraft 1.20.1).
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);
    private final List<Item> items;
    @Nullable private final TagKey<Item> tag;

    private Ingredient(List<Item> items, @Nullable TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }
    public static Ingredient m_43929_(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemLike::m_5456_).toList(), null); }
    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }
    /**
     * Builds a new array on every call, where Minecraft caches one array and returns it each time.
     */
    public ItemStack[] m_43908_() {
        return (tag == null ? items.stream() : ItemStack.itemsIn(tag).stream()).map(ItemStack::new).toArray(ItemStack[]::new);
    }
    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        return tag == null ? items.contains(stack.m_41720_()) : stack.m_204117_(tag);
    }
    public boolean m_43947_() { return tag == null && items.isEmpty(); }
}
