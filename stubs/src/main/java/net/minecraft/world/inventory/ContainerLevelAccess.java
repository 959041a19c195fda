// Plain stand-in for net.minecraft.world.inventory.ContainerLevelAccess (Minecraft 1.20.1).
package net.minecraft.world.inventory;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public final class ContainerLevelAccess {
    @Nullable private final Level level;
    private final BlockPos pos;

    private ContainerLevelAccess(@Nullable Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }
    public static ContainerLevelAccess m_39289_(Level level, BlockPos pos) { return new ContainerLevelAccess(level, pos); }
    public <T> T m_39299_(BiFunction<Level, BlockPos, T> function, T defaultValue) {
        // A null level returns the default, unlike Minecraft.
        return level == null ? defaultValue : function.apply(level, pos);
    }
}
