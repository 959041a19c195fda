/*
 * Opens a container menu tied to a menu board block at a fixed position, built either from a
 * BlockPos or from one read out of a network buffer. The constructor looks up the block entity
 * once and keeps it. It then exposes the board's mode and minimum nutrition through two DataSlot
 * objects: each getter reads the board, and each setter writes back through the board's local
 * setter. Both readers fall back to fixed defaults when no board was found.
 */
package dev.obviria.chefshouse.menu;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;
import dev.obviria.chefshouse.cooking.ChefCookingEngine;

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

public final class ChefMenu extends AbstractContainerMenu {
    private final BlockPos boardPos;
    private final ContainerLevelAccess access;
    @Nullable private final MenuBoardBlockEntity board;

    public static ChefMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        return new ChefMenu(containerId, inventory, buffer.m_130135_());
    }

    public ChefMenu(int containerId, Inventory inventory, BlockPos boardPos) {
        super(ChefRegistry.CHEF_MENU.get(), containerId);
        this.boardPos = boardPos;
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), boardPos);
        BlockEntity blockEntity = inventory.f_35978_.m_9236_().m_7702_(boardPos);
        // The lookup runs only here, so a board placed or replaced later is never seen, and any
        // other block entity at this position leaves board null.
        this.board = blockEntity instanceof MenuBoardBlockEntity value ? value : null;

        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return mode();
            }

            @Override
            public void m_6422_(int value) {
                // With no board the incoming value is dropped, so mode() keeps returning
                // MODE_DEFAULT.
                if (board != null) {
                    board.setModeLocal(value);
                }
            }
        });
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return minimumNutrition();
            }

            @Override
            public void m_6422_(int value) {
                if (board != null) {
                    board.setMinimumNutritionLocal(value);
                }
            }
        });
    }

    public BlockPos boardPos() {
        return boardPos;
    }

    @Nullable
    public MenuBoardBlockEntity board() {
        return board;
    }

    public int mode() {
        return board == null ? MenuBoardBlockEntity.MODE_DEFAULT : board.getMode();
    }

    public int minimumNutrition() {
        return board == null ? ChefCookingEngine.DEFAULT_MIN_NUTRITION : board.getMinimumNutrition();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The constructor adds no slots, so every index returns the same constant stack.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Holds only while the block at boardPos is still MENU_BOARD and player.m_20275_ for the
        // block centre is at most 64.0; the +0.5 offsets move the integer coordinates to the
        // middle of the block.
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(ChefRegistry.MENU_BOARD.get())
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D, false);
    }
}
