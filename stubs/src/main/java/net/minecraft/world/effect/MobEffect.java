// Plain stand-in for net.minecraft.world.effect.MobEffect (Minecraft 1.20.1).
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    public Component m_19482_() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(this);
        // Minecraft's key for a null id is effect.unregistered_sadface.
        return Component.m_237115_(id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_());
    }
}
