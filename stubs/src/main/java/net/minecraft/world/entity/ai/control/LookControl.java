// Plain stand-in for net.minecraft.world.entity.ai.control.LookControl (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private boolean hasWanted;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x; wantedY = y; wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed; this.xMaxRotAngle = xMaxRotAngle;
        hasWanted = true;
    }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        float turn = ((yaw - mob.m_146908_()) % 360F + 540F) % 360F - 180F;
        // Turns body yaw through setRot; Minecraft's LookControl turns the head yaw instead and
        // eases it back toward the body when idle.
        mob.setRot(mob.m_146908_() + clamp(turn, yMaxRotSpeed), mob.m_146909_() + clamp(pitch - mob.m_146909_(), xMaxRotAngle));
    }

    private static float clamp(float v, float max) { return Math.max(-max, Math.min(max, v)); }
}
