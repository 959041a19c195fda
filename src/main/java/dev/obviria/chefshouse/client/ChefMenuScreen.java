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
    private static final int COLUMNS = 9;
    private static final int ROWS = 5;
    private static final int CELL = 20;

    private final List<ItemStack> allFoods = new ArrayList<>();
    private final List<ItemStack> foods = new ArrayList<>();
    private int scrollRow;
    private Button modeButton;
    private Button hungerDownButton;
    private Button hungerUpButton;
    private Button guideButton;
    private EditBox searchBox;
    private boolean guidePinned;

    public ChefMenuScreen(ChefMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 230;
        this.imageHeight = 214;
        this.titleLabelY = 1000;
    }

    @Override
    protected void init() {
        super.init();
        if (this.minecraft != null && this.minecraft.level != null) {
            this.allFoods.clear();
            this.foods.clear();
            this.allFoods.addAll(ChefCookingEngine.allRecipeFoods(this.minecraft.level));
            this.foods.addAll(this.allFoods);
        }
        this.modeButton = addRenderableWidget(Button.builder(modeLabel(), button -> cycleMode())
                .pos(this.leftPos + 10, this.topPos + 23)
                .size(104, 20)
                .build());
        this.hungerDownButton = addRenderableWidget(Button.builder(
                Component.literal("-"),
                button -> adjustMinimumNutrition(-1))
                .pos(this.leftPos + 160, this.topPos + 47)
                .size(24, 20)
                .build());
        this.hungerUpButton = addRenderableWidget(Button.builder(
                Component.literal("+"),
                button -> adjustMinimumNutrition(1))
                .pos(this.leftPos + 190, this.topPos + 47)
                .size(24, 20)
                .build());
        updateHungerControls();
        this.guideButton = addRenderableWidget(Button.builder(
                        Component.literal("?"),
                        button -> this.guidePinned = !this.guidePinned)
                .pos(this.leftPos + 207, this.topPos + 4)
                .size(14, 14)
                .build());
        this.searchBox = new EditBox(this.font, this.leftPos + 121, this.topPos + 24, 99, 18,
                Component.translatable("screen.chefs_house.search"));
        this.searchBox.setHint(Component.translatable("screen.chefs_house.search"));
        this.searchBox.setResponder(this::applySearch);
        addRenderableWidget(this.searchBox);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (handleSearchKeyPressed(keyCode, scanCode, modifiers)) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        if (this.searchBox != null && this.searchBox.isFocused()) return true;
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (handleSearchCharacter(codePoint, modifiers)) return true;
        return super.charTyped(codePoint, modifiers);
    }

    boolean isSearchFocused() {
        return this.searchBox != null && this.searchBox.isFocused();
    }

    boolean handleSearchKeyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isSearchFocused()) return false;
        this.searchBox.keyPressed(keyCode, scanCode, modifiers);
        return true;
    }

    boolean handleSearchCharacter(char codePoint, int modifiers) {
        if (!isSearchFocused()) return false;
        this.searchBox.charTyped(codePoint, modifiers);
        return true;
    }

    private void applySearch(String value) {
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
        this.scrollRow = 0;
    }

    private static boolean matchesSearchToken(ItemStack stack, String token) {
        if (token.length() > 1 && token.charAt(0) == '@' ) {
            return matchesMod(stack, token.substring(1));
        }

        // check display name
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(token)) return true;
        // check food's namespaced id
        if (id.toString().toLowerCase(Locale.ROOT).contains(token)) return true;
        // check the names of the food's effects
        return matchesEffect(stack, token);
    }

    private static boolean matchesMod(ItemStack stack, String modQuery) {
        if (modQuery.isEmpty()) return true;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // mod id
        if (id.getNamespace().toLowerCase(Locale.ROOT).contains(modQuery)) return true;
        // mod's display name (search "@Abs" will match mod "Abstract Food Item")
        return ModList.get().getModContainerById(id.getNamespace())
                .map(container -> container.getModInfo().getDisplayName().toLowerCase(Locale.ROOT).contains(modQuery))
                .orElse(false);
    }

    private static boolean matchesEffect(ItemStack stack, String token) {
        FoodProperties food = safeFoodProperties(stack);
        if (food == null) return false;
        for (Pair<MobEffectInstance, Float> possible : food.getEffects()) {
            MobEffect effect = possible.getFirst().getEffect();
            // is this token part of this effect?
            if (effect.getDisplayName().getString().toLowerCase(Locale.ROOT).contains(token)) return true;
        }
        return false;
    }

    private void cycleMode() {
        int next = (this.menu.mode() + 1) % 3;
        MenuBoardBlockEntity board = this.menu.board();
        if (board != null) board.setModeLocal(next);
        ChefNetwork.setMode(this.menu.boardPos(), next);
        this.modeButton.setMessage(modeLabel());
        updateHungerControls();
    }

    private Component modeLabel() {
        String key = switch (this.menu.mode()) {
            case 1 -> "blacklist";
            case 2 -> "whitelist";
            default -> "default";
        };
        return Component.translatable("screen.chefs_house.mode." + key);
    }

    private void adjustMinimumNutrition(int difference) {
        int next = Math.max(0, Math.min(20, this.menu.minimumNutrition() + difference));
        MenuBoardBlockEntity board = this.menu.board();
        if (board != null) board.setMinimumNutritionLocal(next);
        ChefNetwork.setMinimumNutrition(this.menu.boardPos(), next);
    }

    private Component minimumNutritionLabel() {
        if (this.menu.mode() == 2) {
            return Component.translatable("screen.chefs_house.minimum_hunger_disabled");
        }
        return Component.translatable("screen.chefs_house.minimum_hunger", this.menu.minimumNutrition() / 2.0D);
    }

    private void updateHungerControls() {
        boolean active = this.menu.mode() != 2;
        if (this.hungerDownButton != null) this.hungerDownButton.active = active;
        if (this.hungerUpButton != null) this.hungerUpButton.active = active;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xEE1C1814);
        graphics.fill(this.leftPos + 7, this.topPos + 73, this.leftPos + this.imageWidth - 7, this.topPos + 178, 0xFF30271F);
        graphics.fill(this.leftPos + 9, this.topPos + 75, this.leftPos + this.imageWidth - 9, this.topPos + 176, 0xFF0F0D0B);
        int first = this.scrollRow * COLUMNS;
        for (int visible = 0; visible < COLUMNS * ROWS; visible++) {
            int index = first + visible;
            if (index >= this.foods.size()) break;
            int column = visible % COLUMNS;
            int row = visible / COLUMNS;
            int x = this.leftPos + 16 + column * CELL;
            int y = this.topPos + 77 + row * CELL;
            ItemStack stack = this.foods.get(index);
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            MenuBoardBlockEntity board = this.menu.board();
            boolean selected = board != null && board.containsFilter(id);
            if (selected) {
                int color = this.menu.mode() == 1 ? 0xAACF3434 : 0xAA3FAF55;
                graphics.fill(x - 1, y - 1, x + 17, y + 17, color);
            } else {
                graphics.fill(x - 1, y - 1, x + 17, y + 17, 0x553F352D);
            }
            graphics.renderItem(stack, x, y);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, 10, 7, 0xFFF0D9A5, false);
        graphics.drawString(this.font, minimumNutritionLabel(), 10, 53, 0xFFF0D9A5, false);
        graphics.drawString(this.font, statusText(), 10, 185, 0xFFD8C9B0, false);
        if (this.menu.mode() == 0) {
            graphics.drawString(this.font, Component.translatable("screen.chefs_house.default_hint"), 10, 199, 0xFF9E9488, false);
        } else if (this.menu.mode() == 2) {
            graphics.drawString(this.font, Component.translatable("screen.chefs_house.whitelist_hint"), 10, 199, 0xFF9E9488, false);
        } else {
            graphics.drawString(this.font, Component.translatable("screen.chefs_house.filter_hint"), 10, 199, 0xFF9E9488, false);
        }
    }

    private Component statusText() {
        MenuBoardBlockEntity board = this.menu.board();
        if (board == null) {
            return Component.translatable("status.chefs_house.loading");
        }
        if (("cooked".equals(board.status()) || "cooking".equals(board.status())) && !board.lastCooked().isBlank()) {
            ResourceLocation id = ResourceLocation.tryParse(board.lastCooked());
            if (id != null) {
                ItemStack stack = BuiltInRegistries.ITEM.getOptional(id).map(ItemStack::new).orElse(ItemStack.EMPTY);
                if (!stack.isEmpty()) {
                    return Component.translatable("status.chefs_house." + board.status(), stack.getHoverName());
                }
            }
        }
        return Component.translatable("status.chefs_house." + board.status());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics);
        super.render(graphics, mouseX, mouseY, partialTick);
        // hovering or pinning the guide button shows the general chef's house guide instead of food info
        if (this.guideButton != null && (this.guideButton.isHovered() || this.guidePinned)) {
            int tooltipX = this.guidePinned ? this.leftPos + this.imageWidth - 8 : mouseX;
            int tooltipY = this.guidePinned ? this.topPos + 18 : mouseY;
            graphics.renderComponentTooltip(this.font, guideTooltip(), tooltipX, tooltipY);
            return;
        }
        ItemStack hovered = hoveredFood(mouseX, mouseY);
        if (!hovered.isEmpty()) {
            List<Component> tooltip = new ArrayList<>(getTooltipFromContainerItem(hovered));
            if (this.menu.mode() == 0) {
                tooltip.add(Component.translatable("screen.chefs_house.change_mode_to_filter").withStyle(ChatFormatting.GRAY));
            }
            graphics.renderTooltip(this.font, tooltip, hovered.getTooltipImage(), hovered, mouseX, mouseY);
        }
    }

    // build the guide tooltip from lang keys
    private List<Component> guideTooltip() {
        return List.of(
                Component.translatable("guide.chefs_house.title").withStyle(ChatFormatting.GOLD),
                Component.translatable("guide.chefs_house.about").withStyle(ChatFormatting.WHITE),
                Component.translatable("guide.chefs_house.blueprint").withStyle(ChatFormatting.GRAY),
                Component.translatable("guide.chefs_house.layout").withStyle(ChatFormatting.GRAY),
                Component.translatable("guide.chefs_house.ingredients").withStyle(ChatFormatting.GRAY),
                Component.translatable("guide.chefs_house.filters").withStyle(ChatFormatting.GRAY),
                Component.translatable("guide.chefs_house.hunger_filter").withStyle(ChatFormatting.GRAY),
                Component.translatable("guide.chefs_house.processing").withStyle(ChatFormatting.GRAY),
                Component.translatable("guide.chefs_house.station").withStyle(ChatFormatting.GRAY),
                Component.translatable("guide.chefs_house.output").withStyle(ChatFormatting.GRAY),
                Component.translatable("guide.chefs_house.search_syntax").withStyle(ChatFormatting.GRAY)
        );
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (this.searchBox != null && this.searchBox.isFocused() && !this.searchBox.isMouseOver(mouseX, mouseY)) {
            this.searchBox.setFocused(false);
        }
        if (button == 0 && this.menu.mode() != 0) {
            ItemStack stack = hoveredFood((int) mouseX, (int) mouseY);
            if (!stack.isEmpty()) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                MenuBoardBlockEntity board = this.menu.board();
                if (board != null) board.toggleFoodLocal(id);
                ChefNetwork.toggleFood(this.menu.boardPos(), id);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        int maxRow = Math.max(0, (this.foods.size() + COLUMNS - 1) / COLUMNS - ROWS);
        if (delta < 0) this.scrollRow = Math.min(maxRow, this.scrollRow + 1);
        if (delta > 0) this.scrollRow = Math.max(0, this.scrollRow - 1);
        return true;
    }

    private static FoodProperties safeFoodProperties(ItemStack stack) {
        try { return stack.getFoodProperties(null); }
        catch (RuntimeException ignored) { return null; }
    }

    // returns the food item under the given mouse
    ItemStack hoveredFood(int mouseX, int mouseY) {
        int gridX = mouseX - (this.leftPos + 16);
        int gridY = mouseY - (this.topPos + 77);
        if (gridX < 0 || gridY < 0 || gridX >= COLUMNS * CELL || gridY >= ROWS * CELL) return ItemStack.EMPTY;
        int column = gridX / CELL;
        int row = gridY / CELL;
        if (gridX % CELL >= CELL - 3 || gridY % CELL >= CELL - 3) return ItemStack.EMPTY;
        int index = this.scrollRow * COLUMNS + row * COLUMNS + column;
        return index >= 0 && index < this.foods.size() ? this.foods.get(index) : ItemStack.EMPTY;
    }

    // screen coordinates for food at this slot
    Rect2i hoveredFoodArea(int mouseX, int mouseY) {
        if (hoveredFood(mouseX, mouseY).isEmpty()) return null;
        int column = (mouseX - (this.leftPos + 16)) / CELL;
        int row = (mouseY - (this.topPos + 77)) / CELL;
        return new Rect2i(this.leftPos + 16 + column * CELL, this.topPos + 77 + row * CELL, CELL - 3, CELL - 3);
    }
}
