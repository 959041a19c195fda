// Plain stand-in for net.minecraft.client.gui.components.Button (Minecraft 1.20.1).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void onPress() { onPress.onPress(this); }
    /**
     * Only a left click presses it here; Minecraft's button also presses on Enter or Space while
     * focused.
     */
    @Override public boolean m_6375_(double mx, double my, int button) {
        if (!super.m_6375_(mx, my, button)) return false;
        onPress();
        return true;
    }
    /**
     * Draws a flat fill and a centred label, not Minecraft's textured button sprite.
     */
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float partialTick) {
        g.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF6C6C6C : 0xFF2C2C2C);
        g.m_280653_(Minecraft.m_91087_().font, getMessage(), x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
    public interface OnPress { void onPress(Button button); }
    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder m_253046_(int width, int height) { this.width = width; this.height = height; return this; }
        public Builder m_252987_(int x, int y, int width, int height) { return m_252794_(x, y).m_253046_(width, height); }
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
