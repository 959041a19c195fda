// Plain stand-in for net.minecraft.world.item.CreativeModeTabs (Minecraft 1.20.1).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");

    private static ResourceKey<CreativeModeTab> key(String id) {
        return ResourceKey.m_135785_(Registries.CREATIVE_MODE_TAB, new ResourceLocation("minecraft", id));
    }
}
