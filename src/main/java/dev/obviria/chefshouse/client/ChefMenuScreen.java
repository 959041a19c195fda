/*
 * Shows the menu board's recipe foods in a 9 by 5 scrolling grid with a search box, and lets the
 * player cycle the board's mode, adjust its minimum nutrition and click foods to toggle them in
 * the board's filter. Each change is written to the local block entity first, when one is present,
 * and then sent through ChefNetwork with the board position, so highlights and labels update
 * without waiting for the server. allFoods holds every food from ChefCookingEngine. applySearch
 * rebuilds foods from it, and drawing, hit-testing and scrolling all index into foods starting at
 * scrollRow * COLUMNS. Hovering or pinning the '?' button shows a guide tooltip instead of food
 * tooltips.
 */
package dev.obviria.chefshouse.client;

import com.mojang.datafixers.util.Pair;

import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;
import dev.obviria.chefshouse.cooking.ChefCookingEngine;
import dev.obviria.chefshouse.menu.ChefMenu;
import dev.obviria.chefshouse.network.ChefNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

public final class ChefMenuScreen extends AbstractContainerScreen<ChefMenu> {
    /**
     * Grid geometry: 9 columns by 5 rows shows 45 foods at once; each cell is 20 pixels, of which
     * only the first 17 in each direction respond to the mouse.
     */
    private static final int COLUMNS = 9;
    private static final int ROWS = 5;
    private static final int CELL = 20;

    /**
     * Unfiltered source list; foods is the search-filtered view that every grid index refers to.
     */
    private final List<ItemStack> allFoods = new ArrayList<>();
    private final List<ItemStack> foods = new ArrayList<>();
    /**
     * First visible row of foods; kept within 0..maxRow by scrolling and reset to 0 on every
     * search.
     */
    private int scrollRow;
    private Button modeButton;
    private Button hungerDownButton;
    private Button hungerUpButton;
    private Button guideButton;
    private EditBox searchBox;
    /**
     * Toggled by the '?' button; while true the guide tooltip stays drawn at a fixed spot whatever
     * the mouse does.
     */
    private boolean guidePinned;

    public ChefMenuScreen(ChefMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The values set in f_97726_ and f_97727_ (230 by 214) are the panel width and height that
        // the background fill and the pinned guide position add to the origin.
        this.f_97726_ = 230;
        this.f_97727_ = 214;
        this.f_97729_ = 1000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both lists are cleared before refilling so a repeated call doesn't duplicate foods; if
        // f_96541_ or its f_91073_ is null, the lists keep whatever they held before.
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            this.allFoods.clear();
            this.foods.clear();
            this.allFoods.addAll(ChefCookingEngine.allRecipeFoods(this.f_96541_.f_91073_));
            this.foods.addAll(this.allFoods);
        }
        // Every widget is placed at an offset from f_97735_/f_97736_, the same origin the
        // background and grid use, so the whole layout moves together.
        this.modeButton = m_142416_(Button.m_253074_(modeLabel(), button -> cycleMode())
                .m_252794_(this.f_97735_ + 10, this.f_97736_ + 23)
                .m_253046_(104, 20)
                .m_253136_());
        this.hungerDownButton = m_142416_(Button.m_253074_(
                Component.m_237113_("-"),
                button -> adjustMinimumNutrition(-1))
                .m_252794_(this.f_97735_ + 160, this.f_97736_ + 47)
                .m_253046_(24, 20)
                .m_253136_());
        this.hungerUpButton = m_142416_(Button.m_253074_(
                Component.m_237113_("+"),
                button -> adjustMinimumNutrition(1))
                .m_252794_(this.f_97735_ + 190, this.f_97736_ + 47)
                .m_253046_(24, 20)
                .m_253136_());
        // Runs after both hunger buttons exist so their enabled state matches the current mode
        // from the start.
        updateHungerControls();
        this.guideButton = m_142416_(Button.m_253074_(
                        Component.m_237113_("?"),
                        button -> this.guidePinned = !this.guidePinned)
                .m_252794_(this.f_97735_ + 207, this.f_97736_ + 4)
                .m_253046_(14, 14)
                .m_253136_());
        this.searchBox = new EditBox(this.f_96547_, this.f_97735_ + 121, this.f_97736_ + 24, 99, 18,
                Component.m_237115_("screen.chefs_house.search"));
        this.searchBox.m_257771_(Component.m_237115_("screen.chefs_house.search"));
        // Every text change reruns applySearch, which refilters foods and returns the grid to the
        // top row.
        this.searchBox.m_94151_(this::applySearch);
        m_142416_(this.searchBox);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While the search box has focus, keys go to it first so typed letters aren't also handled
        // as screen shortcuts.
        if (handleSearchKeyPressed(keyCode, scanCode, modifiers)) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        // While searching, this event is swallowed and never reaches the superclass.
        if (this.searchBox != null && this.searchBox.m_93696_()) return true;
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (handleSearchCharacter(codePoint, modifiers)) return true;
        return super.m_5534_(codePoint, modifiers);
    }

    boolean isSearchFocused() {
        return this.searchBox != null && this.searchBox.m_93696_();
    }

    boolean handleSearchKeyPressed(int keyCode, int scanCode, int modifiers) {
        // Returns false when the box isn't focused so the caller falls back to normal key
        // handling.
        if (!isSearchFocused()) return false;
        // keys the box doesn't use stay with it, but Escape (256) still reaches the screen and closes it
        return this.searchBox.m_7933_(keyCode, scanCode, modifiers) || keyCode != 256;
    }

    boolean handleSearchCharacter(char codePoint, int modifiers) {
        // Every character counts as handled while the box is focused, whether or not the box
        // accepted it, so none leak through to the screen.
        if (!isSearchFocused()) return false;
        this.searchBox.m_5534_(codePoint, modifiers);
        return true;
    }

    private void applySearch(String value) {
        // The query is lowercased and split on whitespace, e.g. "  Apple  @farm " gives [apple,
        // @farm]; a blank query splits to [""], which the filter removes, and allMatch over no
        // tokens is true, so every food passes.
        List<String> tokens = Arrays.stream(value.strip().toLowerCase(Locale.ROOT).split("\\s+"))
                .filter(token -> !token.isEmpty())
                .toList();
        this.foods.clear();
        for (ItemStack stack : this.allFoods) {
            // all space-separated parts must match/is-part-of the stack for it to pass
            if (tokens.stream().allMatch(token -> matchesSearchToken(stack, token))) {
                this.foods.add(stack);
            }
        }
        // Back to the top because the old row could lie past the end of the shorter list.
        this.scrollRow = 0;
    }

    private static boolean matchesSearchToken(ItemStack stack, String token) {
        // The '@' prefix switches to mod matching only when something follows it; a lone "@" falls
        // through and is tested as a plain substring of the name, id and effects.
        if (token.length() > 1 && token.charAt(0) == '@' ) {
            return matchesMod(stack, token.substring(1));
        }

        // check display name
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(token)) return true;
        // check food's namespaced id
        if (id.toString().toLowerCase(Locale.ROOT).contains(token)) return true;
        // check the names of the food's effects
        return matchesEffect(stack, token);
    }

    private static boolean matchesMod(ItemStack stack, String modQuery) {
        // An empty query matches every stack; matchesSearchToken never passes one, because it
        // needs at least one character after '@'.
        if (modQuery.isEmpty()) return true;
        // The namespace of the item's registry id is tried first as a mod id, then the display
        // name ModList reports for that namespace; a namespace with no container gives an empty
        // Optional and so false.
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // mod id
        if (id.m_135827_().toLowerCase(Locale.ROOT).contains(modQuery)) return true;
        // mod's display name (search "@Abs" will match mod "Abstract Food Item")
        return ModList.get().getModContainerById(id.m_135827_())
                .map(container -> container.getModInfo().getDisplayName().toLowerCase(Locale.ROOT).contains(modQuery))
                .orElse(false);
    }

    private static boolean matchesEffect(ItemStack stack, String token) {
        // Food properties come through safeFoodProperties, so a stack that isn't food, or whose
        // lookup throws, simply cannot match by effect.
        FoodProperties food = safeFoodProperties(stack);
        if (food == null) return false;
        // Every listed effect is checked; the Float paired with each effect is not consulted.
        for (Pair<MobEffectInstance, Float> possible : food.m_38749_()) {
            MobEffect effect = possible.getFirst().m_19544_();
            // is this token part of this effect?
            if (effect.m_19482_().getString().toLowerCase(Locale.ROOT).contains(token)) return true;
        }
        return false;
    }

    private void cycleMode() {
        // Cycles through three values and wraps, e.g. mode 2 gives (2 + 1) % 3 = 0.
        int next = (this.f_97732_.mode() + 1) % 3;
        MenuBoardBlockEntity board = this.f_97732_.board();
        // The local board is updated before the packet so the label and highlights reflect the new
        // mode at once; the server is told even when no board is loaded locally.
        if (board != null) board.setModeLocal(next);
        ChefNetwork.setMode(this.f_97732_.boardPos(), next);
        // Label and hunger buttons are refreshed afterwards because both read the mode through
        // f_97732_.
        this.modeButton.m_93666_(modeLabel());
        updateHungerControls();
    }

    private Component modeLabel() {
        // Any mode other than blacklist or whitelist falls to the "default" key.
        String key = switch (this.f_97732_.mode()) {
            case MenuBoardBlockEntity.MODE_BLACKLIST -> "blacklist";
            case MenuBoardBlockEntity.MODE_WHITELIST -> "whitelist";
            default -> "default";
        };
        return Component.m_237115_("screen.chefs_house.mode." + key);
    }

    private void adjustMinimumNutrition(int difference) {
        // Clamped to [MIN_NUTRITION, MAX_NUTRITION] before it is stored or sent, so clicking at a
        // bound resends the same value instead of leaving the range.
        int next = Math.max(MenuBoardBlockEntity.MIN_NUTRITION,
                Math.min(MenuBoardBlockEntity.MAX_NUTRITION, this.f_97732_.minimumNutrition() + difference));
        MenuBoardBlockEntity board = this.f_97732_.board();
        if (board != null) board.setMinimumNutritionLocal(next);
        ChefNetwork.setMinimumNutrition(this.f_97732_.boardPos(), next);
    }

    private Component minimumNutritionLabel() {
        if (this.f_97732_.mode() == MenuBoardBlockEntity.MODE_WHITELIST) {
            return Component.m_237115_("screen.chefs_house.minimum_hunger_disabled");
        }
        // The stored value is halved for display, e.g. 7 is shown as 3.5.
        return Component.m_237110_("screen.chefs_house.minimum_hunger", this.f_97732_.minimumNutrition() / 2.0D);
    }

    private void updateHungerControls() {
        // Disabled in whitelist mode, matching the label that reports the threshold as disabled
        // there.
        boolean active = this.f_97732_.mode() != MenuBoardBlockEntity.MODE_WHITELIST;
        if (this.hungerDownButton != null) this.hungerDownButton.f_93623_ = active;
        if (this.hungerUpButton != null) this.hungerUpButton.f_93623_ = active;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Three nested fills: the whole panel, then a frame and a darker inset that together
        // enclose the food grid, which starts at +16, +77.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xEE1C1814);
        graphics.m_280509_(this.f_97735_ + 7, this.f_97736_ + 73, this.f_97735_ + this.f_97726_ - 7, this.f_97736_ + 178, 0xFF30271F);
        graphics.m_280509_(this.f_97735_ + 9, this.f_97736_ + 75, this.f_97735_ + this.f_97726_ - 9, this.f_97736_ + 176, 0xFF0F0D0B);
        // Food index shown in the top-left cell, e.g. scrollRow 2 starts at index 18.
        int first = this.scrollRow * COLUMNS;
        for (int visible = 0; visible < COLUMNS * ROWS; visible++) {
            int index = first + visible;
            // Stops at the end of foods, so a short or empty list leaves the remaining cells
            // undrawn.
            if (index >= this.foods.size()) break;
            int column = visible % COLUMNS;
            int row = visible / COLUMNS;
            int x = this.f_97735_ + 16 + column * CELL;
            int y = this.f_97736_ + 77 + row * CELL;
            ItemStack stack = this.foods.get(index);
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            MenuBoardBlockEntity board = this.f_97732_.board();
            // Highlighted when the board's filter contains the food's registry id: one color in
            // blacklist mode and another in every other mode; with no board loaded nothing is
            // highlighted.
            boolean selected = board != null && board.containsFilter(id);
            if (selected) {
                int color = this.f_97732_.mode() == MenuBoardBlockEntity.MODE_BLACKLIST ? 0xAACF3434 : 0xAA3FAF55;
                graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, color);
            } else {
                graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0x553F352D);
            }
            graphics.m_280480_(stack, x, y);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label positions are given without the f_97735_/f_97736_ offset that the background and
        // buttons add.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 10, 7, 0xFFF0D9A5, false);
        graphics.m_280614_(this.f_96547_, minimumNutritionLabel(), 10, 53, 0xFFF0D9A5, false);
        graphics.m_280614_(this.f_96547_, statusText(), 10, 185, 0xFFD8C9B0, false);
        // One hint line per mode; blacklist mode gets the generic filter hint through the else
        // branch.
        if (this.f_97732_.mode() == MenuBoardBlockEntity.MODE_DEFAULT) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.chefs_house.default_hint"), 10, 199, 0xFF9E9488, false);
        } else if (this.f_97732_.mode() == MenuBoardBlockEntity.MODE_WHITELIST) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.chefs_house.whitelist_hint"), 10, 199, 0xFF9E9488, false);
        } else {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.chefs_house.filter_hint"), 10, 199, 0xFF9E9488, false);
        }
    }

    private Component statusText() {
        MenuBoardBlockEntity board = this.f_97732_.board();
        // Until the board is available, only a loading message is shown.
        if (board == null) {
            return Component.m_237115_("status.chefs_house.loading");
        }
        // For "cooked" or "cooking" with a recorded lastCooked id, the item's name is passed into
        // the lang key; if the id parses to null or isn't registered, the empty stack sends
        // control to the plain key below.
        if (("cooked".equals(board.status()) || "cooking".equals(board.status())) && !board.lastCooked().isBlank()) {
            ResourceLocation id = ResourceLocation.m_135820_(board.lastCooked());
            if (id != null) {
                ItemStack stack = BuiltInRegistries.f_257033_.m_6612_(id).map(ItemStack::new).orElse(ItemStack.f_41583_);
                if (!stack.m_41619_()) {
                    return Component.m_237110_("status.chefs_house." + board.status(), stack.m_41786_());
                }
            }
        }
        // Every other status maps straight to a lang key built from the status string.
        return Component.m_237115_("status.chefs_house." + board.status());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // hovering or pinning the guide button shows the general chef's house guide instead of food info
        if (this.guideButton != null && (this.guideButton.m_274382_() || this.guidePinned)) {
            // When pinned, the guide is anchored near the panel's top-right corner instead of
            // following the mouse.
            int tooltipX = this.guidePinned ? this.f_97735_ + this.f_97726_ - 8 : mouseX;
            int tooltipY = this.guidePinned ? this.f_97736_ + 18 : mouseY;
            graphics.m_280666_(this.f_96547_, guideTooltip(), tooltipX, tooltipY);
            // Returning here keeps a food tooltip from being drawn on top of the guide.
            return;
        }
        ItemStack hovered = hoveredFood(mouseX, mouseY);
        if (!hovered.m_41619_()) {
            List<Component> tooltip = new ArrayList<>(m_280553_(hovered));
            // Clicks don't toggle foods in default mode, so the tooltip adds a line telling the
            // player to change mode first.
            if (this.f_97732_.mode() == MenuBoardBlockEntity.MODE_DEFAULT) {
                tooltip.add(Component.m_237115_("screen.chefs_house.change_mode_to_filter").m_130940_(ChatFormatting.GRAY));
            }
            graphics.renderTooltip(this.f_96547_, tooltip, hovered.m_150921_(), hovered, mouseX, mouseY);
        }
    }

    // build the guide tooltip from lang keys
    private List<Component> guideTooltip() {
        return List.of(
                Component.m_237115_("guide.chefs_house.title").m_130940_(ChatFormatting.GOLD),
                Component.m_237115_("guide.chefs_house.about").m_130940_(ChatFormatting.WHITE),
                Component.m_237115_("guide.chefs_house.blueprint").m_130940_(ChatFormatting.GRAY),
                Component.m_237115_("guide.chefs_house.layout").m_130940_(ChatFormatting.GRAY),
                Component.m_237115_("guide.chefs_house.ingredients").m_130940_(ChatFormatting.GRAY),
                Component.m_237115_("guide.chefs_house.filters").m_130940_(ChatFormatting.GRAY),
                Component.m_237115_("guide.chefs_house.hunger_filter").m_130940_(ChatFormatting.GRAY),
                Component.m_237115_("guide.chefs_house.processing").m_130940_(ChatFormatting.GRAY),
                Component.m_237115_("guide.chefs_house.station").m_130940_(ChatFormatting.GRAY),
                Component.m_237115_("guide.chefs_house.output").m_130940_(ChatFormatting.GRAY),
                Component.m_237115_("guide.chefs_house.search_syntax").m_130940_(ChatFormatting.GRAY)
        );
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Any click outside the focused search box drops its focus so keys go back to the screen;
        // the click itself is still processed below.
        if (this.searchBox != null && this.searchBox.m_93696_() && !this.searchBox.m_5953_(mouseX, mouseY)) {
            this.searchBox.m_93692_(false);
        }
        // Only a left click (button 0) outside default mode toggles a food; the click is consumed
        // so nothing behind the cell reacts to it.
        if (button == 0 && this.f_97732_.mode() != MenuBoardBlockEntity.MODE_DEFAULT) {
            ItemStack stack = hoveredFood((int) mouseX, (int) mouseY);
            if (!stack.m_41619_()) {
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                MenuBoardBlockEntity board = this.f_97732_.board();
                // Same local-then-network pattern as the mode change, keyed by the food's registry
                // id.
                if (board != null) board.toggleFoodLocal(id);
                ChefNetwork.toggleFood(this.f_97732_.boardPos(), id);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // maxRow is total rows minus the 5 visible, floored at 0, e.g. 50 foods gives (50 + 8) / 9
        // = 6 rows and maxRow 1, while 30 foods gives 4 rows and maxRow 0.
        int maxRow = Math.max(0, (this.foods.size() + COLUMNS - 1) / COLUMNS - ROWS);
        // A negative delta scrolls down one row and a positive one up; the event is always
        // reported as handled.
        if (delta < 0) this.scrollRow = Math.min(maxRow, this.scrollRow + 1);
        if (delta > 0) this.scrollRow = Math.max(0, this.scrollRow - 1);
        return true;
    }

    private static FoodProperties safeFoodProperties(ItemStack stack) {
        // Called with null as the entity argument; any RuntimeException becomes null so one item
        // cannot break the search.
        try { return stack.getFoodProperties(null); }
        catch (RuntimeException ignored) { return null; }
    }

    // returns the food item under the given mouse
    ItemStack hoveredFood(int mouseX, int mouseY) {
        // Offsets from the grid's top-left corner; anything outside the 180 by 100 grid is treated
        // as no food.
        int gridX = mouseX - (this.f_97735_ + 16);
        int gridY = mouseY - (this.f_97736_ + 77);
        if (gridX < 0 || gridY < 0 || gridX >= COLUMNS * CELL || gridY >= ROWS * CELL) return ItemStack.f_41583_;
        int column = gridX / CELL;
        int row = gridY / CELL;
        // The last 3 pixels of each cell are a gap, e.g. gridX 37 is column 1 with remainder 17,
        // and 17 >= 17, so nothing is hovered.
        if (gridX % CELL >= CELL - 3 || gridY % CELL >= CELL - 3) return ItemStack.f_41583_;
        // Grid row and column plus scrollRow give the index into foods; an index past the end
        // returns the empty stack.
        int index = this.scrollRow * COLUMNS + row * COLUMNS + column;
        return index >= 0 && index < this.foods.size() ? this.foods.get(index) : ItemStack.f_41583_;
    }

    // screen coordinates for food at this slot
    Rect2i hoveredFoodArea(int mouseX, int mouseY) {
        // Returns null rather than an empty rectangle when no food is under the mouse; otherwise a
        // 17 by 17 rectangle at the same column and row as the hit test, which is the part of the
        // cell that responds.
        if (hoveredFood(mouseX, mouseY).m_41619_()) return null;
        int column = (mouseX - (this.f_97735_ + 16)) / CELL;
        int row = (mouseY - (this.f_97736_ + 77)) / CELL;
        return new Rect2i(this.f_97735_ + 16 + column * CELL, this.f_97736_ + 77 + row * CELL, CELL - 3, CELL - 3);
    }
}
