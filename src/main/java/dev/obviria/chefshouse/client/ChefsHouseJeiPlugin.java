/*
 * Registers a JEI plugin that lets JEI recognise food items hovered in ChefMenuScreen. The
 * ingredient manager is stored when the JEI runtime becomes available and cleared when it goes
 * away. The GUI handler reads it on each hover query and reports nothing while it is null.
 */
package dev.obviria.chefshouse.client;

import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

@JeiPlugin
public final class ChefsHouseJeiPlugin implements IModPlugin {
    private static final ResourceLocation ID = new ResourceLocation("chefs_house", "jei_plugin");

    /**
     * Non-null only between onRuntimeAvailable and onRuntimeUnavailable.
     */
    @Nullable
    private IIngredientManager ingredientManager;

    @Override
    public ResourceLocation getPluginUid() {
        return ID;
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        this.ingredientManager = jeiRuntime.getIngredientManager();
    }

    @Override
    public void onRuntimeUnavailable() {
        this.ingredientManager = null;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGuiContainerHandler(ChefMenuScreen.class, new IGuiContainerHandler<>() {
            @Override
            public Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(ChefMenuScreen screen, double mouseX, double mouseY) {
                // Until the runtime is ready there is no manager to build the clickable ingredient
                // with.
                if (ingredientManager == null) return Optional.empty();
                ItemStack stack = screen.hoveredFood((int) mouseX, (int) mouseY);
                if (stack.m_41619_()) return Optional.empty();
                // The same truncated coordinates give the rectangle JEI highlights; without one,
                // nothing is reported.
                Rect2i area = screen.hoveredFoodArea((int) mouseX, (int) mouseY);
                if (area == null) return Optional.empty();
                Optional<IClickableIngredient<ItemStack>> clickable =
                        ingredientManager.createClickableIngredient(VanillaTypes.ITEM_STACK, stack, area, false);
                // Casting through Optional<?> widens the ItemStack-typed result to the wildcard
                // type the interface returns, which a direct cast cannot do.
                return (Optional<IClickableIngredient<?>>) (Optional<?>) clickable;
            }
        });
    }
}
