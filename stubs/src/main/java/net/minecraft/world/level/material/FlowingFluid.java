// Plain stand-in for net.minecraft.world.level.material.FlowingFluid (Minecraft 1.20.1).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    FlowingFluid() {}
}
