// Plain stand-in for net.minecraft.world.item.context.UseOnContext (Minecraft 1.20.1).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

public class UseOnContext {
    private final Level level;
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.level = player.m_9236_();
        this.player = player;
        this.hand = hand;
        this.stack = player.m_21120_(hand);
        this.hit = hit;
    }
    public Level m_43725_() { return level; }
    @Nullable public Player m_43723_() { return player; }
    public InteractionHand m_43724_() { return hand; }
    public ItemStack m_43722_() { return stack; }
    public Direction m_43719_() { return hit.getDirection(); }
    public BlockPos m_8083_() { return hit.getBlockPos(); }
    public Direction m_8125_() {
        return player == null ? Direction.NORTH : Direction.m_122407_((int) Math.floor(player.m_146908_() / 90.0 + 0.5) & 3);
    }
}
