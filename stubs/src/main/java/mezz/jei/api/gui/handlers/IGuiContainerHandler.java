// Plain stand-in for mezz.jei.api.gui.handlers.IGuiContainerHandler (JEI 15).
package mezz.jei.api.gui.handlers;

import java.util.Optional;
import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {
    default Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(T containerScreen, double mouseX, double mouseY) { return Optional.empty(); }
}
