// Plain stand-in for net.minecraft.client.gui.screens.Screen (Minecraft 1.20.1).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class Screen implements Renderable {
    protected final Component f_96539_;
    protected Font f_96547_;
    @Nullable protected Minecraft f_96541_;
    public int width, height;
    private final List<GuiEventListener> widgets = new ArrayList<>();
    private GuiEventListener focused;
    protected Screen(Component title) { f_96539_ = title; }
    public List<GuiEventListener> widgets() { return widgets; }
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.font; this.width = width; this.height = height;
        widgets.clear();
        focused = null;
        m_7856_();
    }
    protected void m_7856_() {}
    public void tick() {}
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) { widgets.add(widget); return widget; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener w : widgets) ((Renderable) w).m_88315_(graphics, mouseX, mouseY, partialTick);
    }
    /**
     * One flat fill here; Minecraft draws a gradient over a level, or a textured background
     * without one.
     */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, width, height, 0xC0101010); }
    public void m_7379_() { f_96541_.setScreen(null); }
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here, unlike Minecraft, which first asks shouldCloseOnEsc and also
        // moves focus with Tab and the arrow keys.
        if (keyCode == 256) { m_7379_(); return true; }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) { return focused != null && focused.m_7920_(keyCode, scanCode, modifiers); }
    public boolean m_5534_(char codePoint, int modifiers) { return focused != null && focused.m_5534_(codePoint, modifiers); }
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener w : widgets) {
            if (!w.m_6375_(mouseX, mouseY, button)) continue;
            if (focused != null) focused.m_93692_(false);
            (focused = w).m_93692_(true);
            return true;
        }
        return false;
    }
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener w : widgets) if (w.m_5953_(mouseX, mouseY) && w.m_6050_(mouseX, mouseY, delta)) return true;
        return false;
    }
}
