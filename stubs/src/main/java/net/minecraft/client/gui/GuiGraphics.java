// Plain stand-in for net.minecraft.client.gui.GuiGraphics (Minecraft 1.20.1).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}
    public record Item(ItemStack stack, int x, int y) {}
    public record Tooltip(List<String> lines, ItemStack stack, int x, int y) {}
    private final PoseStack pose = new PoseStack();
    private final List<Text> strings = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final List<Tooltip> tooltips = new ArrayList<>();
    public PoseStack pose() { return pose; }
    public List<Text> strings() { return strings; }
    public List<Item> items() { return items; }
    public List<Tooltip> tooltips() { return tooltips; }
    /**
     * Recorded positions add only the pose's translation and ignore scale and rotation, whereas
     * Minecraft draws through the full pose matrix.
     */
    private int x(int x) { return x + (int) pose.pose().m30(); }
    private int y(int y) { return y + (int) pose.pose().m31(); }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {} // no test reads the filled rectangles
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        strings.add(new Text(text.getString(), x(x), y(y), color));
        return x + font.m_92852_(text) + (shadow ? 1 : 0);
    }
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, true);
    }
    public void m_280480_(ItemStack stack, int x, int y) { items.add(new Item(stack, x(x), y(y))); }
    public void m_280666_(Font font, List<Component> lines, int x, int y) { renderTooltip(font, lines, Optional.empty(), ItemStack.f_41583_, x, y); }
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack, int x, int y) {
        tooltips.add(new Tooltip(lines.stream().map(Component::getString).toList(), stack, x(x), y(y)));
    }
}
