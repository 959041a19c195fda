// Plain stand-in for net.minecraft.world.item.ItemStack (Minecraft 1.20.1).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /**
     * Item tags come only from this map, filled by tagItem, unlike Minecraft, where tag membership
     * comes from the loaded registry tags.
     */
    private static final Map<TagKey<Item>, Set<Item>> TAGS = new HashMap<>();
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    @Nullable private final Item item;
    private int count;
    @Nullable CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }
    public static void tagItem(TagKey<Item> tag, Item item) { TAGS.computeIfAbsent(tag, k -> new LinkedHashSet<>()).add(item); }
    public static Set<Item> itemsIn(TagKey<Item> tag) { return TAGS.getOrDefault(tag, Set.of()); }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int amount) { count += amount; }
    public void m_41774_(int amount) { count -= amount; }
    public int m_41741_() { return m_41720_().maxStackSize; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> key) { return itemsIn(key).contains(m_41720_()); }
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag); }
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    public void m_41700_(String key, Tag value) { m_41784_().m_128365_(key, value); }
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_6612_(id).orElse(null);
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }
    /**
     * Any custom display name in the tag is ignored, whereas Minecraft's getHoverName prefers it
     * over the item's name.
     */
    public Component m_41786_() { return Component.m_237115_(m_41720_().getDescriptionId()); }
    @Nullable public FoodProperties getFoodProperties(@Nullable LivingEntity entity) { return m_41720_().getFoodProperties(); }
    /**
     * Always empty here; Minecraft asks the item for its tooltip image.
     */
    public Optional<TooltipComponent> m_150921_() { return Optional.empty(); }
    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
