// Plain stand-in for net.minecraftforge.network.NetworkHooks (Forge 47).
package net.minecraftforge.network;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    /**
     * Forge sends an open-screen packet to the client; this stub builds the client menu and screen
     * directly in the same process.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        if (player.f_36096_ != null) player.m_6915_();
        int id = player.nextContainerCounter();
        Inventory inventory = player.m_150109_();
        AbstractContainerMenu menu = provider.m_7208_(id, inventory, player);
        if (menu == null) return;
        player.f_36096_ = menu;
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130064_(pos);
        // The client's menu and screen belong to the local player, in the client's view of the world.
        Inventory local = new Player(player.m_9236_().clientView()) {}.m_150109_();
        player.clientMenu = menu.getType().create(id, local, buffer);
        MenuScreens.create(menu.getType(), player.clientMenu, local, provider.m_5446_());
    }
}
