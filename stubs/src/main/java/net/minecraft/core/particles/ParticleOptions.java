// Plain stand-in for net.minecraft.core.particles.ParticleOptions (Minecraft 1.20.1).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
