// Plain stand-in for net.minecraft.world.entity.ai.goal.FloatGoal (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.JUMP)); }

    @Override public boolean m_8036_() {
        BlockPos pos = mob.m_20183_();
        String block = BuiltInRegistries.f_256975_.m_7981_(mob.m_9236_().m_8055_(pos).m_60734_()).toString();
        return block.equals("minecraft:water") || block.equals("minecraft:lava");
    }
    /**
     * Nudges the position up by 0.04 each tick instead of jumping, as Minecraft's FloatGoal does.
     */
    @Override public void m_8037_() { mob.setPos(mob.m_20185_(), mob.m_20186_() + 0.04, mob.m_20189_()); }
}
