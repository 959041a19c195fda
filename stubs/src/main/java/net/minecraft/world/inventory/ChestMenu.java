// Plain stand-in for net.minecraft.world.inventory.ChestMenu (Minecraft 1.20.1).
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    private ChestMenu(MenuType<?> type, int containerId, Container container) {
        super(type, containerId);
        this.container = container;
    }
    /**
     * Ignores the inventory argument and never calls startOpen or stopOpen on the container,
     * whereas Minecraft's ChestMenu calls both.
     */
    public static ChestMenu m_39246_(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x6, containerId, container);
    }
    public Container getContainer() { return container; }

    @Override public boolean m_6875_(Player player) {
        if (!(container instanceof BlockEntity be)) return true;
        BlockPos pos = be.m_58899_();
        return be.m_58904_() != null && be.m_58904_().m_7702_(pos) == be
            && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
    // Container slot -> player inventory; the player-side slots are not modelled.
    @Override public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= container.m_6643_()) return ItemStack.f_41583_;
        ItemStack stack = container.m_8020_(index);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack before = stack.m_41777_();
        player.m_150109_().m_36054_(stack);
        if (stack.m_41619_()) container.m_6836_(index, ItemStack.f_41583_);
        container.m_6596_();
        return stack.m_41613_() == before.m_41613_() ? ItemStack.f_41583_ : before;
    }
}
