// Plain stand-in for net.minecraft.world.entity.npc.VillagerProfession (Minecraft 1.20.1).
package net.minecraft.world.entity.npc;

public final class VillagerProfession {
    public static final VillagerProfession NONE = new VillagerProfession("none");
    public static final VillagerProfession f_35587_ = new VillagerProfession("butcher");
    private final String name;

    private VillagerProfession(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
