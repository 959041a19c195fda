// Plain stand-in for net.minecraft.world.level.material.Fluids (Minecraft 1.20.1).
package net.minecraft.world.level.material;

public class Fluids {
    public static final FlowingFluid f_76193_ = new FlowingFluid();
}
