// Plain stand-in for net.minecraft.core.particles.SimpleParticleType (Minecraft 1.20.1).
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
