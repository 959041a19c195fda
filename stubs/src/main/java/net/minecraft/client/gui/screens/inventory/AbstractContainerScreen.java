// Plain stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (Minecraft 1.20.1).
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176, f_97727_ = 166, f_97729_ = 6, f_97731_ = f_97727_ - 94, f_97735_, f_97736_;
    protected final T f_97732_;
    public AbstractContainerScreen(T menu, Inventory inventory, Component title) { super(title); f_97732_ = menu; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }
    @Override protected void m_7856_() { f_97735_ = (width - f_97726_) / 2; f_97736_ = (height - f_97727_) / 2; }
    @Override public void tick() {
        if (f_96541_.player.m_6084_()) m_181908_();
        else f_96541_.player.m_6915_();
    }
    protected void m_181908_() {}
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("container.inventory"), 8, f_97731_, 0x404040, false);
    }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        PoseStack pose = graphics.pose();
        pose.m_85836_();
        pose.m_252880_(f_97735_, f_97736_, 0);
        m_280003_(graphics, mouseX, mouseY);
        pose.m_85849_();
    }
    // The tooltip belongs to a hovered slot; the menus of this stand-in carry no slots, so none is hovered.
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {}
    /**
     * Gives only the hover name and the item's own hover text, with a null flag, unlike Minecraft,
     * which uses the stack's full tooltip lines and the advanced-tooltips setting.
     */
    protected List<Component> m_280553_(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        stack.m_41720_().m_7373_(stack, f_96541_.f_91073_, lines, null);
        return lines;
    }
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        // Closes on the fixed key code 69, unlike Minecraft, which checks the player's inventory
        // key binding.
        if (keyCode != 69) return false;
        m_7379_();
        return true;
    }
    @Override public void m_7379_() {
        f_96541_.player.m_6915_();
        super.m_7379_();
    }
}
