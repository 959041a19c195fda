// Plain stand-in for net.minecraft.client.gui.components.EditBox (Minecraft 1.20.1).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;
    private Consumer<String> responder;
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }
    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    private void change(String next) {
        value = next;
        if (responder != null) responder.accept(next);
    }
    /**
     * Text is only appended at the end and backspace only trims the last character, unlike
     * Minecraft, which edits at the cursor and handles more keys.
     */
    @Override public boolean m_5534_(char c, int modifiers) {
        if (!visible || !m_93696_() || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < 32) change(value + c);
        return true;
    }
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!visible || !m_93696_() || keyCode != 259) return false;
        if (!value.isEmpty()) change(value.substring(0, value.length() - 1));
        return true;
    }
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float partialTick) {
        g.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        boolean showHint = value.isEmpty() && !m_93696_() && hint != null;
        g.m_280614_(font, showHint ? hint : Component.m_237113_(value), x + 4, y + (height - 8) / 2, showHint ? 0xFF707070 : 0xFFE0E0E0, true);
    }
}
