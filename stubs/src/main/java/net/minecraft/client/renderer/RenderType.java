// Plain stand-in for net.minecraft.client.renderer.RenderType (Minecraft 1.20.1).
package net.minecraft.client.renderer;

public record RenderType(String name) {
    public static RenderType m_110504_() { return new RenderType("lines"); }
    public static RenderType m_110466_() { return new RenderType("translucent"); }
}
