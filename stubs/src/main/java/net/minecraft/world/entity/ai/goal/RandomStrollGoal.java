// Plain stand-in for net.minecraft.world.entity.ai.goal.RandomStrollGoal (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final int interval;
    private double wantedX, wantedY, wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.mob = mob; this.speed = speed; this.interval = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        if (mob.getRandom().m_188503_(interval) != 0) return false;
        // Picks spots within ten blocks on x and z at the mob's own height with no terrain check,
        // unlike Minecraft's random-position helpers.
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = mob.m_20183_().m_123341_() + mob.getRandom().m_188503_(21) - 10;
            int z = mob.m_20183_().m_123343_() + mob.getRandom().m_188503_(21) - 10;
            if (!mob.isWithinRestriction(new BlockPos(x, mob.m_20183_().m_123342_(), z))) continue;
            wantedX = x + 0.5; wantedY = mob.m_20186_(); wantedZ = z + 0.5;
            return true;
        }
        return false;
    }
    @Override public boolean m_8045_() { return !mob.getNavigation().m_26571_(); }
    @Override public void m_8056_() { mob.getNavigation().m_26519_(wantedX, wantedY, wantedZ, speed); }
    @Override public void m_8041_() { mob.getNavigation().m_26573_(); }
}
