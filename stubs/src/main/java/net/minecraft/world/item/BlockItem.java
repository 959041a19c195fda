// Plain stand-in for net.minecraft.world.item.BlockItem (Minecraft 1.20.1).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }
    @Override public String getDescriptionId() { return descriptionId("block", BuiltInRegistries.f_256975_.m_7981_(block)); }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_247087_()) pos = pos.m_121945_(context.m_43719_());
        if (!level.m_8055_(pos).m_247087_()) return InteractionResult.FAIL;
        // Always uses the default state; Minecraft's BlockItem asks the block for a placement
        // state and checks collision first.
        BlockState state = block.m_49966_();
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        ItemStack stack = context.m_43722_();
        Player player = context.m_43723_();
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity != null && stack.tag != null && stack.tag.m_128425_("BlockEntityTag", 10)) {
            blockEntity.m_142466_(stack.tag.m_128469_("BlockEntityTag").m_6426_());
            blockEntity.m_6596_();
        }
        block.m_6402_(level, pos, state, player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
