// Plain stand-in for net.minecraftforge.fluids.FluidUtil (Forge 47).
package net.minecraftforge.fluids;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class FluidUtil {
    // LazyOptional in Forge; the stand-in answers the same orElse/map through Optional.
    public static Optional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        // Only the vanilla water bucket and empty bucket get a handler here; Forge asks the item's
        // fluid-handler capability, so other containers work too.
        return is(stack, "water_bucket") || is(stack, "bucket") ? Optional.of(new Bucket(stack)) : Optional.empty();
    }

    private static boolean is(ItemStack stack, String id) { return new ResourceLocation("minecraft", id).equals(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())); }

    private static final class Bucket implements IFluidHandlerItem {
        private ItemStack container;
        Bucket(ItemStack container) { this.container = container; }
        public int getTanks() { return 1; }
        public FluidStack getFluidInTank(int tank) { return is(container, "water_bucket") ? new FluidStack(Fluids.f_76193_, 1000) : FluidStack.EMPTY; }
        public ItemStack getContainer() { return container; }
        public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
            FluidStack held = getFluidInTank(0);
            if (container.m_41613_() != 1 || maxDrain < 1000 || held.getAmount() == 0) return FluidStack.EMPTY;
            if (action == IFluidHandler.FluidAction.EXECUTE)
                container = new ItemStack(BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("minecraft", "bucket")).orElse(Items.f_41852_));
            return held;
        }
    }
}
