// Plain stand-in for net.minecraft.world.entity.npc.VillagerData (Minecraft 1.20.1).
package net.minecraft.world.entity.npc;

/**
 * Level is kept as given; Minecraft raises it to at least 1.
 */
public record VillagerData(VillagerType type, VillagerProfession profession, int level) {}
