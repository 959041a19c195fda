// Plain stand-in for net.minecraft.sounds.SoundEvent (Minecraft 1.20.1).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private SoundEvent() {}
    /**
     * Ignores the location, unlike Minecraft, which stores it.
     */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(); }
}
