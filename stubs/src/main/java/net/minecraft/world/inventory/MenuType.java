// Plain stand-in for net.minecraft.world.inventory.MenuType (Minecraft 1.20.1).
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    // Vanilla chest menus are opened server-side only here (Player.openMenu); no client factory.
    public static final MenuType<ChestMenu> GENERIC_9x6 = BuiltInRegistries.MENU.register(new ResourceLocation("minecraft", "generic_9x6"), new MenuType<>(null));
    private final NetworkFactory<T> factory;

    public MenuType(NetworkFactory<T> factory) { this.factory = factory; }
    /**
     * GENERIC_9x6 has no factory here, so create on it throws; Minecraft's builds a six-row chest
     * menu.
     */
    public T create(int containerId, Inventory inventory, FriendlyByteBuf buffer) { return factory.create(containerId, inventory, buffer); }

    @FunctionalInterface
    public interface NetworkFactory<T> {
        T create(int containerId, Inventory inventory, FriendlyByteBuf buffer);
    }
}
