// Plain stand-in for net.minecraft.world.level.block.HorizontalDirectionalBlock (Minecraft 1.20.1).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty f_54117_ = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    protected HorizontalDirectionalBlock(Properties properties) { super(properties, Map.of(f_54117_, Direction.NORTH)); }
}
