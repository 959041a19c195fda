// Plain stand-in for net.minecraft.world.entity.npc.VillagerType (Minecraft 1.20.1).
package net.minecraft.world.entity.npc;

public final class VillagerType {
    public static final VillagerType f_35821_ = new VillagerType("plains");
    private final String name;

    private VillagerType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
