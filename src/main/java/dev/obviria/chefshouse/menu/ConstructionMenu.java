/*
 * Backs the construction marker screen with a slotless menu that keeps three integers in step with
 * the marker block entity: design index, facing and a confirmed flag. Each data slot reads from
 * the marker and writes back through the matching Local setter. The public accessors skip the
 * slots and read the marker directly, with fixed defaults when no marker was found. fromNetwork
 * rebuilds the same menu from a position read from the buffer.
 */
package dev.obviria.chefshouse.menu;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.ConstructionMarkerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class ConstructionMenu extends AbstractContainerMenu {
    private final BlockPos markerPos;
    private final ContainerLevelAccess access;
    /**
     * Null when the block entity at markerPos is not a construction marker; slot writes are then
     * dropped, and reads fall back to 0, NORTH and false.
     */
    @Nullable private final ConstructionMarkerBlockEntity marker;

    public static ConstructionMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        return new ConstructionMenu(containerId, inventory, buffer.m_130135_());
    }

    public ConstructionMenu(int containerId, Inventory inventory, BlockPos markerPos) {
        super(ChefRegistry.CONSTRUCTION_MENU.get(), containerId);
        this.markerPos = markerPos;
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), markerPos);
        BlockEntity blockEntity = inventory.f_35978_.m_9236_().m_7702_(markerPos);
        this.marker = blockEntity instanceof ConstructionMarkerBlockEntity value ? value : null;

        // Slots are tracked in the order they are added, so this one carries the design index, the
        // next one the facing and the third the flag; reordering them shifts which value each
        // index carries.
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return marker == null ? 0 : marker.designIndex();
            }

            @Override
            public void m_6422_(int value) {
                if (marker != null) {
                    marker.setDesignLocal(value);
                }
            }
        });
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                // Facing travels as the integer from m_122416_, and NORTH's integer is sent when
                // there is no marker.
                return marker == null ? Direction.NORTH.m_122416_() : marker.facing().m_122416_();
            }

            @Override
            public void m_6422_(int value) {
                if (marker != null) {
                    marker.setFacingLocal(value);
                }
            }
        });
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                // The flag is encoded as 1 or 0, and the writer below treats any nonzero number as
                // true.
                return marker != null && marker.confirmed() ? 1 : 0;
            }

            @Override
            public void m_6422_(int value) {
                if (marker != null) {
                    // A received 2 or -1 would also set the flag to confirmed, because only 0
                    // counts as false.
                    marker.setConfirmedLocal(value != 0);
                }
            }
        });
    }

    public BlockPos markerPos() {
        return markerPos;
    }

    public int designIndex() {
        // These defaults match what the data slots send for a missing marker, so both views agree.
        return marker == null ? 0 : marker.designIndex();
    }

    public Direction facing() {
        return marker == null ? Direction.NORTH : marker.facing();
    }

    public boolean confirmed() {
        return marker != null && marker.confirmed();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Same test as the chef station menu but with a limit of 100.0 instead of 64.0; markerFor
        // in ChefNetwork uses the same 100.0 bound for construction requests.
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(ChefRegistry.CONSTRUCTION_MARKER.get())
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 100.0D, false);
    }
}
