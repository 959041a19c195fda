/*
 * Client screen for a construction marker where a player picks a house design, rotates it,
 * confirms a preview, builds or cancels. Each button sends one construction action through
 * ChefNetwork with f_97732_.markerPos() and an action code. The confirm, build and cancel buttons
 * also close the screen with m_7379_. No choice is stored locally: the screen re-reads f_97732_'s
 * confirmed() and designIndex() whenever m_181908_ runs, so the build button is enabled only once
 * confirmed() is true and the selected design gets a marked label.
 */
package dev.obviria.chefshouse.client;

import dev.obviria.chefshouse.blockentity.ConstructionMarkerBlockEntity;
import dev.obviria.chefshouse.building.ChefHouseDesign;
import dev.obviria.chefshouse.menu.ConstructionMenu;
import dev.obviria.chefshouse.network.ChefNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class ConstructionScreen extends AbstractContainerScreen<ConstructionMenu> {
    private Button buildButton;
    /**
     * Holds one button per ChefHouseDesign in ordinal order, so list index i lines up with
     * ChefHouseDesign.byIndex(i) in refreshButtons.
     */
    private final List<Button> designButtons = new ArrayList<>();

    public ConstructionScreen(ConstructionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The 250 and 218 set here bound the outermost fill drawn in m_7286_ and the right-aligned
        // text in m_280003_.
        this.f_97726_ = 250;
        this.f_97727_ = 218;
        this.f_97731_ = 1000;
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        // Cleared first so a repeat call to m_7856_ does not leave old buttons in the list
        // alongside the new ones.
        designButtons.clear();
        // Design buttons start 30 below f_97736_ and step 23 apart (20 high plus a 3 gap), so the
        // third design sits at f_97736_ + 76.
        int y = this.f_97736_ + 30;
        for (ChefHouseDesign design : ChefHouseDesign.values()) {
            // Copied to a local so each lambda sends its own design's ordinal as the action value.
            int index = design.ordinal();
            Button button = Button.m_253074_(design.displayName(), pressed -> changeDesign(index))
                .m_252987_(this.f_97735_ + 20, y, 210, 20).m_253136_();
            designButtons.add(button);
            m_142416_(button);
            y += 23;
        }
        // The y offset of 128 is fixed and stays clear of the design column only while it has at
        // most four entries, since the fourth ends at 30 + 3*23 + 20 = 119.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.chefs_house.rotate_left"), pressed -> rotate(false)).m_252987_(this.f_97735_ + 20, this.f_97736_ + 128, 102, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.chefs_house.rotate_right"), pressed -> rotate(true)).m_252987_(this.f_97735_ + 128, this.f_97736_ + 128, 102, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.chefs_house.confirm_preview"), pressed -> confirmAndInspect()).m_252987_(this.f_97735_ + 20, this.f_97736_ + 157, 210, 20).m_253136_());
        // Kept in a field so refreshButtons can toggle its active state from confirmed().
        buildButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.chefs_house.build"), pressed -> build()).m_252987_(this.f_97735_ + 20, this.f_97736_ + 183, 102, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.chefs_house.cancel"), pressed -> cancel()).m_252987_(this.f_97735_ + 128, this.f_97736_ + 183, 102, 20).m_253136_());
        buildButton.f_93623_ = f_97732_.confirmed();
        refreshButtons();
    }

    private void changeDesign(int index) { ChefNetwork.constructionAction(f_97732_.markerPos(), ConstructionMarkerBlockEntity.ACTION_DESIGN, index); }
    /**
     * Only changeDesign sends a meaningful value; rotate, confirm, build and cancel all pass 0.
     */
    private void rotate(boolean clockwise) { ChefNetwork.constructionAction(f_97732_.markerPos(), clockwise ? ConstructionMarkerBlockEntity.ACTION_ROTATE_RIGHT : ConstructionMarkerBlockEntity.ACTION_ROTATE_LEFT, 0); }
    private void confirmAndInspect() {
        ChefNetwork.constructionAction(f_97732_.markerPos(), ConstructionMarkerBlockEntity.ACTION_CONFIRM, 0);
        this.m_7379_();
    }
    private void build() { ChefNetwork.constructionAction(f_97732_.markerPos(), ConstructionMarkerBlockEntity.ACTION_BUILD, 0); this.m_7379_(); }
    private void cancel() { ChefNetwork.constructionAction(f_97732_.markerPos(), ConstructionMarkerBlockEntity.ACTION_CANCEL, 0); this.m_7379_(); }

    /**
     * Refreshing here keeps the buttons in step with confirmed() and designIndex() as they change,
     * instead of leaving them as m_7856_ set them.
     */
    @Override protected void m_181908_() {
        super.m_181908_();
        refreshButtons();
    }

    private void refreshButtons() {
        // The null check covers calls made before m_7856_ has created the build button.
        if (buildButton != null) buildButton.f_93623_ = f_97732_.confirmed();
        for (int i = 0; i < designButtons.size(); i++) {
            Component name = ChefHouseDesign.byIndex(i).displayName();
            // Only the button whose index equals designIndex() has its name wrapped in the
            // selected_design text, so with designIndex() 1 only the second button changes.
            designButtons.get(i).m_93666_(i == f_97732_.designIndex() ? Component.m_237110_("screen.chefs_house.selected_design", name) : name);
        }
    }

    @Override protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Three nested fills: the full panel, then one inset 6 at the sides, 24 at the top and 8
        // at the bottom, then one inset 3 more on each side.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xF21B1713);
        graphics.m_280509_(this.f_97735_ + 6, this.f_97736_ + 24, this.f_97735_ + this.f_97726_ - 6, this.f_97736_ + this.f_97727_ - 8, 0xFF33291F);
        graphics.m_280509_(this.f_97735_ + 9, this.f_97736_ + 27, this.f_97735_ + this.f_97726_ - 9, this.f_97736_ + this.f_97727_ - 11, 0xFF15120F);
    }

    @Override protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, 10, 8, 0xFFF2D7A0, false);
        Component facing = Component.m_237110_("screen.chefs_house.facing", Component.m_237115_("direction.minecraft." + f_97732_.facing().m_122433_()));
        // Right-aligns the facing text at x = 250 - 10 - text width, so a 60-wide text starts at
        // 180 and ends 10 from the right edge.
        graphics.m_280614_(this.f_96547_, facing, this.f_97726_ - 10 - this.f_96547_.m_92852_(facing), 8, 0xFFD4C8B4, false);
        Component state = Component.m_237115_(f_97732_.confirmed() ? "screen.chefs_house.preview_confirmed" : "screen.chefs_house.preview_unconfirmed");
        // Centres the state line on x 135 by subtracting half its width; the colour also follows
        // confirmed().
        graphics.m_280614_(this.f_96547_, state, 135 - this.f_96547_.m_92852_(state) / 2, 207, f_97732_.confirmed() ? 0xFF74D680 : 0xFFE5B85C, false);
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn in this order so each layer paints over the one before: m_280273_, then the super
        // pass, then m_280072_.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
