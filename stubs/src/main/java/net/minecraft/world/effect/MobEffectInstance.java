// Plain stand-in for net.minecraft.world.effect.MobEffectInstance (Minecraft 1.20.1).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect) { this.effect = effect; }
    public MobEffect m_19544_() { return effect; }
}
