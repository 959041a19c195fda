// Plain stand-in for net.minecraft.core.particles.ParticleTypes (Minecraft 1.20.1).
package net.minecraft.core.particles;

/**
 * Unregistered here; Minecraft registers each of these in its particle type registry.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(); // flame
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(); // happy_villager
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>(); // item
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(); // smoke
    public static final SimpleParticleType f_123772_ = new SimpleParticleType(); // bubble_pop
    public static final SimpleParticleType f_123777_ = new SimpleParticleType(); // campfire_cosy_smoke
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(); // crit
}
