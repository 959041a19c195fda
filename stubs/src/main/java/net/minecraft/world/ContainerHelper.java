// Plain stand-in for net.minecraft.world.ContainerHelper (Minecraft 1.20.1).
package net.minecraft.world;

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
    static ItemStack split(ItemStack stack, int amount) {
        int n = Math.min(amount, stack.m_41613_());
        ItemStack part = stack.m_41777_();
        part.m_41764_(n);
        stack.m_41774_(n);
        return part;
    }
}
