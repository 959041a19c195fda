// Plain stand-in for net.minecraft.world.effect.MobEffectInstance (Minecraft 1.20.1).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int duration;

    public MobEffectInstance(MobEffect effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }
    public MobEffect m_19544_() { return effect; }
    public int getDuration() { return duration; }
}
