// Plain stand-in for net.minecraft.world.Containers (Minecraft 1.20.1).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i));
    }
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        RandomSource random = level.f_46441_;
        while (!stack.m_41619_()) {
            // Draws a new spot for each entity, while Minecraft draws one spot before the loop for
            // the whole stack.
            double px = Math.floor(x) + random.m_188501_() * 0.75 + 0.125;
            double py = Math.floor(y) + random.m_188501_() * 0.75;
            double pz = Math.floor(z) + random.m_188501_() * 0.75 + 0.125;
            ItemEntity item = new ItemEntity(level, px, py, pz, ContainerHelper.split(stack, random.m_188503_(21) + 10));
            item.m_20334_(triangle(random, 0.0), triangle(random, 0.2), triangle(random, 0.0));
            level.m_7967_(item);
        }
    }
    private static double triangle(RandomSource random, double mid) { return mid + 0.11485 * (random.m_188501_() - random.m_188501_()); }
}
