// Plain stand-in for net.minecraft.world.MenuProvider (Minecraft 1.20.1).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import org.jetbrains.annotations.Nullable;

public interface MenuProvider {
    Component m_5446_();
    @Nullable AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
