// Plain stand-in for net.minecraft.server.level.ServerPlayer (Minecraft 1.20.1).
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }
    // The server closing the menu closes the client's container screen too.
    @Override public void m_6915_() {
        boolean open = f_36096_ != null;
        super.m_6915_();
        if (open && Minecraft.m_91087_().player == this && Minecraft.m_91087_().screen instanceof AbstractContainerScreen) Minecraft.m_91087_().setScreen(null);
    }
}
