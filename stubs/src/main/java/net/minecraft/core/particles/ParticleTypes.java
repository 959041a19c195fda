// Plain stand-in for net.minecraft.core.particles.ParticleTypes (Minecraft 1.20.1).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame", new SimpleParticleType());
    public static final SimpleParticleType f_123748_ = register("happy_villager", new SimpleParticleType());
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>());
    public static final SimpleParticleType f_123762_ = register("smoke", new SimpleParticleType());
    public static final SimpleParticleType f_123772_ = register("bubble_pop", new SimpleParticleType());
    public static final SimpleParticleType f_123777_ = register("campfire_cosy_smoke", new SimpleParticleType());
    public static final SimpleParticleType f_123797_ = register("crit", new SimpleParticleType());
    private static <T extends ParticleType<?>> T register(String id, T type) { return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(id), type); }
}
