// Plain stand-in for net.minecraft.world.inventory.AbstractContainerMenu (Minecraft 1.20.1).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    private final List<DataSlot> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }
    /**
     * Returns null for a null type, where Minecraft throws UnsupportedOperationException.
     */
    public MenuType<?> getType() { return menuType; }
    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }
    public List<DataSlot> dataSlots() { return dataSlots; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public void removed(Player player) {}
}
