/*
 * Drives the chef's house client screens through Host, a running game with a player. kitchen
 * builds a world with a few known foods and recipes and then a house, and the helpers find the
 * board, station or chef, open their screens and read back what a render drew. Each test clicks,
 * types, scrolls or presses keys on the open screen. It then checks both what is drawn and what
 * the server side holds afterwards, such as the board's mode, filter and nutrition limit, the
 * chef's presence and the sounds played. The search test registers the class on the Forge bus and
 * uses the static HEARD list to see which key events reached other handlers.
 */
package dev.obviria.chefshouse.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.Game;
import dev.obviria.chefshouse.blockentity.*;
import dev.obviria.chefshouse.cooking.ChefCookingEngine;
import dev.obviria.chefshouse.entity.ChefEntity;
import dev.obviria.chefshouse.network.ChefNetwork;
import dev.obviria.chefshouse.world.ChefWorldData;
import java.util.*;
import java.util.function.Supplier;
import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

class ScreensTest {
    /**
     * PIE is a food with nutrition and an effect, DISH is a block item with no food properties,
     * and CHOP is a smelting result; these are the three recipe foods every kitchen starts with.
     */
    static final String PIE = "farmersdelight:shepherds_pie", DISH = "farmersdelight:apple_pie", CHOP = "minecraft:cooked_porkchop";

    /** Foods as the data of Minecraft and Farmer's Delight load them (that mod's mods.toml and names are test resources), then a house. */
    static Host kitchen(int snacks) {
        Host host = Game.start();
        // The comfort effect is registered first so the pie's food can carry it; the search test
        // finds the pie by typing the effect's name.
        MobEffect comfort = reg(BuiltInRegistries.MOB_EFFECT, "farmersdelight:comfort", MobEffect::new);
        // Nutrition 10 keeps the pie above the board's default minimum, and the effect is attached
        // with chance 1.
        reg(BuiltInRegistries.f_257033_, PIE, () -> new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(10).effect(new MobEffectInstance(comfort), 1).build())));
        // The apple pie exists as a block and as its block item with no food properties, so the
        // board lists it as a recipe result but the server refuses it as a filter entry.
        Block pie = reg(BuiltInRegistries.f_256975_, DISH, () -> new Block(BlockBehaviour.Properties.m_284310_()));
        reg(BuiltInRegistries.f_257033_, DISH, () -> new BlockItem(pie, new Item.Properties().m_41487_(1)));
        // The crust only needs to exist as an ingredient: nutrition 2, stacks of 64, no crafting
        // remainder.
        Host.item("farmersdelight:pie_crust", 2, 64, null);
        host.recipe("crafting_shapeless", PIE, "cooked_mutton", "baked_potato");
        host.recipe("crafting_shapeless", DISH, "farmersdelight:pie_crust", "apple");
        host.recipe("smelting", CHOP, "porkchop");
        // Each snack is a new item with nutrition 1 and its own shapeless recipe from wheat, and
        // the id read back from the registry becomes the recipe result, so kitchen(48) yields 48 +
        // 3 = 51 recipe foods.
        for (int i = 0; i < snacks; i++) host.recipe("crafting_shapeless", BuiltInRegistries.f_257033_.m_7981_(Host.item("snacks:snack_" + i, 1, 64, null)).toString(), "wheat");
        // The house is built last, after every recipe is loaded.
        Game.buildHouse(host, "Brick Bistro", 0);
        return host;
    }

    /**
     * Returns the entry already under id, and builds and registers a new one only when the key is
     * absent, so repeated kitchen calls in one test run reuse the first registration.
     */
    static <T> T reg(Registry<T> registry, String id, Supplier<T> make) {
        ResourceLocation key = new ResourceLocation(id);
        return registry.m_6612_(key).orElseGet(() -> registry.register(key, make.get()));
    }

    static <T extends BlockEntity> T be(Host host, Class<T> type, Block block) {
        // Picks the first block entity whose position holds the given block and casts it to type;
        // with no match it throws, so a test fails here when the house lacks that block.
        return host.level.blockEntities().stream().filter(b -> host.level.m_8055_(b.m_58899_()).m_60713_(block)).map(type::cast).findFirst().orElseThrow();
    }

    static MenuBoardBlockEntity board(Host host) { return be(host, MenuBoardBlockEntity.class, ChefRegistry.MENU_BOARD.get()); }
    static ChefStationBlockEntity station(Host host) { return be(host, ChefStationBlockEntity.class, ChefRegistry.CHEF_STATION.get()); }
    /**
     * The first chef still in the level, or null once every chef is removed.
     */
    static ChefEntity chef(Host host) { return (ChefEntity) host.level.entities().stream().filter(e -> e instanceof ChefEntity && !e.isRemoved()).findFirst().orElse(null); }
    static String id(ItemStack stack) { return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString(); }

    static ChefMenuScreen openBoard(Host host) {
        // Using the board's south face opens its menu; the cast fails if some other screen opened.
        host.use(board(host).m_58899_(), Direction.SOUTH);
        return (ChefMenuScreen) host.screen();
    }

    /** The player walks up to the station, three blocks south of it, and opens it. */
    static BlockPos openStation(Host host) {
        BlockPos at = station(host).m_58899_();
        // The .5 offsets centre the player on the block three south of the station, and yaw 180
        // faces back north toward it.
        host.player.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 3.5, 180, 0);
        host.use(at, Direction.SOUTH);
        return at;
    }

    static GuiGraphics render(Host host, int x, int y) {
        // A fresh GuiGraphics records only this frame's strings, items and tooltips, with the
        // mouse at x, y and partial tick 0.
        GuiGraphics graphics = new GuiGraphics();
        host.screen().m_88315_(graphics, x, y, 0);
        return graphics;
    }

    static List<String> strings(Host host) { return render(host, 0, 0).strings().stream().map(GuiGraphics.Text::text).toList(); }
    static List<String> grid(Host host) { return render(host, 0, 0).items().stream().map(i -> id(i.stack())).toList(); }
    /**
     * Throws when id is not drawn, for example when the search has filtered it out.
     */
    static GuiGraphics.Item drawn(Host host, String id) { return render(host, 0, 0).items().stream().filter(i -> id(i.stack()).equals(id)).findFirst().orElseThrow(); }
    /**
     * Eight pixels right and down from the drawn corner lands inside the food's 17-by-17 hit area
     * that the JEI test checks.
     */
    static void clickFood(Host host, String id) { GuiGraphics.Item at = drawn(host, id); host.click(at.x() + 8, at.y() + 8); }
    /**
     * Throws on an empty sound list, so callers must have caused a sound first.
     */
    static Level.Sound lastSound(Host host) { return host.level.sounds().get(host.level.sounds().size() - 1); }

    @Test
    void modeButtonCyclesTheModesAndTheServerBoardFollows() {
        Host host = kitchen(0);
        openBoard(host);
        // Each label names the current mode, and a click moves to the next one: Default to
        // Blacklist to Whitelist and back to Default. The board entity is read right after each
        // click, so the server has applied the change by then.
        assertTrue(host.click("Mode: Default"));
        assertEquals(MenuBoardBlockEntity.MODE_BLACKLIST, board(host).getMode());
        assertTrue(host.click("Mode: Blacklist"));
        assertEquals(MenuBoardBlockEntity.MODE_WHITELIST, board(host).getMode());
        assertTrue(host.click("Mode: Whitelist"));
        assertEquals(MenuBoardBlockEntity.MODE_DEFAULT, board(host).getMode());
        assertTrue(strings(host).contains("Mode: Default"));
    }

    @Test
    void minusAndPlusSetTheMinimumNutritionOutsideWhitelistMode() {
        Host host = kitchen(0);
        openBoard(host);
        // The minimum starts at 7: one plus gives 8, then two minuses give 6.
        host.click("+");
        assertEquals(8, board(host).getMinimumNutrition());
        host.click("-");
        host.click("-");
        assertEquals(6, board(host).getMinimumNutrition());
        // Nutrition 6 is shown halved, as hunger 3.0.
        assertTrue(strings(host).contains("Minimum hunger: 3.0"));
        // Two mode clicks reach whitelist mode, where the plus button is gone, so click returns
        // false and the stored 6 stays.
        host.click("Mode: Default");
        host.click("Mode: Blacklist");
        assertFalse(host.click("+"));
        assertEquals(6, board(host).getMinimumNutrition());
        assertTrue(strings(host).contains("Minimum hunger: off in whitelist mode"));
    }

    @Test
    void clickingAFoodTogglesItInTheFilterInFilterModesAndTheServerRefusesNonFoods() {
        Host host = kitchen(0);
        openBoard(host);
        // In default mode a food click changes nothing.
        clickFood(host, PIE);
        assertEquals(Set.of(), board(host).filterView());
        // One mode click enters blacklist mode, where clicks toggle the pie in and out of the
        // filter.
        host.click("Mode: Default");
        clickFood(host, PIE);
        assertEquals(Set.of(PIE), board(host).filterView());
        clickFood(host, DISH); // a placeable pie, listed as a dish, but no food
        assertEquals(Set.of(PIE), board(host).filterView());
        clickFood(host, PIE);
        assertEquals(Set.of(), board(host).filterView());
    }

    /** Another mod's screen key handler on the Forge bus: it hears what nobody canceled. */
    static final List<ScreenEvent> HEARD = new ArrayList<>();

    /**
     * Static, so registering ScreensTest.class on the bus subscribes it; the list lives across
     * tests and is cleared where it is used.
     */
    @SubscribeEvent
    public static void hear(ScreenEvent event) { HEARD.add(event); }

    @Test
    void searchFiltersByNameIdModAndEffectAndKeepsTheKeysTypedIntoIt() {
        Host host = kitchen(0);
        // Registered before the screen opens, and emptied, so only this test's key events count.
        MinecraftForge.EVENT_BUS.register(ScreensTest.class);
        HEARD.clear();
        ChefMenuScreen screen = openBoard(host);
        host.click("Search foods");
        // Each query maps to the grid it should leave, in drawn order: an id prefix, a @mod name
        // and an effect name each match, and with two words only the pie has both, so every word
        // must match.
        Map<String, List<String>> searches = Map.of("shepherd's", List.of(PIE), "minecraft:", List.of(CHOP), "@farmer's", List.of(DISH, PIE),
                "@minecraft", List.of(CHOP), "comfort", List.of(PIE), "pie comfort", List.of(PIE));
        // Map.of gives no iteration order, so each query's result must not depend on the query
        // typed before it.
        searches.forEach((query, found) -> {
            for (int i = 0; i < 12; i++) host.press(259);
            host.type(query);
            assertEquals(found, grid(host), query);
        });
        host.press(69); // the inventory key closes a container screen, but not while the box has it
        assertSame(screen, host.screen());
        // No event reached other handlers while the box held the key.
        assertEquals(0, HEARD.size());
        // Clicking at 0, 0 takes focus off the box; the same key then closes the screen and its
        // events go on to other listeners.
        host.click(0, 0);
        host.press(69);
        assertNull(host.screen());
        assertFalse(HEARD.isEmpty());
        openBoard(host);
        host.click("Search foods");
        host.press(256); // Escape still closes the screen while the box has it
        assertNull(host.screen());
    }

    @Test
    void scrollingMovesTheGridARowAtATime() {
        // 48 snacks plus the three kitchen foods make 51, more than the grid shows at once.
        Host host = kitchen(48);
        openBoard(host);
        List<String> all = ChefCookingEngine.allRecipeFoods(host.level).stream().map(ScreensTest::id).toList();
        assertEquals(51, all.size());
        // 45 foods fill the visible rows, 5 rows of 9.
        assertEquals(all.subList(0, 45), grid(host));
        host.scroll(200, 120, -1);
        // 51 foods make 6 rows with 5 visible, so only one row of scroll exists: the second scroll
        // down is held at that limit, and the grid shows foods 9 to 50.
        host.scroll(200, 120, -1);
        assertEquals(all.subList(9, 51), grid(host));
        // One scroll up returns to the first row.
        host.scroll(200, 120, 1);
        assertEquals(all.subList(0, 45), grid(host));
    }

    @Test
    void statusLineShowsTheBoardsStatusAndDish() {
        Host host = kitchen(0);
        ChefStorageBlockEntity pantry = be(host, ChefStorageBlockEntity.class, ChefRegistry.INGREDIENT_PANTRY.get());
        // The pantry gets exactly the pie's two ingredients, so the pie is the dish the chef can
        // start.
        pantry.m_6836_(0, new ItemStack(Host.item("cooked_mutton")));
        pantry.m_6836_(1, new ItemStack(Host.item("baked_potato")));
        openBoard(host);
        assertTrue(strings(host).contains("Idle"));
        // Ticks at most 200 times until the status is cooking; the screen then shows the dish's
        // name, not its id.
        for (int i = 0; i < 200 && !board(host).status().equals("cooking"); i++) host.tick(1);
        assertTrue(strings(host).contains("Cooking Shepherd's Pie"));
    }

    @Test
    void guideButtonShowsTheGuide() {
        Host host = kitchen(0);
        openBoard(host);
        // With the guide shut, nothing is hovered at 0, 0, so no tooltip is drawn.
        assertEquals(List.of(), render(host, 0, 0).tooltips());
        host.click("?");
        // The guide is one tooltip whose eleventh line, index 10, covers the search syntax.
        List<String> guide = render(host, 0, 0).tooltips().get(0).lines();
        assertEquals(List.of("Chef's House", "A chef cooks the dishes of this menu board."), guide.subList(0, 2));
        assertEquals("Search by name, id, @mod or effect.", guide.get(10));
        // A second click hides it again.
        host.click("?");
        assertEquals(List.of(), render(host, 0, 0).tooltips());
    }

    @Test
    void jeiGetsTheHoveredFoodWithItsSlotAndNothingElse() {
        Host host = kitchen(0);
        ChefMenuScreen screen = openBoard(host);
        GuiGraphics.Item pie = drawn(host, PIE);
        // A point 3 right and 15 down is still within the slot.
        IClickableIngredient<?> hit = host.jei.clickableUnderMouse(screen, pie.x() + 3, pie.y() + 15).orElseThrow();
        assertEquals(PIE, id((ItemStack) hit.getTypedIngredient().getIngredient()));
        // The area starts at the drawn corner and is 17 pixels square, so the probe at x + 18
        // falls past it.
        assertEquals(List.of(pie.x(), pie.y(), 17, 17), List.of(hit.getArea().getX(), hit.getArea().getY(), hit.getArea().getWidth(), hit.getArea().getHeight()));
        assertEquals(Optional.empty(), host.jei.clickableUnderMouse(screen, pie.x() + 18, pie.y() + 5)); // between slots
        assertEquals(Optional.empty(), host.jei.clickableUnderMouse(screen, pie.x() + 60, pie.y() + 5)); // an empty slot
        assertEquals(Optional.empty(), host.jei.clickableUnderMouse(screen, pie.x(), pie.y() - 30)); // above the grid
    }

    @Test
    void dismissRemovesTheChefAndClearsTheDismissedMarkItSet() {
        Host host = kitchen(0);
        // The chef is taken before the click so it can be checked as removed afterwards.
        ChefEntity chef = chef(host);
        BlockPos at = openStation(host);
        assertTrue(strings(host).contains("A chef is working here"));
        // Summon is refused while a chef is linked.
        assertFalse(host.click("Summon Chef"));
        ChefWorldData data = ChefWorldData.get(host.level);
        host.level.save(); // saved: nothing left to write
        assertTrue(host.click("Dismiss Chef"));
        assertTrue(chef.isRemoved());
        // The station's id carries no dismissed mark after the click.
        assertFalse(data.isDismissed(station(host).stationId()));
        assertTrue(data.m_77764_()); // changed by the mark, set and cleared
        // The sound plays at the station's position, not at the chef's.
        assertEquals(new Level.Sound(at, SoundEvents.f_11699_, 0.65F, 0.7F), lastSound(host));
        // A tick passes before the text is read, and after that Dismiss is refused because no chef
        // is linked.
        host.tick(1);
        assertTrue(strings(host).contains("No chef is linked"));
        assertFalse(host.click("Dismiss Chef"));
    }

    @Test
    void summonSpawnsALinkedChefBesideTheStationWithItsSound() {
        Host host = kitchen(0);
        BlockPos at = openStation(host);
        // Dismisses first and ticks, so the screen offers Summon.
        host.click("Dismiss Chef");
        host.tick(1);
        assertTrue(host.click("Summon Chef"));
        ChefEntity chef = chef(host);
        // The new chef answers to this station's id.
        assertTrue(chef.controlledBy(station(host).stationId()));
        BlockPos by = chef.m_20183_();
        // Manhattan distance 1 means a face neighbour: a chef one block east of the station gives
        // 1 + 0 + 0 = 1.
        assertEquals(1, Math.abs(by.m_123341_() - at.m_123341_()) + Math.abs(by.m_123342_() - at.m_123342_()) + Math.abs(by.m_123343_() - at.m_123343_()));
        // The same sound event as the dismiss, with a different volume and pitch.
        assertEquals(new Level.Sound(at, SoundEvents.f_11699_, 0.8F, 1.15F), lastSound(host));
        host.tick(1);
        assertTrue(strings(host).contains("A chef is working here"));
        assertFalse(host.click("Summon Chef"));
    }

    @Test
    void boardAndStationMessagesNeedThatBlocksMenuOpenWithinEightBlocks() {
        Host host = kitchen(0);
        BlockPos boardPos = board(host).m_58899_();
        Entity chef = chef(host);
        // With no menu open, the message is ignored.
        ChefNetwork.setMode(boardPos, 1); // no menu open
        BlockPos at = openStation(host);
        // Sent while the station's menu is open, a board message is ignored too; the mode read
        // later is still 0.
        ChefNetwork.setMode(boardPos, 1); // the station's menu
        // The player moves out of range before clicking, so the dismiss is dropped and the chef
        // stays.
        host.player.m_7678_(at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 8.6, 0, 0);
        host.click("Dismiss Chef");
        assertEquals(0, board(host).getMode());
        assertFalse(chef.isRemoved());
        host.tick(1); // no longer valid: the menu and its screen close
        assertNull(host.player.f_36096_);
        assertNull(host.screen());
    }

    @Test
    void markerMessagesNeedTenBlocksAndAPlayerWhoMayManageIt() {
        Host host = Game.start();
        // Holding the blueprint and using the ground places a construction marker.
        host.hold(new ItemStack(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get()));
        host.use(Game.GROUND, Direction.UP);
        ConstructionMarkerBlockEntity marker = be(host, ConstructionMarkerBlockEntity.class, ChefRegistry.CONSTRUCTION_MARKER.get());
        Direction facing = marker.facing();
        // Using the marker opens its screen.
        host.use(Game.MARKER, Direction.UP);
        // The rotate click made from z 10.4 turns the marker; the same click from 11.6 changes
        // nothing.
        host.player.m_7678_(0.5, 1.5, 10.4, 180, 0);
        host.click("Rotate Right");
        // The assignment keeps the new facing as the expected value for the checks below.
        assertEquals(facing = facing.m_122427_(), marker.facing());
        host.player.m_7678_(0.5, 1.5, 11.6, 180, 0);
        host.click("Rotate Right");
        assertEquals(facing, marker.facing());
        ServerPlayer other = new ServerPlayer(host.level); // a creative player who joins and opens it
        other.m_150110_().f_35937_ = true;
        other.m_7678_(0.5, 1, 3.5, 180, 0);
        host.level.m_7967_(other);
        // Both the test's player and the client's player become other, so the next use and click
        // come from that player.
        host.player = Minecraft.m_91087_().player = other;
        host.use(Game.MARKER, Direction.UP);
        other.m_150110_().f_35937_ = false; // back in survival, the marker is not theirs
        host.click("Rotate Right");
        // Without creative mode, the other player may not manage this marker, so the facing stays.
        assertEquals(facing, marker.facing());
    }
}
