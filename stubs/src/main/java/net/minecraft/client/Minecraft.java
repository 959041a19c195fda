// Plain stand-in for net.minecraft.client.Minecraft (Minecraft 1.20.1).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ServerLevel f_91073_;
    public ServerPlayer player;
    public Screen screen;
    public ResourceManager resourceManager;
    public final Font font = new Font();
    public final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public static Minecraft m_91087_() { return INSTANCE; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public void setScreen(Screen next) {
        screen = next;
        // Screens get a fixed 427 by 240 size here, unlike Minecraft, which uses the window's
        // scaled GUI size.
        if (next != null) next.init(this, 427, 240);
    }
}
