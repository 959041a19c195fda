/*
 * Shows a chef station panel with Summon and Dismiss buttons, each of which only sends its action
 * constant and the station position through ChefNetwork; nothing is changed locally. The enabled
 * button and the status line are read from the menu's hasChef and pendingDismiss, and
 * refreshButtons reruns on every call of m_181908_, so the buttons flip once the menu reports a
 * change. After each refresh, exactly one of the two buttons is enabled.
 */
package dev.obviria.chefshouse.client;

import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.menu.ChefStationMenu;
import dev.obviria.chefshouse.network.ChefNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class ChefStationScreen extends AbstractContainerScreen<ChefStationMenu> {
    private Button summonButton;
    private Button dismissButton;

    public ChefStationScreen(ChefStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 220;
        this.f_97727_ = 116;
        this.f_97729_ = 1000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both buttons only send an action; which of them can be pressed is decided by
        // refreshButtons.
        this.summonButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.chefs_house.summon_chef"), button -> action(ChefStationBlockEntity.ACTION_SUMMON))
                .m_252794_(this.f_97735_ + 15, this.f_97736_ + 59).m_253046_(90, 22).m_253136_());
        this.dismissButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.chefs_house.dismiss_chef"), button -> action(ChefStationBlockEntity.ACTION_DISMISS))
                .m_252794_(this.f_97735_ + 115, this.f_97736_ + 59).m_253046_(90, 22).m_253136_());
        // Run once here so the buttons start in the right state before the first refresh from
        // m_181908_.
        refreshButtons();
    }

    private void action(int action) {
        ChefNetwork.chefStationAction(this.f_97732_.stationPos(), action);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        refreshButtons();
    }

    private void refreshButtons() {
        // Null checks let this run before the buttons exist; Summon is enabled only without a chef
        // and Dismiss only with one.
        if (this.summonButton != null) this.summonButton.f_93623_ = !this.f_97732_.hasChef();
        if (this.dismissButton != null) this.dismissButton.f_93623_ = this.f_97732_.hasChef();
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Three nested fills: the 220 by 116 panel, a frame, then a darker inset 3 pixels inside
        // it.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xF21B1713);
        graphics.m_280509_(this.f_97735_ + 6, this.f_97736_ + 23, this.f_97735_ + this.f_97726_ - 6, this.f_97736_ + this.f_97727_ - 8, 0xFF33291F);
        graphics.m_280509_(this.f_97735_ + 9, this.f_97736_ + 26, this.f_97735_ + this.f_97726_ - 9, this.f_97736_ + this.f_97727_ - 11, 0xFF15120F);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, 10, 8, 0xFFF2D7A0, false);
        // pendingDismiss takes priority over hasChef for both the text and its color; dismissing
        // and empty share one color, while occupied gets another.
        Component status = Component.m_237115_(this.f_97732_.pendingDismiss() ? "status.chefs_house.station_dismissing"
                : this.f_97732_.hasChef() ? "status.chefs_house.station_occupied" : "status.chefs_house.station_empty");
        // x is f_97726_ / 2, the middle of the 220-wide panel, with no f_97735_ offset added,
        // unlike the background fills.
        graphics.m_280653_(this.f_96547_, status, this.f_97726_ / 2, 35,
                this.f_97732_.pendingDismiss() ? 0xFFE5B85C : this.f_97732_.hasChef() ? 0xFF74D680 : 0xFFE5B85C);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.chefs_house.station_hint"), this.f_97726_ / 2, 91, 0xFF9E9488);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
