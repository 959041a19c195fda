// Plain stand-in for net.minecraft.world.level.block.SoundType (Minecraft 1.20.1).
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F, SoundEvents.f_12635_);
    public final float volume, pitch;
    public final SoundEvent placeSound;
    public SoundType(float volume, float pitch, SoundEvent placeSound) { this.volume = volume; this.pitch = pitch; this.placeSound = placeSound; }
}
