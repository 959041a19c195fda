// Plain stand-in for net.minecraftforge.fluids.capability.IFluidHandlerItem (Forge 47).
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
