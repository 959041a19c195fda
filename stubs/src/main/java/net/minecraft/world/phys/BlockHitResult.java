// Plain stand-in for net.minecraft.world.phys.BlockHitResult (Minecraft 1.20.1).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    private final Direction direction;
    private final BlockPos pos;
    /**
     * The location and the inside flag are dropped, unlike Minecraft's class.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this.direction = direction; this.pos = pos; }
    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return pos; }
}
