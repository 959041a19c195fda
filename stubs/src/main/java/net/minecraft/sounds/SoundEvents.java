// Plain stand-in for net.minecraft.sounds.SoundEvents (Minecraft 1.20.1).
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11669_ = register("block.anvil.place");
    public static final SoundEvent f_11699_ = register("block.bell.use");
    public static final SoundEvent f_11724_ = register("block.barrel.close");
    public static final SoundEvent f_11725_ = register("block.barrel.open");
    public static final SoundEvent f_11772_ = register("block.brewing_stand.brew");
    public static final SoundEvent f_11936_ = register("block.fire.ambient");
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12564_ = register("entity.villager.work_butcher");
    public static final SoundEvent f_12574_ = register("entity.villager.work_toolsmith");
    public static final SoundEvent f_12635_ = register("block.wood.place");
    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation(id);
        return BuiltInRegistries.f_256894_.register(location, SoundEvent.m_262824_(location));
    }
}
