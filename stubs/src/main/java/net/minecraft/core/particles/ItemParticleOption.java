// Plain stand-in for net.minecraft.core.particles.ItemParticleOption (Minecraft 1.20.1).
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    /**
     * Ignores both arguments, unlike Minecraft, which keeps them.
     */
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {}
}
