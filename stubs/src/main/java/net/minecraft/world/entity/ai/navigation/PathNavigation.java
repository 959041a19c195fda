// Plain stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    private boolean moving;
    private double targetX, targetY, targetZ, speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always returns true; Minecraft's navigation returns false when no path is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        targetX = x; targetY = y; targetZ = z; speedModifier = speed; moving = true;
        return true;
    }
    public boolean m_26571_() { return !moving; }
    public void m_26573_() { moving = false; }

    /**
     * Follows a straight line with no pathfinding.
     */
    public void tick() {
        if (!moving) return;
        double dx = targetX - mob.m_20185_(), dy = targetY - mob.m_20186_(), dz = targetZ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = mob.getAttributeValue(Attributes.f_22279_) * speedModifier;
        if (dx != 0 || dz != 0) mob.setRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90F, mob.m_146909_());
        if (dist <= step) {
            mob.setPos(targetX, targetY, targetZ);
            moving = false;
        } else {
            double f = step / dist;
            mob.setPos(mob.m_20185_() + dx * f, mob.m_20186_() + dy * f, mob.m_20189_() + dz * f);
        }
    }
}
