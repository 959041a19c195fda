// Plain stand-in for net.minecraft.client.gui.screens.MenuScreens (Minecraft 1.20.1).
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // A second registration for one type silently replaces the first, unlike Minecraft, which
        // throws.
        SCREENS.put(type, constructor);
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) return null;
        Screen screen = constructor.create(menu, inventory, title);
        Minecraft.m_91087_().setScreen(screen);
        return screen;
    }
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
