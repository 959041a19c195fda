// Plain stand-in for net.minecraft.world.entity.npc.VillagerProfession (Minecraft 1.20.1).
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class VillagerProfession {
    public static final VillagerProfession NONE = register("none");
    public static final VillagerProfession f_35587_ = register("butcher");
    private final String name;

    private VillagerProfession(String name) { this.name = name; }
    private static VillagerProfession register(String name) {
        return BuiltInRegistries.VILLAGER_PROFESSION.register(new ResourceLocation(name), new VillagerProfession(name));
    }
    @Override public String toString() { return name; }
}
