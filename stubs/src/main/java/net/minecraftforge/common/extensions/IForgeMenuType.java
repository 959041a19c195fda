// Plain stand-in for net.minecraftforge.common.extensions.IForgeMenuType (Forge 47).
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IForgeMenuType<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(MenuType.NetworkFactory<T> factory) { return new MenuType<>(factory); }
}
