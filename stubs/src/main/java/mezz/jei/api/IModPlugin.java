// Plain stand-in for mezz.jei.api.IModPlugin (JEI 15).
package mezz.jei.api;

import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();
    default void registerGuiHandlers(IGuiHandlerRegistration registration) {}
    default void onRuntimeAvailable(IJeiRuntime jeiRuntime) {}
    default void onRuntimeUnavailable() {}
}
