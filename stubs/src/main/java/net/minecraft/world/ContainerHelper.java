// Plain stand-in for net.minecraft.world.ContainerHelper (Minecraft 1.20.1).
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Slot", (byte) i);
            list.add(stack.m_41739_(entry));
        }
        tag.m_128365_("Items", list);
        return tag;
    }
    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.m_41712_(entry));
        }
    }
    public static ItemStack m_18969_(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).m_41619_() && amount > 0 ? split(items.get(slot), amount) : ItemStack.f_41583_;
    }
    static ItemStack split(ItemStack stack, int amount) {
        int n = Math.min(amount, stack.m_41613_());
        ItemStack part = stack.m_41777_();
        part.m_41764_(n);
        stack.m_41774_(n);
        return part;
    }
}
