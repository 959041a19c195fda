// Plain stand-in for net.minecraft.world.entity.ai.goal.LookAtPlayerGoal (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob; this.lookAtType = lookAtType; this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        if (mob.getRandom().m_188501_() >= 0.02F) return false;
        // Takes the nearest matching entity in range; Minecraft's first looks at the mob's current
        // target when it has one.
        lookAt = mob.m_9236_().entities().stream()
                .filter(e -> e != mob && lookAtType.isInstance(e) && e.m_6084_() && inRange(e))
                .min(Comparator.comparingDouble(e -> e.m_20275_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_())))
                .orElse(null);
        return lookAt != null;
    }
    @Override public boolean m_8045_() { return lookAt.m_6084_() && inRange(lookAt) && lookTime > 0; }
    @Override public void m_8056_() { lookTime = 40 + mob.getRandom().m_188503_(40); }
    @Override public void m_8041_() { lookAt = null; }
    @Override public void m_8037_() {
        lookTime--;
        mob.getLookControl().m_24950_(lookAt.m_20185_(), lookAt.getEyeY(), lookAt.m_20189_(), 10F, 40F);
    }

    private boolean inRange(Entity e) {
        return e.m_20275_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_()) <= lookDistance * lookDistance;
    }
}
