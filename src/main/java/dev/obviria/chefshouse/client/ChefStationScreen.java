package dev.obviria.chefshouse.client;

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
        this.imageWidth = 220;
        this.imageHeight = 116;
        this.titleLabelY = 1000;
    }

    @Override
    protected void init() {
        super.init();
        this.summonButton = addRenderableWidget(Button.builder(Component.translatable("screen.chefs_house.summon_chef"), button -> action(0))
                .pos(this.leftPos + 15, this.topPos + 59).size(90, 22).build());
        this.dismissButton = addRenderableWidget(Button.builder(Component.translatable("screen.chefs_house.dismiss_chef"), button -> action(1))
                .pos(this.leftPos + 115, this.topPos + 59).size(90, 22).build());
        refreshButtons();
    }

    private void action(int action) {
        ChefNetwork.chefStationAction(this.menu.stationPos(), action);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        refreshButtons();
    }

    private void refreshButtons() {
        if (this.summonButton != null) this.summonButton.active = !this.menu.hasChef();
        if (this.dismissButton != null) this.dismissButton.active = this.menu.hasChef();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xF21B1713);
        graphics.fill(this.leftPos + 6, this.topPos + 23, this.leftPos + this.imageWidth - 6, this.topPos + this.imageHeight - 8, 0xFF33291F);
        graphics.fill(this.leftPos + 9, this.topPos + 26, this.leftPos + this.imageWidth - 9, this.topPos + this.imageHeight - 11, 0xFF15120F);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, 10, 8, 0xFFF2D7A0, false);
        Component status = Component.translatable(this.menu.pendingDismiss() ? "status.chefs_house.station_dismissing"
                : this.menu.hasChef() ? "status.chefs_house.station_occupied" : "status.chefs_house.station_empty");
        graphics.drawCenteredString(this.font, status, this.imageWidth / 2, 35,
                this.menu.pendingDismiss() ? 0xFFE5B85C : this.menu.hasChef() ? 0xFF74D680 : 0xFFE5B85C);
        graphics.drawCenteredString(this.font, Component.translatable("screen.chefs_house.station_hint"), this.imageWidth / 2, 91, 0xFF9E9488);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics);
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
