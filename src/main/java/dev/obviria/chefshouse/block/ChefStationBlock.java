/*
 * Chef station block whose behaviour lives in ChefStationBlockEntity. The block creates that
 * entity, ticks it on the server only, opens its screen on use, initializes it with a station id
 * from the placed stack, and calls onDestroyed when the position becomes a different block. Apart
 * from removal, each hook works only on a server-side level.
 */
package dev.obviria.chefshouse.block;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.item.ChefStationBlockItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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

public final class ChefStationBlock extends Block implements EntityBlock {
    public ChefStationBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChefStationBlockEntity(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client or for any other entity type, so serverTick is bound only to
        // the chef station's own type; the double cast bridges the generic parameter.
        return level.f_46443_ || type != ChefRegistry.CHEF_STATION_ENTITY.get() ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<ChefStationBlockEntity>) ChefStationBlockEntity::serverTick;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Needs the server side, a ServerPlayer and a chef station entity at pos. openScreen also
        // sends pos to the client as the menu's extra data.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof ChefStationBlockEntity station) {
            NetworkHooks.openScreen(serverPlayer, station, pos);
        }
        // Reports success on the client and consume on the server, whether or not a screen opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ChefStationBlockEntity station) {
            // Runs after super and only on the server. The id is read from, or created on, the
            // stack by ChefStationBlockItem.
            station.initialize(ChefStationBlockItem.getOrCreateStationId(stack));
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skipped when only the block's state changes. It is called before super because super
        // removes the block entity once the block type changes.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ChefStationBlockEntity station) {
            station.onDestroyed();
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
