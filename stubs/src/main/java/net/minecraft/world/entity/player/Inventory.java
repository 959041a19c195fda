// Plain stand-in for net.minecraft.world.entity.player.Inventory (Minecraft 1.20.1).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int selected;
    public final Player f_35978_;

    public Inventory(Player player) { f_35978_ = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.f_41583_; }
    /**
     * Counts 37 slots here because armor is absent; Minecraft's Inventory adds four armor slots,
     * for 41.
     */
    public int m_6643_() { return items.size() + offhand.size(); }
    public ItemStack m_8020_(int slot) { return slot < items.size() ? items.get(slot) : offhand.get(slot - items.size()); }
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack); else offhand.set(slot - items.size(), stack);
    }

    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41777_();
        taken.m_41764_(Math.min(amount, stack.m_41613_()));
        stack.m_41774_(taken.m_41613_());
        if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return taken;
    }

    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        // Scans the main slots in index order, whereas Minecraft first tries the selected slot and
        // then the offhand.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                ItemStack cur = items.get(i);
                if (pass == 0 && (cur.m_41619_() || !ItemStack.m_150942_(cur, stack))) continue;
                if (pass == 1 && !cur.m_41619_()) continue;
                int moved = Math.min(stack.m_41613_(), stack.m_41741_() - cur.m_41613_());
                if (moved <= 0) continue;
                if (pass == 0) cur.m_41769_(moved);
                else { ItemStack placed = stack.m_41777_(); placed.m_41764_(moved); items.set(i, placed); }
                stack.m_41774_(moved);
            }
        }
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) { stack.m_41764_(0); return true; }
        return stack.m_41613_() < before;
    }

    void tick() {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, f_35978_.m_9236_(), f_35978_, i, i == selected);
        }
    }

    /**
     * Uses separate Inventory and Offhand compounds; Minecraft writes one Inventory list that
     * carries slot numbers.
     */
    void save(CompoundTag tag) {
        tag.m_128365_("Inventory", ContainerHelper.m_18973_(new CompoundTag(), items));
        tag.m_128365_("Offhand", ContainerHelper.m_18973_(new CompoundTag(), offhand));
        tag.m_128405_("SelectedItemSlot", selected);
    }
    void load(CompoundTag tag) {
        ContainerHelper.m_18980_(tag.m_128469_("Inventory"), items);
        ContainerHelper.m_18980_(tag.m_128469_("Offhand"), offhand);
        selected = tag.m_128451_("SelectedItemSlot");
    }
}
