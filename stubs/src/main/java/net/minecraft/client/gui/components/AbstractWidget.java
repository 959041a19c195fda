// Plain stand-in for net.minecraft.client.gui.components.AbstractWidget (Minecraft 1.20.1).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    public int x, y, width, height;
    public boolean f_93623_ = true, visible = true;
    private Component message;
    private boolean focused, hovered;
    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }
    public Component getMessage() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public boolean m_274382_() { return hovered; }
    public boolean m_93696_() { return focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }
    private boolean within(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
    public boolean m_5953_(double mx, double my) { return f_93623_ && visible && within(mx, my); }
    /**
     * Plays no click sound and calls no onClick here, unlike Minecraft, which does both for a left
     * click on an active, visible widget.
     */
    public boolean m_6375_(double mx, double my, int button) { return button == 0 && m_5953_(mx, my); }
    public void m_88315_(GuiGraphics graphics, int mx, int my, float partialTick) {
        if (!visible) return;
        hovered = within(mx, my);
        renderWidget(graphics, mx, my, partialTick);
    }
    protected abstract void renderWidget(GuiGraphics graphics, int mx, int my, float partialTick);
}
