/*
 * Backs the chef station screen with a menu that holds no item slots and carries one synced
 * integer about the station's chef link. The constructor looks up the station block entity at the
 * given position. The data slot reads the station's state on one side and stores the number it
 * receives in stationState on the other. hasChef and pendingDismiss combine that stored number
 * with a direct lookup on the station.
 */
package dev.obviria.chefshouse.menu;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class ChefStationMenu extends AbstractContainerMenu {
    private final BlockPos stationPos;
    private final ContainerLevelAccess access;
    @Nullable private final ChefStationBlockEntity station;
    /**
     * Written only by the data slot, and it stays 0 until a value arrives.
     */
    private int stationState;

    public static ChefStationMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        return new ChefStationMenu(containerId, inventory, buffer.m_130135_());
    }

    public ChefStationMenu(int containerId, Inventory inventory, BlockPos stationPos) {
        super(ChefRegistry.CHEF_STATION_MENU.get(), containerId);
        this.stationPos = stationPos;
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), stationPos);
        BlockEntity blockEntity = inventory.f_35978_.m_9236_().m_7702_(stationPos);
        // Null when the block entity at stationPos is missing or of another type, so every later
        // read checks for null first.
        this.station = blockEntity instanceof ChefStationBlockEntity value ? value : null;

        // 0 = no chef, 1 = chef linked, 2 = chef linked and pending dismissal
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                if (station == null || !station.hasLinkedChef()) {
                    return 0;
                }
                // This line is reached only when a chef is linked, so a pending dismissal gives 2
                // and anything else gives 1.
                return station.isPendingDismiss() ? 2 : 1;
            }

            @Override
            public void m_6422_(int value) {
                stationState = value;
            }
        });
    }

    public BlockPos stationPos() {
        return stationPos;
    }

    public boolean hasChef() {
        // True if the synced value is nonzero or the station itself reports a chef; for example,
        // stationState 2 gives true even when station is null.
        return stationState != 0 || (station != null && station.hasLinkedChef());
    }

    public boolean pendingDismiss() {
        // Example: stationState 1 gives false unless the station object reports a pending
        // dismissal.
        return stationState == 2 || (station != null && station.isPendingDismiss());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays valid only while the block at the position is still the registered chef
        // station and the player's m_20275_ to the block centre (+0.5 on each axis) is at most
        // 64.0; if the access cannot evaluate, the result is false.
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(ChefRegistry.CHEF_STATION.get())
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D, false);
    }
}
