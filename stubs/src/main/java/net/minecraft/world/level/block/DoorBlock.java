// Plain stand-in for net.minecraft.world.level.block.DoorBlock (Minecraft 1.20.1).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.create("half", DoubleBlockHalf.class);
    /**
     * Only facing and half are set; Minecraft's doors also have open, hinge and powered.
     */
    public DoorBlock(Properties properties) {
        super(properties, Map.of(HorizontalDirectionalBlock.f_54117_, Direction.NORTH, f_52730_, DoubleBlockHalf.LOWER));
    }
}
