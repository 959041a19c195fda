// Plain stand-in for net.minecraft.world.entity.ai.goal.RandomLookAroundGoal (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private double relX, relZ;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

    @Override public boolean m_8036_() { return mob.getRandom().m_188501_() < 0.02F; }
    @Override public boolean m_8045_() { return lookTime >= 0; }
    @Override public void m_8056_() {
        double angle = Math.PI * 2 * mob.getRandom().m_188501_();
        relX = Math.cos(angle); relZ = Math.sin(angle);
        lookTime = 20 + mob.getRandom().m_188503_(20);
    }
    @Override public void m_8037_() {
        lookTime--;
        mob.getLookControl().m_24950_(mob.m_20185_() + relX, mob.getEyeY(), mob.m_20189_() + relZ, 10F, 40F);
    }
}
