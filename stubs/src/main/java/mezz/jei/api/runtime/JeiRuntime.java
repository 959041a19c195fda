// Plain stand-in for mezz.jei.library.runtime.JeiRuntime (JEI 15), with JEI's gui handler registration and ingredient manager.
package mezz.jei.api.runtime;

import java.util.*;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

public class JeiRuntime implements IJeiRuntime, IIngredientManager, IGuiHandlerRegistration {
    private record Typed<V>(IIngredientType<V> getType, V getIngredient) implements ITypedIngredient<V> {}
    private record Clickable<V>(ITypedIngredient<V> getTypedIngredient, Rect2i getArea) implements IClickableIngredient<V> {}
    private final Map<Class<?>, IGuiContainerHandler<?>> handlers = new LinkedHashMap<>();

    public void load(List<IModPlugin> loaded) {
        loaded.forEach(p -> p.registerGuiHandlers(this));
        loaded.forEach(p -> p.onRuntimeAvailable(this));
    }

    public IIngredientManager getIngredientManager() { return this; }
    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> guiHandler) { handlers.put(guiClass, guiHandler); }

    public <V> Optional<IClickableIngredient<V>> createClickableIngredient(IIngredientType<V> type, V ingredient, Rect2i area, boolean normalize) {
        if (ingredient instanceof ItemStack stack) {
            if (stack.m_41619_()) return Optional.empty();
            if (normalize) {
                stack = stack.m_41777_();
                stack.m_41764_(1);
                ingredient = type.getIngredientClass().cast(stack);
            }
        }
        return Optional.of(new Clickable<>(new Typed<>(type, ingredient), area));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Optional<IClickableIngredient<?>> clickableUnderMouse(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        for (Map.Entry<Class<?>, IGuiContainerHandler<?>> e : handlers.entrySet()) {
            if (!e.getKey().isInstance(screen)) continue;
            Optional<IClickableIngredient<?>> found = ((IGuiContainerHandler) e.getValue()).getClickableIngredientUnderMouse(screen, mouseX, mouseY);
            if (found.isPresent()) return found;
        }
        return Optional.empty();
    }
}
