// Plain stand-in for net.minecraftforge.fluids.FluidStack (Forge 47).
package net.minecraftforge.fluids;

import net.minecraft.world.level.material.Fluid;

public class FluidStack {
    /**
     * EMPTY holds a null fluid here, while Forge's holds Fluids.EMPTY and rejects null.
     */
    public static final FluidStack EMPTY = new FluidStack(null, 0);
    private final Fluid fluid;
    private final int amount;
    public FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }
    public Fluid getFluid() { return fluid; }
    public int getAmount() { return amount; }
}
