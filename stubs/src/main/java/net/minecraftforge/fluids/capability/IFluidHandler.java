// Plain stand-in for net.minecraftforge.fluids.capability.IFluidHandler (Forge 47).
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

/**
 * Forge's interface also declares fill and capacity methods.
 */
public interface IFluidHandler {
    enum FluidAction { EXECUTE, SIMULATE }
    int getTanks();
    FluidStack getFluidInTank(int tank);
    FluidStack drain(int maxDrain, FluidAction action);
}
