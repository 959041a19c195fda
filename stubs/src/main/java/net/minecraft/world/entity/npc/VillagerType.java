// Plain stand-in for net.minecraft.world.entity.npc.VillagerType (Minecraft 1.20.1).
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class VillagerType {
    public static final VillagerType f_35821_ = register("plains");
    private final String name;

    private VillagerType(String name) { this.name = name; }
    private static VillagerType register(String name) {
        return BuiltInRegistries.VILLAGER_TYPE.register(new ResourceLocation(name), new VillagerType(name));
    }
    @Override public String toString() { return name; }
}
