/*
 * Menu board block backed by MenuBoardBlockEntity. It creates the entity, binds serverTick as its
 * ticker on the server only, and on use opens the board's screen for a server player. Unlike the
 * chef station block, it adds no placement or removal hooks.
 */
package dev.obviria.chefshouse.block;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class MenuBoardBlock extends Block implements EntityBlock {
    public MenuBoardBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MenuBoardBlockEntity(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Null on the client or for another entity type. The cast holds because the type was just
        // checked to be the menu board's.
        return level.f_46443_ || type != ChefRegistry.MENU_BOARD_ENTITY.get() ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<MenuBoardBlockEntity>) MenuBoardBlockEntity::serverTick;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof MenuBoardBlockEntity board) {
            // openScreen also sends pos to the client as the menu's extra data.
            NetworkHooks.openScreen(serverPlayer, board, pos);
        }
        // Success on the client, consume on the server, whether or not a screen opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
