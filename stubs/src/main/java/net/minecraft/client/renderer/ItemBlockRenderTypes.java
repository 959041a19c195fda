// Plain stand-in for net.minecraft.client.renderer.ItemBlockRenderTypes (Minecraft 1.20.1).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    public static final Map<Block, RenderType> LAYERS = new HashMap<>();
    @Deprecated public static void setRenderLayer(Block block, RenderType type) { LAYERS.put(block, type); }
}
