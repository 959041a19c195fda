// Plain stand-in for net.minecraft.world.damagesource.DamageSource (Minecraft 1.20.1).
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;
    public DamageSource(String msgId) { this.msgId = msgId; }
    public boolean bypassesInvulnerability() { return msgId.equals("outOfWorld") || msgId.equals("genericKill"); }
}
