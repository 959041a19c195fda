/*
 * Storage block for ChefStorageBlockEntity. It creates the entity, opens it as a menu for the
 * using player on the server, and drops its contents when the position becomes a different block.
 */
package dev.obviria.chefshouse.block;

import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The ingredient pantry and the serving cabinet: a 54-slot chest that belongs to a kitchen. */
public final class ChefStorageBlock extends Block implements EntityBlock {
    public ChefStorageBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChefStorageBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ChefStorageBlockEntity storage) {
            // Opens through the player's own openMenu, with no ServerPlayer check and no extra
            // data sent, unlike the station and menu board blocks.
            player.m_5893_(storage);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ChefStorageBlockEntity storage) {
            // Drops the items before super, because super removes the block entity when the block
            // type changes; a state-only change keeps them.
            Containers.m_19002_(level, pos, storage);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
